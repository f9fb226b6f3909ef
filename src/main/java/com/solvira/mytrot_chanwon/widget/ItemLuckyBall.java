/*
 * Shows one numbered ball whose background drawable is picked from the number's band of ten, with
 * an optional multiplier count beneath it. init inflates the layout and caches the three child
 * views, so every constructor runs it before either setData can touch them. The JSON overload
 * reads "num" and "count", hands the ball to the int overload and then reveals the count label.
 */
package com.solvira.mytrot_chanwon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;

import org.json.JSONObject;

public class ItemLuckyBall extends RelativeLayout {

    public RelativeLayout _baseBall = null;
    public TextView _txtBall = null;
    public TextView _txtCount = null;

    public ItemLuckyBall(Context context) {
        super(context);
        init();
    }

    public ItemLuckyBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemLuckyBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        RelativeLayout.inflate(getContext(), R.layout.item_lucky_ball, this);
        _baseBall = findViewById(R.id.baseBall);
        _txtBall = findViewById(R.id.txtBall);
        _txtCount = findViewById(R.id.txtCount);
    }

    public void setData(int ball_num) {
        // Bands are inclusive upper bounds tested in order: 7 gets bg_ball1, 23 gets bg_ball3 and
        // 45 gets bg_ball5. Zero and negative numbers fall in the first band, and a number above
        // 45 matches no branch and keeps the background the view already had.
        if( ball_num <= 10 ) {
            _baseBall.setBackgroundResource(R.drawable.bg_ball1);
        } else if( ball_num <= 20 ) {
            _baseBall.setBackgroundResource(R.drawable.bg_ball2);
        } else if( ball_num <= 30 ) {
            _baseBall.setBackgroundResource(R.drawable.bg_ball3);
        } else if( ball_num <= 40 ) {
            _baseBall.setBackgroundResource(R.drawable.bg_ball4);
        } else if( ball_num <= 45 ) {
            _baseBall.setBackgroundResource(R.drawable.bg_ball5);
        }
        _txtBall.setText(String.valueOf(ball_num));
    }

    public void setData(JSONObject jsonObject) {
        final int ball_num = CommonUtil.getInteger(jsonObject, "num");
        final int ball_count = CommonUtil.getInteger(jsonObject, "count");
        setData(ball_num);
        // The count is shown with an "X" prefix, so a count of 3 gives "X3". Only this overload
        // makes the label visible, and setData(int) leaves it as it is.
        _txtCount.setText("X"+ball_count);
        _txtCount.setVisibility(View.VISIBLE);
    }
}
