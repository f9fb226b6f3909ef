/*
 * Form screen for a member's promo post. The AtvBase hooks load the layout, bind the three views,
 * set up the top bar and attach the send handler. The send button is the only path to the server.
 * Its handler reads both fields and stops with an alert when either is blank. Otherwise it
 * enqueues boardPromo_ins and leaves the reply to FinishOnSuccessHandler.
 */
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
 * = 더보기 -> 홍보 인증 -> 글쓰기 =
 * Started for result 3333 by AtvMorePromo, which reloads on RESULT_OK. Posts the title and content
 * as a promo post (category 3); empty fields are refused before anything is sent.
 */
public class AtvMorePromoWrite extends AtvBase {

    public EditText _edtTitle = null;
    public EditText _edtCont = null;
    public Button _btnSend = null;

    @Override
    public void setView() {
        setView(R.layout.atv_more_promo_write);
    }

    @Override
    public void findView() {
        _edtTitle = findViewById(R.id.edtTitle);
        _edtCont = findViewById(R.id.edtCont);
        _btnSend = findViewById(R.id.btnSend);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("홍보 인증 글쓰기");
        _btnTopBack.setVisibility(View.VISIBLE);
        // The base layout's bottom bar is hidden on this form.
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed first, so a field holding only spaces counts as blank,
                // and the trimmed text is what gets sent.
                String title = _edtTitle.getText().toString().trim();
                String cont = _edtCont.getText().toString().trim();
                if (FormatUtil.isNullorEmpty(title) || FormatUtil.isNullorEmpty(cont)) {
                    new Alert().showAlert(AtvMorePromoWrite.this, "제목과 내용을 입력해 주세요.");
                    return;
                }
                // A new call is built on each tap from the stored encoded member number, the fixed
                // number 3, and the trimmed title and content.
                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardPromo_ins(SPUtil.getInstance().getUserNoEnc(AtvMorePromoWrite.this), 3, title, cont);
                // enqueue sends the request in the background. The handler gets the same call
                // object and deals with the reply.
                call.enqueue(new FinishOnSuccessHandler(AtvMorePromoWrite.this, call));
            }
        });
    }
}
