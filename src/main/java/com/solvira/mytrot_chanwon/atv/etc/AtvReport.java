package com.solvira.mytrot_chanwon.atv.etc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;

/**
 * = 신고하기 =
 * Opened from a gallery post with the writer (EXTRAS_MEMBER_NO), the post (EXTRAS_BOARD_NO) and
 * the accuse type (EXTRAS_ACCUSE_TYPE, "B" = board). Only the form is shown; sending comes later.
 */
public class AtvReport extends AtvBase {

    public EditText _edtWhy = null;
    public Button _btnReport = null;

    public String _member_no = "";
    public int _board_no = -1;
    public String _accuse_type = "B";

    @Override
    public void setView() {
        setView(R.layout.atv_report);
    }

    @Override
    public void findView() {
        _edtWhy = (EditText) findViewById(R.id.edtWhy);
        _btnReport = (Button) findViewById(R.id.btnReport);
    }

    @Override
    public boolean getBundle() {
        _member_no = getIntent().getStringExtra("EXTRAS_MEMBER_NO");
        _board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", -1);
        _accuse_type = getIntent().getStringExtra("EXTRAS_ACCUSE_TYPE");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("신고하기");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {

    }
}
