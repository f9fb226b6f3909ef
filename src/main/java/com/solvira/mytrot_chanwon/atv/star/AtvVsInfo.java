package com.solvira.mytrot_chanwon.atv.star;

import android.view.View;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;

/**
 * = VS 상세 =
 * Opened from FrgVs with the VS post number (EXTRAS_BOARD_NO). Its content comes from the server
 * later; for now the screen only opens.
 */
public class AtvVsInfo extends AtvBase {

    public int _board_no = -1;

    @Override
    public void setView() {
        setView(R.layout.atv_vs_info);
    }

    @Override
    public void findView() {

    }

    @Override
    public boolean getBundle() {
        _board_no = getIntent().getIntExtra("EXTRAS_BOARD_NO", 0);
        return _board_no > 0;
    }

    @Override
    public void init() {
        _txtTopTitle.setText("VS");
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);
    }

    @Override
    public void configureListener() {

    }
}
