package com.solvira.mytrot_chanwon.atv.artist;

import android.view.View;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.frg.artist.FrgTrot;

/**
 * = 아티스트 영상 =
 * The videos of one artist (EXTRAS_ARTIST_NO), or of a search keyword (EXTRAS_KEYWORD, with
 * EXTRAS_ARTIST_NO -1), shown by an FrgTrot with its _artist_no and _keyword set. The title is
 * EXTRAS_TITLE.
 */
public class AtvArtistVod extends AtvBase {

    public int _artist_no = -1;
    public String _title = "";
    public String _keyword = "";

    public FrgTrot _frgTrot = null;

    @Override
    public void setView() {
        setView(R.layout.atv_artist_vod);
    }

    @Override
    public void findView() {

    }

    @Override
    public boolean getBundle() {
        _artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        _title = getIntent().getStringExtra("EXTRAS_TITLE");
        _keyword = getIntent().getStringExtra("EXTRAS_KEYWORD");
        return true;
    }

    @Override
    public void init() {
        _txtTopTitle.setText(_title);
        _btnTopBack.setVisibility(View.VISIBLE);
        _baseTopBottom.setVisibility(View.GONE);

        _frgTrot = new FrgTrot();
        _frgTrot._artist_no = _artist_no;
        _frgTrot._keyword = _keyword;
        getSupportFragmentManager().beginTransaction().add(R.id.baseFragment, _frgTrot).commit();
    }

    @Override
    public void configureListener() {

    }
}
