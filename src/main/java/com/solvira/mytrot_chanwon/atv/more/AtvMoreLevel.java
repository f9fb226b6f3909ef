/*
 * Level experience ranking screen. It hosts a single ranking fragment in a ViewPager. Slide-tab
 * clicks and page swipes both move the pager and the tab highlight to the same index, and a tab
 * click also refreshes the target fragment. The slide tab is hidden because there is only one
 * page.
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
import com.solvira.mytrot_chanwon.frg.level.FrgLevel;
import com.solvira.mytrot_chanwon.view.SlideTabView;

import org.json.JSONObject;

public class AtvMoreLevel extends AtvBase {

	/**
	 * Page list holder. An index into mFragments is also the pager position and the slide-tab tag.
	 */
	public MyFragmentPagerAdapter _adapter = null;

	public SlideTabView _slideTab = null;
	public ViewPager _pager = null;

	/**
	 * Updated only by onPageSelected.
	 */
	public int _selectedIndex; // 현재 페이지 index



	@Override
	public void setView() {
		// Uses the atv_artist layout. That layout must provide the slideTab and pager ids looked
		// up in findView.
		setView(R.layout.atv_artist);
	}// end method setView


	
	@Override
	public void configureListener() {
		// Each listener gets its own touchMgr instance. The class holds no state, so the instances
		// behave identically.
		_btnTopRight.setOnClickListener(new touchMgr());
		_slideTab.setOnTouchListener(new touchMgr());
		_slideTab.setOnClickJsonListener(new touchMgr());
		_pager.setOnPageChangeListener(new onPageChangeListener());
	}// end method configureListener 




	@Override
	public void findView() {
		_slideTab = (SlideTabView) findViewById(R.id.slideTab);
		_pager = (ViewPager) findViewById(R.id.pager);
	}// end method findView




	@Override
	public void init() {
		_txtTopTitle.setText("레벨 경험치 순위");
		_btnTopBack.setVisibility(View.VISIBLE);
		// The top-right button is hidden, so its search branch in touchMgr is not reached from
		// this screen as set up.
		_btnTopRight.setVisibility(View.GONE);

		_baseTopBottom.setVisibility(View.GONE);
		_adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());


		// With a single fragment there is nothing to switch between, so the tab strip is hidden.
		_slideTab.setVisibility(View.GONE);
		_adapter.mFragments.add(new FrgLevel());


		// 어뎁터 셋팅
		_pager.setAdapter(_adapter);


		//4. 첫번째 탭을 표시한다.
		_pager.setCurrentItem(0);
		
	}//end method init
	
	


	// 터치
	class touchMgr implements View.OnClickListener, View.OnTouchListener, InterfaceSet.OnClickJsonListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnTopRight: // 검색
				showPopSearch();
				break;
			}// end switch
		}// end method onClick


		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.slideTab:
				// Both branches are empty, so touches on the tab are observed but change nothing
				// here.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
					
				}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
				}
				break;
			}
			// Returning false leaves the touch unconsumed, so the slide tab still handles it
			// itself.
			return false;
		}

		@Override
		public void onClick(View v, int tag, JSONObject jo) {
			// 슬라이드 버튼이 눌러졌을때
			_pager.setCurrentItem(tag);
			_slideTab.setTabOn(tag);
			FrgBase f = (FrgBase)_adapter.mFragments.get(tag);
			if(f!=null){
				// Refreshes the fragment only on tab clicks, not on swipes.
				f.refresh();
			}
		}
	}// end class touchMgr




	// 뷰페이져의 페이지가 바뀌면 호출 되는 이벤트
	private class onPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// A swipe updates the index and tab highlight but does not refresh the fragment.
			_selectedIndex = position;

			_slideTab.setTabOn(position);
			
			FrgBase f = (FrgBase)_adapter.mFragments.get(position);
		}

	} // end class onPageChangeListener




}// end class AtvMoreLevel
