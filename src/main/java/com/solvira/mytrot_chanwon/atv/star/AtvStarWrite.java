package com.solvira.mytrot_chanwon.atv.star;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.FinishOnSuccessHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import retrofit2.Call;

/**
 * = 글쓰기 =
 * Started for result 3333. Without EXTRAS_ARTIST_BOARD_ID it writes to the gallery (AtvStar);
 * with it, to that artist's star room (AtvStarRoom). Both callers reload on RESULT_OK. The
 * gallery post (subject and content, no picture) goes with board_ins_gallery, a star-room post
 * with boardStar_ins.
 */
public class AtvStarWrite extends AtvBase {

    public EditText _edtSubject = null;
    public EditText _edtCont = null;
    public Button _btnSend = null;

    public String _artist_board_id = "";

    @Override
    public void setView() {
        setView(R.layout.atv_star_write);
    }

    @Override
    public void findView() {
        _edtSubject = (EditText) findViewById(R.id.edtSubject);
        _edtCont = (EditText) findViewById(R.id.edtCont);
        _btnSend = (Button) findViewById(R.id.btnSend);
    }

    @Override
    public boolean getBundle() {
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText(FormatUtil.isNullorEmpty(_artist_board_id) ? "갤러리" : "별방 이야기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    // 갤러리 글 등록: 제목과 내용이 모두 있어야 한다. 성공하면 RESULT_OK 로 닫혀 AtvStar 가 다시 불러온다.
    public void callApi_board_ins_gallery() {
        String subject = _edtSubject.getText().toString().trim();
        String cont = _edtCont.getText().toString().trim();
        if (FormatUtil.isNullorEmpty(subject) || FormatUtil.isNullorEmpty(cont)) {
            new Alert().showAlert(this, FormatUtil.isNullorEmpty(subject) ? "제목을 입력해 주세요." : "내용을 입력해 주세요.");
            return;
        }
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).board_ins_gallery(SPUtil.getInstance().getUserNoEnc(this), 2, subject, cont);
        call.enqueue(new FinishOnSuccessHandler(this, call));
    }

    // 별방 글쓰기
    public final void callApi_boardStar_ins(String cont) {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_ins(
                SPUtil.getInstance().getUserNoEnc(this), _artist_board_id, cont);
        call.enqueue(new FinishOnSuccessHandler(this, call));
    }
}
