/*
 * Behaves as a plain LinearLayout: each of its three constructors only hands its arguments to the
 * matching LinearLayout constructor, and nothing is overridden.
 */
package com.solvira.mytrot_chanwon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 리스트를 감싸는 단순한 컨테이너. 별도 동작은 없다.
 */
public class SliderListView extends LinearLayout {

    public SliderListView(Context context) {
        super(context);
    }

    public SliderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
