/*
 * Screen that lists a member's vote-ticket history on two pages, earned and used, with a tab strip
 * above a ViewPager. init fills the adapter with two FrgVoteHistory fragments in the same order as
 * the tabs, so index i means the same page on both widgets. A tab tap moves the pager and
 * refreshes that fragment. A swipe only moves the tab highlight.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

/**
 * = 더보기 -> 투표권 내역 =
 * Two tabs, each backed by an FrgVoteHistory page: "GET" at index 0 and "USE" at index 1.
 */
public class AtvMoreVote extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public void setView() {
        // This layout must hold the slideTab and pager ids that findView looks up.
        setView(R.layout.atv_artist);
    }

    @Override
    public void findView() {
        _slideTab = this.findViewById(R.id.slideTab);
        _pager = this.findViewById(R.id.pager);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("투표권 내역");
        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopRight.setVisibility(View.GONE);

        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
        // The count of two matches the two addTab calls and the two fragments added below.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("적립");
        _slideTab.addTab("사용");
        _slideTab.setTabOn(0);

        FrgVoteHistory frgGet = new FrgVoteHistory();
        FrgVoteHistory frgUse = new FrgVoteHistory();

        // This _type value is the only difference between the two fragments, and it is set before
        // the adapter receives them.
        frgGet._type = "GET";
        frgUse._type = "USE";

        _adapter.mFragments.add(frgGet);
        _adapter.mFragments.add(frgUse);
        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);
    }

    @Override
    public void configureListener() {
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View view, int i, JSONObject jsonObject) {
                _pager.setCurrentItem(i);
                _slideTab.setTabOn(i);

                // refresh runs only on a tab tap, so a page reached by swiping keeps the data it
                // already had.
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
                // Only the highlight follows a swipe; no refresh is called here.
                _slideTab.setTabOn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
