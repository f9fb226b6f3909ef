/*
 * Builds a horizontally scrolling tab bar. init() puts one horizontal LinearLayout inside the
 * scroll view, and addTab() appends a weighted TextView both to that layout and to mTabs.
 * setTabOn() restyles every tab and scrolls to the chosen one. A tap only reports the tab's fixed
 * index to the listener and does not change the highlight, so the listener's owner must call
 * setTabOn() itself.
 */
package com.solvira.mytrot_chanwon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

import java.util.ArrayList;

/**
 * 가로 탭 바. 탭을 누르면 listener.onClick(탭, index, null) 을 부른다.
 */
public class SlideTabView extends HorizontalScrollView {

    private static final int COLOR_ON = Color.parseColor("#7b4ee0");
    private static final int COLOR_OFF = Color.GRAY;

    private LinearLayout mBase;
    /**
     * Holds the tabs in the order they were added, which is also the order of mBase's children, so
     * a list index is the tab index.
     */
    private final ArrayList<TextView> mTabs = new ArrayList<TextView>();
    private InterfaceSet.OnClickJsonListener mListener = null;

    public SlideTabView(Context context) {
        super(context);
        init();
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Stretches mBase to the viewport's width, so the weighted tabs share the whole visible
        // width instead of collapsing.
        setFillViewport(true);
        mBase = new LinearLayout(getContext());
        mBase.setOrientation(LinearLayout.HORIZONTAL);
        addView(mBase, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 화면에 보일 탭 수. 탭 너비 = 전체 너비 / count */
    public void setTabViewCount(int count) {
        // Each tab has weight 1, so with a weight sum of 4 each tab gets a quarter of the bar's
        // width; a count of zero or less is raised to 1.
        mBase.setWeightSum(Math.max(1, count));
    }

    public void addTab(String title) {
        // Read before the tab is added, so the first tab gets 0; the click handler keeps this
        // value for good.
        final int index = mTabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setTextColor(COLOR_OFF);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, index, null);
                }
            }
        });
        mBase.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        mTabs.add(tab);
    }

    /** 선택된 탭만 굵게, 다른 색으로 표시한다. */
    public void setTabOn(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean on = i == index;
            tab.setTextColor(on ? COLOR_ON : COLOR_OFF);
            tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(on);
        }
        // An index out of range, such as -1, leaves every tab off and skips the scroll.
        if (index >= 0 && index < mTabs.size()) {
            smoothScrollTo(mTabs.get(index).getLeft(), 0);
        }
    }

    public void setOnClickJsonListener(InterfaceSet.OnClickJsonListener listener) {
        mListener = listener;
    }
}
