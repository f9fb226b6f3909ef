package com.solvira.mytrot_chanwon.atv.more;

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
 * = 더보기 -> 영상 신청 =
 * EXTRAS_TYPE "1" is the video request (started for a result; AtvMore opens the search on
 * RESULT_OK), "2" is the inquiry. An empty text is refused before anything is sent; a sent one
 * closes with the server's message.
 */
public class AtvMoreReq extends AtvBase {

    public EditText _edtContent = null;
    public Button _btnSend = null;

    public String _type = "1";  // 1: 영상 추가 요청, 2: 문의하기

    @Override
    public void setView() {
        setView(R.layout.atv_more_req);
    }

    @Override
    public void findView() {
        _edtContent = findViewById(R.id.edtContent);
        _btnSend = findViewById(R.id.btnSend);
    }

    @Override
    public boolean getBundle() {
        _type = getIntent().getStringExtra("EXTRAS_TYPE");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("1".equals(_type) ? "영상 추가 요청" : "문의하기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cont = _edtContent.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(cont)) {
                    new Alert().showAlert(AtvMoreReq.this, "내용을 입력해 주세요.");
                    return;
                }
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberReq_ins(SPUtil.getInstance().getUserNoEnc(AtvMoreReq.this), _type, cont);
                call.enqueue(new FinishOnSuccessHandler(AtvMoreReq.this, call));
            }
        });
    }
}
