/*
 * Makes the view square by letting ImageView measure first and then replacing the height with the
 * measured width.
 */
package com.solvira.mytrot_chanwon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 높이를 너비와 같게 맞추는 ImageView.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view measured 300 wide by 120 high ends as 300 by 300, whatever the height spec asked.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
