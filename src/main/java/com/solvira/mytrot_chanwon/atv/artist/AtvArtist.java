/*
 * Sets up the artist screen as a two-page pager kept in step with a SlideTabView tab strip. The
 * setup is split across setView, findView, init and configureListener. init needs the views that
 * findView binds, and configureListener needs the adapter that init creates. The top-right button
 * opens search.
 */
package com.solvira.mytrot_chanwon.atv.artist;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.artist.FrgArtist;
import com.solvira.mytrot_chanwon.frg.artist.FrgTrot;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

/**
 * = 아티스트 = (하단 메뉴 2)
 * Two tabs: the artist list (FrgArtist) at index 0 and the video list of all artists (FrgTrot)
 * at index 1. The top-right button opens the search.
 */
public class AtvArtist extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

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
        // Menu index 1 ties this screen to the second bottom tab; AtvMain uses 0.
        _menuIndex = 1;
        _canFinish = true;

        _txtTopTitle.setText("아티스트");
        _btnTopRight.setVisibility(View.VISIBLE);

        _adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
        // The tab count is set before tabs are added. Labels and fragments are added in the same
        // order, so tab i matches mFragments index i.
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("아티스트");
        _slideTab.addTab("트로트");
        _slideTab.setTabOn(0);

        _adapter.mFragments.add(new FrgArtist());
        _adapter.mFragments.add(new FrgTrot());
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

        // Tapping a tab moves the pager, marks the tab and refreshes that page's fragment. A swipe
        // only marks the tab and does not refresh.
        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View view, int i, JSONObject jsonObject) {
                _pager.setCurrentItem(i);
                _slideTab.setTabOn(i);

                // Every page added in init is an FrgBase, so the cast holds for both indexes.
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
                // Keeps the highlighted tab matching pages changed by swiping.
                _slideTab.setTabOn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
