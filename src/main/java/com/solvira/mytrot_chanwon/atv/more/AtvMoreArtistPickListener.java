package com.solvira.mytrot_chanwon.atv.more;

import android.view.View;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

import org.json.JSONObject;

public class AtvMoreArtistPickListener implements InterfaceSet.OnClickJsonListener {
    public final AtvMore atv;

    public AtvMoreArtistPickListener(AtvMore atvMore) {
        this.atv = atvMore;
    }

    @Override
    public void onClick(View v, int pos, JSONObject obj) {
        // A null obj is ignored. Otherwise the artist name is shown before callApi_member_update_favorite_artist is called
        // with the "no" value.
        if (obj != null) {
            int artist_no = CommonUtil.getInteger(obj, "no");
            String artist_name = CommonUtil.getString(obj, "name");
            this.atv._txtArtist.setText(artist_name);
            this.atv.callApi_member_update_favorite_artist(artist_no);
        }
    }
}
