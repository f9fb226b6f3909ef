/*
 * Shows one star-room board post with its comments, and lets the user comment, delete their own
 * comments, report the post or a comment, and save the post image to the gallery. getBundle seeds
 * _json from the intent so the header can be drawn at once, then callApi_board_view replaces it
 * with server data and fills the comment list. _json is shared state: BoardViewUtil binds it into
 * the header, the download path bumps its count, and finishInfo returns it to the caller. findView
 * must run before configureListener and init, because both use the views it assigns.
 */
package com.solvira.mytrot_chanwon.atv.star_room;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertReport;
import com.solvira.mytrot_chanwon.util.BoardViewUtil;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.solvira.mytrot_chanwon.widget.ItemNativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonObject;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the GListView row maker for comment rows; init registers it through setViewMaker with
 * the row_comment layout.
 */
public class AtvStarRoomInfo extends AtvBase implements GListView.IMakeView{

    /**
     * Holds the post body inflated in findView; init adds it as the list header so the post
     * scrolls together with its comments.
     */
    public View _header = null;
    public View _baseReport = null;
    /**
     * Lets anonymous listeners and callbacks reach the activity, because inside them this means
     * the listener.
     */
    public AtvStarRoomInfo self = this;

    public SquareImageView _img01;
    public SquareImageView _img02;
    public SquareImageView _img03;
    public ImageView _imgHeart;

    public TextView _txtLike;
    public TextView _txtRead;
    public TextView _txtContent;
    public TextView _txtNick;
    public TextView _txtDate;

    // 다운로드
    public TextView _txtDownload = null;

    public EditText _edtReply = null;
    public Button _btnSend = null;

    public AdView _adView = null;
    public ItemNativeAd _itemNativeAd = null;
    public View _baseBoardLine = null;
    public InterstitialAd _interstitialAd;

    //----------------------------------------------------------------------------------------------------
    // changeable variable : not class
    //----------------------------------------------------------------------------------------------------
    public GListView _list = null;

    /**
     * Holds the current post: parsed from the intent, replaced by view_data after loading, given
     * download_cnt and is_ilike locally, and sent back in finishInfo.
     */
    public JSONObject _json = null;
    /**
     * Holds the post author's member number, compared with the current user in setDataBinding and
     * used as the target of post reports; callApi_board_view overwrites the intent value.
     */
    public String _star_member_no = "";
    /**
     * Holds the current user's encoded member number, set in init; makeView compares each comment
     * author against it.
     */
    public String _enter_member_no = "";

    public int _category = -1;

    // 댓글 json
    public JSONArray _jsonArrayComment = null;
    public BoardViewUtil _boardViewUtil = null;

    public String _artist_board_id = "";
    /**
     * Starts at -1; getBundle sets it and rejects values of zero or less, so every request that
     * sends it has a positive number.
     */
    public int _board_no = -1;

