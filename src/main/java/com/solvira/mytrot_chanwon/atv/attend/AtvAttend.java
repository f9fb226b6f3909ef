/*
 * Shows a two-tab attendance screen: a SlideTabView of tab labels above a ViewPager whose pages
 * are a personal-attendance fragment and an attendance-ranking fragment. findView must run before
 * configureListener and init, since both use the tab and pager it looks up. Tab clicks and page
 * swipes keep the two widgets in step, and the adapter's mFragments list is indexed by the same
 * position as the tabs.
 */
package com.solvira.mytrot_chanwon.atv.attend;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.attend.FrgAttend;
import com.solvira.mytrot_chanwon.frg.attend.FrgAttendMy;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

public class AtvAttend extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    public int _selectedIndex;



    @Override public void setView() {
        // Inflates the atv_artist layout, which must contain the slideTab and pager ids that
        // findView looks up.
        setView(R.layout.atv_artist);
    }
    @Override public void configureListener() {
        ///////////////////////////////////////////////////////////////////
        _slideTab.setOnTouchListener(new View.OnTouchListener() { @Override public boolean onTouch(View v, MotionEvent event) { if (event.getAction()==MotionEvent.ACTION_DOWN) { } else if (event.getAction()==MotionEvent.ACTION_UP) {} else if (event.getAction()==MotionEvent.ACTION_MOVE) {} return false; }});
        // A tab click moves the pager, highlights the tab and refreshes that page's fragment; the
        // touch listener above returns false for every action, so touches still reach the tab
        // view.
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() { @Override public void onClick(View v, int position, JSONObject json) { _pager.setCurrentItem(position); _slideTab.setTabOn(position); FrgBase frg = (FrgBase)_adapter.mFragments.get(position); if(frg != null) frg.refresh();} });
        // A swipe records the page in _selectedIndex and highlights the matching tab; unlike a tab
        // click, it does not call refresh.
        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { } @Override public void onPageSelected(int position) { _selectedIndex = position; _slideTab.setTabOn(position); FrgBase frg = (FrgBase)_adapter.mFragments.get(position); } @Override public void onPageScrollStateChanged(int state) { } });
        ///////////////////////////////////////////////////////////////////
    }
    @Override public void findView() {
        ///////////////////////////////////////////////////////////////////
        _slideTab = (SlideTabView) findViewById(R.id.slideTab);
        _pager = (ViewPager) findViewById(R.id.pager);
        ///////////////////////////////////////////////////////////////////
    }
    @Override public void init() {
        ///////////////////////////////////////////////////////////////////
        _canFinish = false;
        ///////////////////////////////////////////////////////////////////
        {
            _txtTopTitle.setText("출석부");
            _btnTopBack.setVisibility(View.VISIBLE);
            _btnTopRight.setVisibility(View.GONE);
            _baseTopBottom.setVisibility(View.GONE);
        }
        ///////////////////////////////////////////////////////////////////
        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        // Tabs are added in the same order as the fragments below, so tab 0 is the personal page
        // and tab 1 the ranking page; adding one without the other breaks the position lookups in
        // configureListener.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("내 출석");
        _slideTab.addTab("출석 랭킹");
        _slideTab.setTabOn(0);

        _adapter.mFragments.add(new FrgAttendMy());
        _adapter.mFragments.add(new FrgAttend());
        ///////////////////////////////////////////////////////////////////
        _pager.setAdapter(_adapter);
        // The adapter is set only after both fragments are in mFragments, so the pager sees two
        // pages from the start.
        _pager.setCurrentItem(0);
        ///////////////////////////////////////////////////////////////////
    }
}
