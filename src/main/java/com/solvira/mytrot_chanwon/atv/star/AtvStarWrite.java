package com.solvira.mytrot_chanwon.atv.star;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.util.FormatUtil;

/**
 * = 글쓰기 =
 * Started for result 3333. Without EXTRAS_ARTIST_BOARD_ID it writes to the gallery (AtvStar);
 * with it, to that artist's star room (AtvStarRoom, with EXTRAS_ARTIST_NO). Both callers reload
 * on RESULT_OK. Only the form is shown; sending comes later.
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

    }
}