    //----------------------------------------------------------------------------------------------------
    // configureListener / findView / init / setView / getBundle
    //----------------------------------------------------------------------------------------------------
    @Override
    public void configureListener() {

        // Clearing the listener and assigning finishInfo makes the top back button return the
        // edited post the same way the hardware back key does.
        _btnTopBack.setOnClickListener(null);
        _btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishInfo();
            }
        });

        // Reports the post as type "B" against the post author; setDataBinding always hides this
        // view.
        _baseReportRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertReport report = new AlertReport();
                report.setOnStringListener(new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which, String str) {

                        // Any negative which value is ignored, so closing the report dialog that
                        // way sends nothing.
                        if(which < 0) return;

                        reqNet_ins_accuse("B", "99", str);
                    }
                });
                report.showReport(self);
            }
        });

        // Same post report as the top-right one but sent as type "M"; both go through the
        // three-argument overload with comment number -1.
        _baseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertReport report = new AlertReport();
                report.setOnStringListener(new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which, String str) {

                        if(which < 0) return;

                        reqNet_ins_accuse("M", "99", str);
                    }
                });
                report.showReport(self);
            }
        });

        _txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission nothing downloads; closing the alert runs the
                // permission request again, so the user can grant it and tap once more.
                if(!_have_permission){

                    Alert alert = new Alert();
                    alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            init_check_permission();
                        }
                    });
                    alert.showAlert(self,"저장 권한이 없습니다.");
                    return;
                }

                // The server download counter call and the interstitial load start together; the
                // image itself is saved from the ad callbacks, not from this response.
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

                int board_no = CommonUtil.getInteger(_json, "no");
                Call<JsonObject> callUri =
                        apiInterface.boardStar_inc_download(SPUtil.getInstance().getUserNoEnc(self), board_no, _artist_board_id);

                callUri.enqueue(new CustomJsonHttpResponseHandler(self, callUri.toString()) {

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(int statusCode, String str, JSONObject json) {

                        // The count is raised locally instead of read from the response: 5 becomes
                        // 6, the header is redrawn, and finishInfo hands the new count back.
                        int download_cnt = CommonUtil.getInteger(_json,"download_cnt",0) + 1;
                        CommonUtil.puts(_json, "download_cnt", download_cnt);

                        setDataBinding();
                    }

                });

                // Runs whatever the counter request returns, so a failed counter call still saves
                // the image.
                init_call_admob_interstitial();

            }
        });

        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed first, so a reply of only spaces counts as empty and is refused.
                String reply = _edtReply.getText().toString().trim();
                if(FormatUtil.isNullorEmpty(reply)) {

                    new Alert().showAlert(self, "내용을 입력해 주세요.");
                    return;
                }

                // The request reads the edit text again itself, so the check above and the sent
                // text match.
                reqNet_comment_reply();
            }
        });
    }

    @Override
    public void findView() {

        // Reply input and send button belong to the activity layout; everything below is looked up
        // on _header.
        _list = findViewById(R.id.list);

        _edtReply = findViewById(R.id.edtReply);
        _btnSend = findViewById(R.id.btnSend);

		// header
        _header = View.inflate(self, R.layout.row_star_info, null);
        // Looked up on the inflated header rather than the activity, since the header is not
        // attached until init calls addHeaderView.
        _baseReport = _header.findViewById(R.id.baseReport);

        _img01 = _header.findViewById(R.id.img01);
        _img02 = _header.findViewById(R.id.img02);
        _img03 = _header.findViewById(R.id.img03);
        _imgHeart = _header.findViewById(R.id.imgHeart);

        _txtLike = _header.findViewById(R.id.txtLike);
        _txtRead = _header.findViewById(R.id.txtRead);

        _txtContent = _header.findViewById(R.id.txtContent);
        _txtNick = _header.findViewById(R.id.txtNick);
        _txtDate = _header.findViewById(R.id.txtDate);

        _txtDownload = _header.findViewById(R.id.txtDownload);
        _baseBoardLine = _header.findViewById(R.id.baseBoardLine);

        // ad_view
        _adView = _header.findViewById(R.id.adView);

        _itemNativeAd = _header.findViewById(R.id.itemNativeAd);
    }

    public void init_call_admob_interstitial(){

        // Progress dialog stays up while the ad loads and is dismissed in both the loaded and
        // failed callbacks.
        Dialog dialog_admob = CommonUtil.show(self, null);

        _interstitialAd = null;
        // A new ad object is built for each download tap, replacing the field.
        _interstitialAd = new InterstitialAd(self);
        _interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest admRequest = new AdRequest.Builder().build();
        _interstitialAd.loadAd(admRequest);

        // 광고가 정상적으로 로드되면 광고를 보이는 명령어를 사용.
        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The ad is shown and the image download starts at the same moment; the download
                // runs on its own AsyncTask.
                if(_interstitialAd != null) _interstitialAd.show();

                String img01 = CommonUtil.getStringUrl(_json, "img01");
                new ImageDownload().execute(img01);

                CommonUtil.dismiss(dialog_admob);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                _interstitialAd = null;

                if(_interstitialAd != null) _interstitialAd.show();

                // The failure path also starts the download, so a missing ad never blocks saving
                // the image.
                String img01 = CommonUtil.getStringUrl(_json, "img01");
                new ImageDownload().execute(img01);

                CommonUtil.dismiss(dialog_admob);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Downloads the single URL given to execute into a timestamped JPEG under DCIM/Mytrot; an
     * empty _file_path tells onPostExecute the save failed.
     */
    public class ImageDownload extends AsyncTask<String, Void, Void>
    {
        public String _file_path = "";
        @Override
        public Void doInBackground(String... params) {

            File dir = null;
            String strFolder = "/DCIM/Mytrot/";
            // mkdir creates only the last folder level, relying on the DCIM parent already
            // existing.
            dir = Environment.getExternalStoragePublicDirectory(strFolder);
            if (!dir.exists())
            {
                dir.mkdir();
            }
            File file = null;
            String fileName = "MYTROT_" + FormatUtil.getCurrentDateHms();
            // Built from the external storage root plus the same folder, so the file lands inside
            // dir.
            _file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + strFolder + fileName + ".jpg";

            try
            {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                int length;
                // Copies in 8 KB chunks; the loop ends when read returns zero or -1.
                byte[] buf = new byte[8192];
                file = new File(_file_path);

                // Try-with-resources closes both streams before finally disconnects the
                // connection.
                try (InputStream inputStream = conn.getInputStream(); FileOutputStream outputStream = new FileOutputStream(file))
                {
                    while (true)
                    {
                        if (!((length = inputStream.read(buf)) > 0)) break;
                        outputStream.write(buf, 0, length);
                    }
                }
                finally
                {
                    conn.disconnect();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any error, such as a bad URL or a write failure, clears the path so the user
                // sees the failure toast.
                _file_path = "";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {

            super.onPostExecute(unused);

            if(FormatUtil.isNullorEmpty(_file_path)) {

                Alert.toast(self, "저장 실패 했습니다.", 2);
                return;
            }

            File file = new File(_file_path);
            // Asks the media scanner to index the file so the gallery shows it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            Alert.toast(self, "갤러리에 다운로드 되었습니다.", 2);
        }
    }

    // 댓글달기.
    private void reqNet_comment_reply(){

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        int board_no = CommonUtil.getInteger(_json, "no");
        String reply = _edtReply.getText().toString().trim();

        // Posts the trimmed text for this board under the current board id.
        Call<JsonObject> callUri = apiInterface.boardStar_cmt_ins(SPUtil.getInstance().getUserNoEnc(this), board_no, _artist_board_id, reply);

        Dialog dialog = CommonUtil.show(self, null, false);

        callUri.enqueue(new CustomJsonHttpResponseHandler(self, callUri.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String str, JSONObject json){

                CommonUtil.dismiss(dialog);

                // The server message is shown as a toast on both success and error.
                if(!FormatUtil.isNullorEmpty(str)) {

                    Alert.toast(self, str, 2);
                }

                // 오류면 입력한 댓글을 그대로 둔다.
                if(statusCode != 0) return;

                // On success the input is cleared and the list emptied before reloading with
                // is_comment true, which scrolls to the comments.
                _edtReply.setText("");
                // Needed because callApi_board_view appends with addItems; without it the old
                // comments would appear twice.
                _list.removeAll();

                callApi_board_view(true);
            }
        });
    }

    @Override
    public void init() {

        // 상단
        _txtTopTitle.setText("갤러리");

        // 하단
        _baseTopBottom.setVisibility(View.GONE);

        // 보드라인.
        _baseBoardLine.setVisibility(View.GONE);

        _btnTopBack.setVisibility(View.VISIBLE);

        // Top-right text is set up but then hidden; the image button below is shown instead.
        _txtTopRight.setText("\u302e\u302e\u302e");
        _txtTopRight.setVisibility(View.VISIBLE);
        _txtTopRight.setVisibility(View.GONE);
        _btnTopRight.setImageResource(R.drawable.option);
        _btnTopRight.setBackgroundResource(R.drawable._s_btn_basic);
        _btnTopRight.setVisibility(View.VISIBLE);

        // Header goes in before comments load, so the post occupies the first list position and
        // comments start after it.
        _list.addHeaderView(_header);
        _list.setViewMaker(R.layout.row_comment, this);

        // Must exist before setDataBinding runs two lines below.
        _boardViewUtil = new BoardViewUtil();

        _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);

        // Binds the intent JSON first so the header shows before the server answers;
        // callApi_board_view binds again with fresh data.
        setDataBinding();
        init_check_permission();
        callApi_board_view(false);
    }

    @Override
    public void setView() {

        setView(R.layout.atv_star_info);
    }

    /**
     * Reads the post JSON and board id from the intent; returns false when no positive board
     * number is found.
     */
    @Override
    public boolean getBundle() {

        Intent intent = getIntent();

        String json_string = intent.getStringExtra("EXTRAS_JSON_STRING");

        _json = CommonUtil.createObject(json_string);

        _board_no = CommonUtil.getInteger(_json, "no");
        _star_member_no = CommonUtil.getString(_json, "member_no");

        _category = CommonUtil.getInteger(_json, "category", -1);

        _artist_board_id = intent.getStringExtra("EXTRAS_ARTIST_BOARD_ID");

        // A positive EXTRAS_BOARD_NO wins over the JSON: JSON no 15 with extra 0 gives 15, with
        // extra 22 gives 22.
        int next_board_no = intent.getIntExtra("EXTRAS_BOARD_NO", 0);

        if(next_board_no > 0) {

            _board_no = next_board_no;
        }

        return (_board_no > 0);
    }

    /**
     * Stays false until the permission listener reports a grant; the download tap reads it.
     */
    public boolean _have_permission = false;

    public final void init_check_permission() {

        PermissionListener permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {

                _have_permission = true;
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

                // On a denial report the real grant state is checked again, and the flag follows
                // it.
                if (ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    _have_permission = true;

                } else {

                    _have_permission = false;
                }
            }
        };

        // The result arrives later through the listener, so _have_permission may still be false
        // right after this call.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    //----------------------------------------------------------------------------------------------------
    // overridden : IMakeView
    //----------------------------------------------------------------------------------------------------
    /* *
     * MakeView override.
     */
    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {

        // Rows are either a normal comment or the IS_NO_DATA placeholder that callApi_board_view
        // adds when there are no comments.
        JSONObject jsonObject = adapter.getItem(position);
        JSONObject member_info = CommonUtil.getJSONObject(jsonObject, "member_info");

        String is_no_data = CommonUtil.getString(jsonObject, "IS_NO_DATA");

        TextView txtUserName = convertView.findViewById(R.id.txtUserName);
        TextView txtComment = convertView.findViewById(R.id.txtComment);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtNoData = convertView.findViewById(R.id.txtNoData);
        ImageButton btnOption = convertView.findViewById(R.id.btnOption);
        ImageButton btnReportComment = convertView.findViewById(R.id.btnReportComment);
        View adViewBody = convertView.findViewById(R.id.adViewBody);
        AdView adView = convertView.findViewById(R.id.adView);
        View baseLine = convertView.findViewById(R.id.baseLine);

        // Recycled rows may keep an old state, so both buttons are hidden first and at most one is
        // shown again below.
        btnOption.setVisibility(View.GONE);
        btnReportComment.setVisibility(View.GONE);

        final int comment_no = CommonUtil.getInteger(jsonObject, "no");
        final String member_no = CommonUtil.getString(member_info, "member_no");

        if(is_no_data.equals("Y")) { // 데이터 없음.

            txtUserName.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
            // The placeholder row shows only its cont text, with name, date, comment and ad
            // hidden.
            txtNoData.setText(CommonUtil.getString( jsonObject, "cont"));
            txtNoData.setVisibility(View.VISIBLE);
            adViewBody.setVisibility(View.GONE);

        } else {

            // Shows the nickname followed by the level, e.g. nick star and lv 3 give "star Lv.3".
            txtUserName.setText(
                    CommonUtil.getString( member_info,"nick") + " Lv." + CommonUtil.getString( member_info,"lv"));
            txtDate.setText(FormatUtil.getReplyDateFormat(CommonUtil.getString( jsonObject, "reg_dttm")));

            txtUserName.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            txtComment.setLinksClickable(true);
            txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            // Comment text is parsed as HTML and LinkMovementMethod makes any links in it
            // tappable.
            txtComment.setText(Html.fromHtml(CommonUtil.getString( jsonObject, "cont")));

            // 특정 위치에만 광고 표시.
            if(position % 24 == 2 && !SPUtil.getInstance().getIsHaveAdRemoveItem(this)) {

                // A banner shows at rows 2, 26, 50 and so on, unless the user owns the ad-removal
                // item; every other row hides it because views are reused.
                adViewBody.setVisibility(View.VISIBLE);
                AdRequest adRequest_bottom = new AdRequest.Builder().build();
                adView.loadAd(adRequest_bottom);
            } else {
                adViewBody.setVisibility(View.GONE);
            }

            // Own comments get the delete option; everyone else's get the report button.
            if(member_no.equals(_enter_member_no)) {

                btnOption.setVisibility(View.VISIBLE);
            } else {

                btnReportComment.setVisibility(View.VISIBLE);
            }
        }

        // The last row hides its divider while keeping its space: with 5 items only position 4 is
        // INVISIBLE.
        if(position >= (adapter.getCount() - 1)) {

            baseLine.setVisibility(View.INVISIBLE);
        } else {

            baseLine.setVisibility(View.VISIBLE);
        }

        // Set on every bind, even when hidden, so a recycled view never keeps the previous row's
        // listener; closures capture this row's comment_no and position.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] view_selects = {"삭제하기", "취소"};
                new Alert().setOnCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {

                        // Index 0 is the delete entry; the cancel entry does nothing.
                        if (which == 0) {

                            Alert alert = new Alert();
                            alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {

                                    // Only which == 1 from the confirmation alert sends the delete
                                    // request.
                                    if (which == 1) {

                                        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                                        Call<JsonObject> callUri =
                                                apiInterface.boardStar_cmt_del(SPUtil.getInstance().getUserNoEnc(self), comment_no, _artist_board_id);
                                        final Dialog dialog_ = CommonUtil.show(self, null);

                                        callUri.enqueue(new CustomJsonHttpResponseHandler(self, callUri.toString()) {

                                            @Override
                                            public void onFailure(Call<JsonObject> call, Throwable t) {

                                                CommonUtil.dismiss(dialog_);
                                            }

                                            @Override
                                            public void onResponse(int statusCode, String str, JSONObject json) {

                                                try {
                                                    // dialog 처리.
                                                    CommonUtil.dismiss(dialog_);

                                                    // On a nonzero status the server message is shown
                                                    // and the row is kept.
                                                    if(statusCode != 0) {

                                                        new Alert().showAlert(self, str);
                                                        return;
                                                    }

                                                    // After the server deletes it, the row at the
                                                    // captured position is removed from the adapter and
                                                    // the list redrawn without a reload.
                                                    JSONObject jsonObject = _list.getAdapter().getItem(position);
                                                    _list.getAdapter().remove(jsonObject);

                                                    _list.getAdapter().notifyDataSetChanged();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            alert.showAlert(self, "삭제 하시겠습니까?");
                        }
                    }
                }).showSeletItem(self, view_selects);
            }
        });

        // Reports the comment as type "C", passing its number and author instead of the post
        // author.
        btnReportComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertReport report = new AlertReport();
                report.setOnStringListener(new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which, String str) {

                        if(which < 0) return;

                        reqNet_ins_accuse("C", "99", str, comment_no, member_no);
                    }
                });
                report.showReport(self);
            }
        });


        return convertView;
    }

    /**
     * Sends one report; type B and M target the post with comment number -1, type C a single
     * comment and its author.
     */
    private void reqNet_ins_accuse(String report_type, String category, String comment, int comment_no, String target_member_no){

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> callUri =
                apiInterface.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(self), target_member_no,
                        report_type, category, comment, _board_no, _artist_board_id, comment_no);

        Dialog dialog =  CommonUtil.show(self, null);

        callUri.enqueue(new CustomJsonHttpResponseHandler(self, callUri.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String str, JSONObject json) {

                CommonUtil.dismiss(dialog);

                // Errors show the server text; on success an empty message is replaced by the
                // default thank-you text.
                if(statusCode != 0) {

                    new Alert().showAlert(self, str);
                    return;
                }

                // message.
                if(FormatUtil.isNullorEmpty(str)) {

                    str = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                }

                Alert alert = new Alert();
                alert.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {

                    }
                });
                alert.showAlert(self, str);
            }
        });
    }

    /**
     * Post-level report with no comment (-1) against the post author.
     */
    private void reqNet_ins_accuse(String report_type, String category, String comment){
        reqNet_ins_accuse(report_type, category, comment, -1, _star_member_no);
    }

    /**
     * Loads the post and its comments in one request and appends the comments; callers reloading
     * the list must clear it first, as the reply path does.
     */
    public final void callApi_board_view(boolean is_comment) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> callUri
                = apiInterface.boardStar_view(SPUtil.getInstance().getUserNoEnc(self), _board_no, _artist_board_id, -1, 2000, "recent");

        Dialog dialog = CommonUtil.show(self, null);

        callUri.enqueue(new CustomJsonHttpResponseHandler(self, callUri.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String str, JSONObject json) {

                CommonUtil.dismiss(dialog);

                JSONObject jsonObject_data = CommonUtil.getJSONObject(json, "data");

                // is_ilike comes from the outer data object and is copied into _json so the header
                // binding reads everything from one object.
                int is_ilike = CommonUtil.getInteger(jsonObject_data, "is_ilike");

                // 상세 데이터 json.
                _json = CommonUtil.getJSONObject(jsonObject_data, "view_data");

                // 스타보드 작성자 회원 번호.
                JSONObject jsonObject_member_info = CommonUtil.getJSONObject(_json, "member_info");
                // Author number is refreshed from the server, overriding the member_no read from
                // the intent.
                _star_member_no = CommonUtil.getString(jsonObject_member_info, "member_no");

                CommonUtil.puts(_json, "is_ilike", is_ilike);

                JSONObject jsonObjectTemp = CommonUtil.getJSONObject(jsonObject_data, "comment_data");
                _jsonArrayComment = CommonUtil.getJSONArray(jsonObjectTemp, "list_data");

                // With no comments a single IS_NO_DATA row is added, so makeView shows a prompt
                // instead of an empty list.
                if(_jsonArrayComment == null || _jsonArrayComment.length() < 1) {

                    _jsonArrayComment = new JSONArray();
                    JSONObject jo = new JSONObject();
                    CommonUtil.puts(jo, "cont", "첫 번째 댓글을 남겨주세요~");
                    CommonUtil.puts(jo,"IS_NO_DATA","Y");
                    _jsonArrayComment.put(jo);
                }

                _list.addItems(_jsonArrayComment);

                setDataBinding();

                // Only after posting a reply; the 500 ms delay lets the list lay out the new items
                // before it scrolls to position 1.
                if(is_comment) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            _list.smoothScrollToPosition(1);
                        }
                    }, 500);
                }

                // 보드 라인 보이기.
                _baseBoardLine.setVisibility(_list.getCount() < 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    //----------------------------------------------------------------------------------------------------
    // overridden
    //----------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // The hardware back key also goes through finishInfo so the caller receives the updated
        // post.
        finishInfo();
    }


    /**
     * Redraws the header from _json; runs in init, after a download and after each load, so it
     * must cope with intent-only data.
     */
    public final void setDataBinding(){

        _boardViewUtil.setViewEvent(self, _json, _header, _list.getAdapter(), true, _artist_board_id);

        // Defaults to 1 here, while getBundle defaults to -1.
        _category = CommonUtil.getInteger(_json, "category", 1);

        _txtTopTitle.setText("별방 이야기");

        // Download shows only for category 2 posts when the full-screen ad setting is "Y", since
        // each download goes through an interstitial.
        if(_category == 2 && SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
            _txtDownload.setVisibility(View.VISIBLE);

        } else {
            _txtDownload.setVisibility(View.GONE);
        }

        if(!SPUtil.getInstance().getIsHaveAdRemoveItem(this)) {
            AdRequest adRequest_bottom = new AdRequest.Builder().build();
            _adView.loadAd(adRequest_bottom);
            _adView.setVisibility(View.VISIBLE);

            // More than one list item switches from the banner to the native ad; the single
            // placeholder row keeps the banner.
            if(_list.getCountAll() > 1) {
                _adView.setVisibility(View.GONE);
                _itemNativeAd.setVisibility(View.VISIBLE);
            } else {
                _adView.setVisibility(View.VISIBLE);
                _itemNativeAd.setVisibility(View.GONE);
            }
        } else {
            _adView.setVisibility(View.GONE);
        }

        // For the user's own post the header report is hidden and the top-right option button is
        // shown instead.
        _baseReportRight.setVisibility(View.GONE);
        if(_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(this))) {
            _baseReport.setVisibility(View.GONE);
            _btnTopRight.setVisibility(View.VISIBLE);
        } else {
            _btnTopRight.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current _json as EXTRAS_JSON_STRING with RESULT_OK so the caller can refresh
     * counts; any error still closes the screen.
     */
    public final void finishInfo(){

        try{

            if(_json != null) {

                Intent intent = new Intent();
                intent.putExtra("EXTRAS_JSON_STRING", _json.toString() );
                setResult(RESULT_OK, intent);

                finish();

            } else {

                finish();
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            finish();
        }

    }

}
