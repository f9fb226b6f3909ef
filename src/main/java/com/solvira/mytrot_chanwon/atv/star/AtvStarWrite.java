/*
 * Post-writing screen with two modes, chosen by whether an artist board id came in the intent.
 * Without the id, the photo row is shown and sending goes through callApi_board_ins_gallery. With
 * the id, only the content is checked and callApi_boardStar_ins sends it. A picture chosen in the
 * system picker comes back in onActivityResult, which keeps its file path in _img_path and shows a
 * preview. Both sends hand the reply to FinishOnSuccessHandler.
 */
package com.solvira.mytrot_chanwon.atv.star;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.FinishOnSuccessHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * = 글쓰기 =
 * Started for result 3333. Without EXTRAS_ARTIST_BOARD_ID it writes to the gallery (AtvStar);
 * with it, to that artist's star room (AtvStarRoom). Both callers reload on RESULT_OK. The
 * gallery post (subject, content and a picture picked on the device, request 4444) goes with
 * board_ins_gallery as a multipart request, a star-room post with boardStar_ins.
 */
public class AtvStarWrite extends AtvBase {

    public EditText _edtSubject = null;
    public EditText _edtCont = null;
    public Button _btnSend = null;
    public ImageView _imgPic = null;
    public Button _btnPic = null;

    // 고른 사진의 파일 경로 (고르지 않았으면 "")
    public String _img_path = "";

    /**
     * getBundle replaces this with the intent extra, which may be absent. Whether the value is
     * empty picks the mode in init and again on send.
     */
    public String _artist_board_id = "";

    @Override
    public void setView() {
        setView(R.layout.atv_star_write);
    }

    @Override
    public void findView() {
        _edtSubject = findViewById(R.id.edtSubject);
        _edtCont = findViewById(R.id.edtCont);
        _btnSend = findViewById(R.id.btnSend);
        _imgPic = findViewById(R.id.imgPic);
        _btnPic = findViewById(R.id.btnPic);
    }

    @Override
    public boolean getBundle() {
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        return true;
    }

    @Override
    public void init() {
        // The same emptiness test decides the title, the photo row and the send path, so the three
        // stay in step.
        _txtTopTitle.setText(FormatUtil.isNullorEmpty(_artist_board_id) ? "갤러리" : "별방 이야기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
        // 사진은 갤러리 글에만
        findViewById(R.id.layPic).setVisibility(FormatUtil.isNullorEmpty(_artist_board_id) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void configureListener() {
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery mode does all of its checks inside callApi_board_ins_gallery; only
                // star-room mode checks the content here.
                if (FormatUtil.isNullorEmpty(_artist_board_id)) {
                    callApi_board_ins_gallery();
                    return;
                }
                String cont = _edtCont.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(cont)) {
                    new Alert().showAlert(AtvStarWrite.this, "내용을 입력해 주세요.");
                    return;
                }
                callApi_boardStar_ins(cont);
            }
        });
        _btnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 기기의 갤러리에서 사진 고르기
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4444);
            }
        });
    }

    // 고른 사진: 크기를 읽을 수 있는 그림이면 그 파일 경로를 두고 화면에 보인다.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4444 is the request code the photo button uses. A cancelled pick or missing data leaves
        // the earlier path and preview as they were.
        if (requestCode == 4444 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // A bounds width of 0 means the file is not taken as an image. _img_path then becomes
            // empty, so a later send asks for a picture.
            _img_path = CommonUtil.getBitmapFactoryFromUri(this, uri).outWidth > 0 ? CommonUtil.getRealPathFromURI(this, uri) : "";
            Picasso.with(this).load(uri).fit().centerInside().into(_imgPic);
        }
    }

    // 갤러리 글 등록: 제목과 내용과 사진이 모두 있어야 한다. 사진은 파일로 함께 보낸다. 성공하면 RESULT_OK 로 닫혀 AtvStar 가 다시 불러온다.
    public void callApi_board_ins_gallery() {
        String subject = _edtSubject.getText().toString().trim();
        String cont = _edtCont.getText().toString().trim();
        if (FormatUtil.isNullorEmpty(subject) || FormatUtil.isNullorEmpty(cont)) {
            // When both fields are blank, the subject message is shown, not the content one.
            new Alert().showAlert(this, FormatUtil.isNullorEmpty(subject) ? "제목을 입력해 주세요." : "내용을 입력해 주세요.");
            return;
        }
        // The picture check comes after the text checks, so a missing picture is reported only
        // once both fields are filled.
        if (FormatUtil.isNullorEmpty(_img_path)) {
            new Alert().showAlert(this, "사진을 선택해 주세요.");
            return;
        }
        File file = new File(_img_path);
        MediaType text = MediaType.parse("text/plain");
        // The file part is named img01 and carries the file's own name and a MIME type taken from
        // its path.
        MultipartBody.Part img01 = MultipartBody.Part.createFormData("img01", file.getName(), RequestBody.create(MediaType.parse(CommonUtil.getMimeType(_img_path)), file));
        // Each text value goes as a text/plain part, with the fixed number 2 passed alongside
        // them.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_ins_gallery(
                RequestBody.create(text, SPUtil.getInstance().getUserNoEnc(this)), 2, RequestBody.create(text, subject), RequestBody.create(text, cont), img01);
        call.enqueue(new FinishOnSuccessHandler(this, call));
    }

    // 별방 글쓰기
    public final void callApi_boardStar_ins(String cont) {
        // The caller has already checked the content. This sends it with the board id read in
        // getBundle.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_ins(
                SPUtil.getInstance().getUserNoEnc(this), _artist_board_id, cont);
        call.enqueue(new FinishOnSuccessHandler(this, call));
    }
}
