/*
 * Shows one member's activity certificate for an artist and lets the member save or share it as an
 * image. getBundle takes the artist number, name, image URL and period from the intent, and init
 * uses them to request the certificate counts, load the image, ask for storage permission and bind
 * the views once with no data. CertInfoHandler later rebinds the views with the server's counts
 * and then sends a mission-check request that CertMissionHandler ignores. Download and share both
 * depend on `_have_permission`, which the permission listener sets, and both capture `_base_certi`
 * through Request_Capture. Share also puts the captured bitmap into the media store and opens a
 * chooser.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.MediaScanner;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvCertification extends AtvBase {

    /* ########## View 형태 ########## */
    public View _base_certi = null;
    public CircleImageView _imgProfile = null;
    public TextView _txtArtist = null, _txtMyNick = null;
    public TextView _txtPlayCount = null, _txtVoteCount = null, _txtDonateCount = null, _txtBoardCount01 = null, _txtBoardCount02 = null, _txtStarRoomCount = null;
    public TextView _txtDate = null;
    public Button _btnDownload = null, _btnShare = null;

    /* ########## 변수들 ########## */
    public int _artist_no = 7;
    /**
     * Overwritten in getBundle by the intent extras, which can make them null when an extra is
     * absent.
     */
    public String _artist_name = "", _url = "";
    public String _period = "today";
    /**
     * Built once when the activity is created, so every save or share from the same screen writes
     * to the same file name and overwrites the earlier capture.
     */
    public String _fileName = "MYTROT_" + FormatUtil.getCurrentDateHms();
    /**
     * Set only by the permission listener in init_check_permission; the download and share buttons
     * read it.
     */
    public boolean _have_permission = false;

    @Override
    public void setView() { setView(R.layout.atv_certification); }

    @Override
    public void findView() {
        _base_certi = findViewById(R.id.base_certi);
        _imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
        _txtArtist = (TextView) findViewById(R.id.txtArtist);
        _txtMyNick = (TextView) findViewById(R.id.txtMyNick);
        _txtPlayCount = (TextView) findViewById(R.id.txtPlayCount);
        _txtVoteCount = (TextView) findViewById(R.id.txtVoteCount);
        _txtDonateCount = (TextView) findViewById(R.id.txtDonateCount);
        _txtBoardCount01 = (TextView) findViewById(R.id.txtBoardCount01);
        _txtBoardCount02 = (TextView) findViewById(R.id.txtBoardCount02);
        _txtStarRoomCount = (TextView) findViewById(R.id.txtStarRoomCount);
        _txtDate = (TextView) findViewById(R.id.txtDate);
        _btnDownload = (Button) findViewById(R.id.btnDownload);
        _btnShare = (Button) findViewById(R.id.btnShare);
    }

    @Override
    public boolean getBundle() {
        // When the extra is missing, the number becomes -1 and not the field's default of 7.
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
        _url = getIntent().getStringExtra("EXTRAS_URL");
        _period = getIntent().getStringExtra("EXTRAS_TYPE");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("활동 인증서");
        _baseTopBottom.setVisibility(View.GONE);
        _baseTopTitle.setVisibility(View.GONE);

        //  인증서 정보 details
        {
            // Counts load asynchronously. CertInfoHandler dismisses the dialog and binds the
            // response through setDataBinding.
            Call<JsonObject> call =
                    APIClient.getClient().create(APIInterface.class).member_get_cert_info(
                            SPUtil.getInstance().getUserNoEnc(this),
                            _artist_no,
                            _period
                    );

            // The handler keeps this dialog and dismisses it on both success and failure, so the
            // dialog never outlives the request.
            final Dialog dialog = CommonUtil.show(this, null);
            call.enqueue(new CertInfoHandler(this, call.toString(), dialog));
        }

        Picasso.with(this)
                .load(_url)
                .fit()
                .placeholder(R.drawable.img_noimg)
                .into(_imgProfile);

        // The permission result arrives later through the listener, so `_have_permission` stays
        // false until then.
        init_check_permission();

        // Retrofit on Android delivers callbacks on the main thread, so this early bind runs
        // before the response can arrive. It shows the artist name, nickname and date, and the
        // handler's bind replaces it later.
        setDataBinding(null);
    }

    @Override
    public void configureListener() {
        _btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission, nothing is written. Closing the alert asks for permission
                // again, so the user can retry without leaving the screen.
                if( _have_permission == false ) {
                    Alert e = new Alert();
                    e._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            init_check_permission();
                        }
                    };

                    e.showAlert(AtvCertification.this, "저장 권한이 없습니다.");
                    return;
                }
                String res = Request_Capture(_base_certi, _fileName);
                // Request_Capture returns "" on any failure, so the empty check separates a failed
                // save from a saved path.
                if( FormatUtil.isNullorEmpty(res) )     Alert.toast(AtvCertification.this, "저장 실패 했습니다.", 2);
                else                                    Alert.toast(AtvCertification.this, "저장 되었습니다.", 2);
            }
        });

        _btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( _have_permission == false ) {
                    Alert e = new Alert();
                    e._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            init_check_permission();
                        }
                    };

                    e.showAlert(AtvCertification.this, "저장 권한이 없습니다.");
                    return;
                }

                // Share first saves the same capture as download, then reads the file back from
                // the returned path.
                String res = Request_Capture(_base_certi, _fileName);
                if( FormatUtil.isNullorEmpty(res) ) {
                    Alert.toast(AtvCertification.this, "저장 실패 했습니다.", 2);
                    return;
                }
                Bitmap bm = BitmapFactory.decodeFile(res);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri uri;
                // 공유용 이미지를 갤러리에 등록하고 그 Uri 를 얻는다
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage adds a second copy to the gallery and returns its content URI
                    // string. If it returns null, Uri.parse throws, and the catch below turns that
                    // into the failure alert.
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(AtvCertification.this.getContentResolver(), bm, "Title", null));
                }

                catch (Exception e) {
                    e.printStackTrace();
                    uri = null;
                }

                // A null uri means the gallery insert failed, so the user gets an alert and no
                // chooser opens.
                if (uri != null) {
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "친구에게 공유하기"));
                }

                else {
                    final Alert alert = new Alert();
                    alert.showAlert(AtvCertification.this, "공유하기 실패 했습니다.");
                }
            }
        });
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through TedPermission. On denial, the listener checks the
     * real permission state again with ContextCompat, so the flag ends up true if the permission
     * is granted by the time the callback runs.
     */
    public final void init_check_permission() {
        TedPermission.with(this)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        _have_permission = true;
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if( ContextCompat.checkSelfPermission(AtvCertification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
                                    _have_permission = false;
                        else        _have_permission = true;
                    }
                })
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Fills the six counters from `data` with a default of 0 and a unit suffix, so a `pnt_vote` of
     * 12 shows as "12장". The nickname comes from the user info stored in shared preferences, not
     * from the response.
     */
    public final void setDataBinding(JSONObject data) {
        JSONObject my_info = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");

        _txtPlayCount.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_play", 0)).append("회").toString());
        _txtVoteCount.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_vote", 0)).append("장").toString());
        _txtDonateCount.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_donate", 0)).append("P").toString());
        _txtBoardCount01.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_board1", 0)).append("회").toString());
        _txtBoardCount02.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_board2", 0)).append("회").toString());
        _txtStarRoomCount.setText(new StringBuilder().append(CommonUtil.getInteger(data, "pnt_starroom", 0)).append("회").toString());

        String tmp;
        _txtArtist.setText(_artist_name);
        _txtMyNick.setText(CommonUtil.getString(my_info, "nick"));
        // When `date_st` is null or empty, for example on the early bind with no data, the current
        // date is shown.
        _txtDate.setText(
                FormatUtil.isNullorEmpty(tmp = CommonUtil.getString(data, "date_st")) ? FormatUtil.getCurrentDate() : tmp
        );
    }

    /**
     * Writes the view's drawing cache to DCIM/Mytrot/<fileName>.jpg at JPEG quality 80. Returns
     * that absolute path, or "" when the view is null or the file can't be written.
     */
    public String Request_Capture(View ll, String fileName) {
        if ( ll == null) {
            System.out.println("::::ERROR:::: view == NULL");
            return "";
        }

        // The bitmap comes from the view's drawing cache, so it reflects whatever the view shows
        // at the moment of the click.
        ll.buildDrawingCache();
        Bitmap captureView = ll.getDrawingCache();

        // The folder is made where the file is written, with any missing parents.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Mytrot/";
        File dir = new File(path);
        if ( !dir.exists() )
            dir.mkdirs();

        // With the default name this gives a path such as <external
        // storage>/DCIM/Mytrot/MYTROT_<timestamp>.jpg, and the same string is returned to the
        // caller.
        String resName = path  + fileName + ".jpg";

        try {
            FileOutputStream fos = new FileOutputStream(resName);
            captureView.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        }

        catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // 스캔
        {
            // Reports the new file to the media scanner so galleries can see it. `file_Path` is
            // set before connect() so the path is in place when the connection comes up. A failure
            // here is only logged, and the saved path is still returned.
            MediaScanner ms = new MediaScanner(getApplicationContext());
            try {
                if (ms.mMediaScanner == null) {
                    ms.mMediaScannerClient = new MediaScanner.ScanClient(ms);
                    ms.mMediaScanner = new MediaScannerConnection(ms.ctxt, ms.mMediaScannerClient);
                }
                ms.file_Path = path + fileName + ".jpg";
                ms.mMediaScanner.connect();
            }

            catch (Exception e) {
                e.printStackTrace();
                System.out.println("::::ERROR:::: " + e);
            }
        }

        return resName;
    }

    /**
     * Handles the certificate-info reply. A non-zero result code shows the server message and
     * leaves the early binding in place.
     */
    public class CertInfoHandler extends CustomJsonHttpResponseHandler
    {
        public final Dialog dialog;

        public CertInfoHandler(Context context, String tag, Dialog dialog)
        {
            super(context, tag);
            this.dialog = dialog;
        }

        @Override
        public void onResponse(int resultCode, String msg, JSONObject data)
        {
            CommonUtil.dismiss(dialog);
            if(resultCode != 0)
            {
                (new Alert()).showAlert(AtvCertification.this, msg);
                return;
            } else
            {
                JSONObject data_object = CommonUtil.getJSONObject(data, "data");
                // The counts sit under the reply's "data" key, and only after they are bound does
                // the mission-check request go out.
                setDataBinding(data_object);

                //  활동 인증서 체크 완료 카운트 체크
                Call<JsonObject> call_mission = APIClient.getClient().create(APIInterface.class).memberMission_check_mission_get_cert(SPUtil.getInstance().getUserNoEnc(AtvCertification.this));
                call_mission.enqueue(new CertMissionHandler(AtvCertification.this, call_mission.toString()));

                return;
            }
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable)
        {
            // On a network failure, only the dialog is closed, and the views keep the values from
            // the early bind.
            CommonUtil.dismiss(dialog);
        }
    }

    /**
     * Both callbacks are empty, so the mission-check result never changes this screen.
     */
    public class CertMissionHandler extends CustomJsonHttpResponseHandler
    {
        public CertMissionHandler(Context context, String tag)
        {
            super(context, tag);
        }

        @Override
        public void onResponse(int resultCode, String msg, JSONObject data)
        {

        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable throwable)
        {
        }
    }
}
