/*
 * Shows vote-ticket rankings in a two-page pager, one FrgVoteRank per page, and keeps the tab
 * strip matched to the pager. init fills the adapter, tabs and fragments, and it needs findView to
 * have run first, since _slideTab and _pager are set only there. A tab tap moves the pager,
 * highlights the tab and calls refresh on that fragment. A swipe updates the stored index and the
 * highlight only. Tab index and fragment index are the same number, so both must be added in one
 * order.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteRank;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreRankVote extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    /**
     * Last page index reported by the pager callback; tab taps do not update it.
     */
    public int _selectedIndex;

    // 1. 부모 메소드
    @Override
    public void setView() {
        setView(R.layout.atv_artist);
    }

    @Override
    public void findView() {
        _slideTab = this.findViewById(R.id.slideTab);
        _pager = this.findViewById(R.id.pager);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("투표권 순위");
        _btnTopBack.setVisibility(View.VISIBLE);
        // The right button stays hidden, so its showPopSearch listener has no way to fire while it
        // is GONE.
        _btnTopRight.setVisibility(View.GONE);

        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("적립");
        _slideTab.addTab("사용");
        _slideTab.setTabOn(0);

        // The local variable FrgVoteRank shares its class's name. From this declaration on, Java
        // resolves FrgVoteRank._type to this variable's field, so the first fragment gets "GET"
        // and a cursor of 0.
        FrgVoteRank FrgVoteRank = new FrgVoteRank();
        FrgVoteRank frgvoteRank = new FrgVoteRank();

        FrgVoteRank._type = "GET";
        FrgVoteRank._last_no = 0;

        // The second fragment takes "USE" for the "사용" tab and also starts its cursor at 0.
        frgvoteRank._type = "USE";
        frgvoteRank._last_no = 0;

        _adapter.mFragments.add(FrgVoteRank);
        _adapter.mFragments.add(frgvoteRank);
        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);
    }

    @Override
    public void configureListener() {
        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopSearch();
            }
        });

        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                }
                // False leaves the touch unconsumed, so the tab view processes it as usual.
                return false;
            }
        });

        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View view, int i, JSONObject jsonObject) {
                _pager.setCurrentItem(i);
                _slideTab.setTabOn(i);

                // mFragments holds exactly two entries, so get(i) throws for any i other than 0 or
                // 1.
                FrgBase frgBase = (FrgBase)_adapter.mFragments.get(i);
                if(frgBase != null) {
                    frgBase.refresh();
                }
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe does not call refresh, unlike the tab-tap path.
                _selectedIndex = i;
                _slideTab.setTabOn(i);

                FrgBase frgBase = (FrgBase)_adapter.mFragments.get(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
