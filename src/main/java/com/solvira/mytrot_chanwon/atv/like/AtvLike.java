/*
 * Builds the bookmark screen as a sub-screen with a back button that reuses the artist tab layout.
 * The bottom bar and top-right button are hidden. A pager of two FrgBase pages is kept in step
 * with a SlideTabView. Tapping a tab moves the pager and refreshes that page; swiping only updates
 * the highlighted tab.
 */
package com.solvira.mytrot_chanwon.atv.like;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.like.FrgLikeArtist;
import com.solvira.mytrot_chanwon.frg.like.FrgLikeVod;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

/**
 * = 더보기 -> 즐겨찾기 =
 * Two tabs: bookmarked videos grouped by artist (FrgLikeArtist) at index 0 and all bookmarked
 * videos (FrgLikeVod) at index 1.
 */
public class AtvLike extends AtvBase {

    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    @Override
    public void setView() {
        // Reuses atv_artist because this screen needs the same slideTab and pager views.
        setView(R.layout.atv_artist);
    }

    @Override
    public void findView() {
        _slideTab = this.findViewById(R.id.slideTab);
        _pager = this.findViewById(R.id.pager);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("즐겨찾기");
        _btnTopBack.setVisibility(View.VISIBLE);
        // Hidden explicitly, unlike AtvArtist, which shows this button for search.
        _btnTopRight.setVisibility(View.GONE);

        _baseTopBottom.setVisibility(View.GONE);

        _adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
        _slideTab.setTabViewCount(2);
        _slideTab.addTab("아티스트");
        _slideTab.addTab("영상");
        _slideTab.setTabOn(0);

        _adapter.mFragments.add(new FrgLikeArtist());
        _adapter.mFragments.add(new FrgLikeVod());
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

                // Both pages added in init are FrgBase, so the cast holds for either tab index.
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
                _slideTab.setTabOn(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
