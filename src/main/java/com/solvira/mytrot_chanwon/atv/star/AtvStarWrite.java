package com.solvira.mytrot_chanwon.atv.star;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * = 글쓰기 =
 * Started for result 3333. Without EXTRAS_ARTIST_BOARD_ID it writes to the gallery (AtvStar);
 * with it, to that artist's star room (AtvStarRoom, with EXTRAS_ARTIST_NO). Both callers reload
 * on RESULT_OK. A star-room post is sent with boardStar_ins.
 */
public class AtvStarWrite extends AtvBase {

    public EditText _edtCont = null;
    public Button _btnSend = null;

    public String _artist_board_id = "";
    public int _artist_no = -1;

    @Override
    public void setView() {
        setView(R.layout.atv_star_write);
    }

    @Override
    public void findView() {
        _edtCont = (EditText) findViewById(R.id.edtCont);
        _btnSend = (Button) findViewById(R.id.btnSend);
    }

    @Override
    public boolean getBundle() {
        _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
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
                String cont = _edtCont.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(cont)) {
                    new Alert().showAlert(AtvStarWrite.this, "내용을 입력해 주세요.");
                    return;
                }
                if (!FormatUtil.isNullorEmpty(_artist_board_id)) callApi_boardStar_ins(cont);
            }
        });
    }

    // 별방 글쓰기
    public final void callApi_boardStar_ins(String cont) {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_ins(
                SPUtil.getInstance().getUserNoEnc(this), _artist_board_id, cont);
        final Dialog dialog = CommonUtil.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onResponse(int statusCode, String msg, JSONObject json) {
                CommonUtil.dismiss(dialog);
                if (statusCode != 0) {
                    new Alert().showAlert(AtvStarWrite.this, msg);
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
            }
        });
    }
}
