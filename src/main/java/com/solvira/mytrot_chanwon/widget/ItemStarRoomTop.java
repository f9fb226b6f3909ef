package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top3 box of the star-room main screen: a title and the first three ranking rows, with the
 * row of my own nickname highlighted.
 */
public class ItemStarRoomTop extends LinearLayout {

    public TextView _txtTitle = null;
    public LinearLayout _baseList = null;
    public TextView _txtNoData = null;

    public ItemStarRoomTop(Context context) {
        super(context);
        init();
    }

    public ItemStarRoomTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LinearLayout.inflate(getContext(), R.layout.item_star_room_top, this);
        _txtTitle = findViewById(R.id.txtTitle);
        _baseList = findViewById(R.id.baseList);
        _txtNoData = findViewById(R.id.txtNoData);
    }

    public void setTitle(String title) {
        _txtTitle.setText(title);
    }

    /**
     * Shows up to three rows as "rank. nick Lv.lv". A row whose nick equals myNick is shown in
     * orange and bold, as AtvStarRoomRank does for its own row.
     */
    public void setData(JSONArray list, String myNick) {
        _baseList.removeAllViews();

        for (int i = 0; i < list.length() && i < 3; i++) {
            JSONObject item = CommonUtil.getJSONObject(list, i);
            String nick = CommonUtil.getString(item, "nick").trim();
            String text = CommonUtil.getString(item, "rank") + ". " + nick + " Lv." + CommonUtil.getString(item, "lv");

            if (nick.equals(myNick)) text = "<font color='#ff9900'><b>" + text + "</b></font>";

            TextView txtRow = new TextView(getContext());
            txtRow.setText(Html.fromHtml(text));
            _baseList.addView(txtRow);
        }

        _txtNoData.setVisibility(list.length() < 1 ? View.VISIBLE : View.GONE);
    }
}
