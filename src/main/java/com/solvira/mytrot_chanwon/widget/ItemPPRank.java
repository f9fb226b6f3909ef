package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;

import org.json.JSONObject;

/**
 * One prize line of the draw screen: rank icon and label, prize name and remaining count.
 */
public class ItemPPRank extends LinearLayout {

    public ImageView _imgRank = null;
    public TextView _txtRank = null;
    public TextView _txtName = null;
    public TextView _txtCount = null;

    public ItemPPRank(Context context) {
        super(context);
        init();
    }

    public ItemPPRank(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPPRank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        LinearLayout.inflate(getContext(), R.layout.item_pp_rank, this);
        _imgRank = findViewById(R.id.imgRank);
        _txtRank = findViewById(R.id.txtRank);
        _txtName = findViewById(R.id.txtName);
        _txtCount = findViewById(R.id.txtCount);
    }

    /**
     * Ranks 1 to 5 use the icons ic_draw_rank_1 to ic_draw_rank_5, the same ones the draw result
     * shows.
     */
    public void setRank(int rank) {
        switch (rank) {
            case 1:
                _imgRank.setImageResource(R.drawable.ic_draw_rank_1);
                break;
            case 2:
                _imgRank.setImageResource(R.drawable.ic_draw_rank_2);
                break;
            case 3:
                _imgRank.setImageResource(R.drawable.ic_draw_rank_3);
                break;
            case 4:
                _imgRank.setImageResource(R.drawable.ic_draw_rank_4);
                break;
            case 5:
                _imgRank.setImageResource(R.drawable.ic_draw_rank_5);
                break;
        }
        _txtRank.setText(rank + "등");
    }

    /**
     * The data.bonus."N" object of ppobkki_get_list: "name" is the prize, "remain_cnt" the number
     * still to be won.
     */
    public void setData(JSONObject jsonObject) {
        _txtName.setText(CommonUtil.getString(jsonObject, "name"));
        _txtCount.setText("남은 수량 " + CommonUtil.getInteger(jsonObject, "remain_cnt") + "개");
    }
}
