/*
 * Shows puzzle game rankings as two pager pages under a two-tab strip: a personal record page and
 * an overall ranking page. Both pages are FrgPuzzleRank instances, told apart by _type. init
 * builds the tabs and fragments in the same order, so a tab index equals a page index and an index
 * into _adapter.mFragments. configureListener keeps the strip and pager in step both ways: tapping
 * a tab moves the pager and refreshes that page, while changing pages highlights the matching tab
 * and records _selectedIndex.
 */
package com.solvira.mytrot_chanwon.atv.etc;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.puzzle.FrgPuzzleRank;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

public class AtvPuzzleRank extends AtvBase {

    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;
    public MyFragmentPagerAdapter _adapter = null;
    /**
     * Index of the page last selected in the pager; it is set only in onPageSelected, so it stays
     * at its default 0 until the first page change.
     */
    public int _selectedIndex;

    @Override
    public void configureListener() {
        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showPopSearch();
            }
        });

        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }

                // Returning false leaves the touch unconsumed, so the tab strip's normal handling
                // still runs.
                return false;
            }
        });
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View v, int position, JSONObject item) {
                _pager.setCurrentItem(position);
                _slideTab.setTabOn(position);
                // The cast relies on every entry being a FrgBase. A tab tap refreshes its page
                // even when that page is already showing.
                FrgBase f = (FrgBase) _adapter.mFragments.get(position);
                if(f!=null) {
                    f.refresh();
                }

            }
        });

        _pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                _selectedIndex = position;
                // Page changes reach here too, so the tab highlight follows the pager; no refresh
                // is done on this path.
                _slideTab.setTabOn(position);
                FrgBase f = (FrgBase) _adapter.mFragments.get(position);
            }
        });
    }

    @Override
    public void findView() {
        _slideTab = findViewById(R.id.slideTab);
        _pager = findViewById(R.id.pager);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("퍼즐 게임 순위");
        _baseTopBottom.setVisibility(View.GONE);
        _adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());

        _slideTab.setTabViewCount(2);
        _slideTab.addTab("내 기록");
        _slideTab.addTab("전체 순위");
        _slideTab.setTabOn(0);

        FrgPuzzleRank frg00 = new FrgPuzzleRank();
        FrgPuzzleRank frg01 = new FrgPuzzleRank();
        // _type selects which data each fragment shows, and the adds below must keep the same
        // order as the tabs above.
        frg00._type = "MY";
        frg01._type = "RANK";

        _adapter.mFragments.add(frg00);
        _adapter.mFragments.add(frg01);
        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(0);

    }

    @Override
    public void setView() {
        setView(R.layout.atv_puzzle_rank);
    }
}
