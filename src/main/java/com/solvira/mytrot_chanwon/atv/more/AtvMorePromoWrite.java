package com.solvira.mytrot_chanwon.atv.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;

/**
 * = 더보기 -> 홍보 인증 -> 글쓰기 =
 * Started for result 3333 by AtvMorePromo, which reloads on RESULT_OK. Only the form is shown;
 * sending comes later.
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
        _edtTitle = (EditText) findViewById(R.id.edtTitle);
        _edtCont = (EditText) findViewById(R.id.edtCont);
        _btnSend = (Button) findViewById(R.id.btnSend);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("홍보 인증 글쓰기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {

    }
}
