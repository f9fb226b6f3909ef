/*
 * Gallery screen that shows board posts two per row in a GMultiListView, loaded page by page from
 * board_listing. The sort buttons and the artist filter go through callApi_list, which resets the
 * cursor and requests a first page. Reaching the bottom of the list requests the next page from
 * _last_no. makeView binds each row pair through setViewBinding, and a tap opens the detail
 * screen. Results from the detail screen (7419) and the write screen (3333) either patch the
 * tapped item in place or reload the list. _call_list and _is_call_api_ing keep one request in
 * flight and drop answers that are out of date.
 */
package com.solvira.mytrot_chanwon.atv.star;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GMultiListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStar extends AtvBase implements GMultiListView.IMakeView {

	/* *****************************************************************************************
	 * Declaration variables
	 * ***************************************************************************************** */

	public GMultiListView _multiList = null;
	public SliderListView _sliderList;
	public View _header = null;
	public TextView _txtFilter = null, _txtSeqRecent = null, _txtSeqComment = null, _txtSeqLike = null;
	
	/**
	 * _sort holds one of "recent", "comment" or "popular". "-1" is the cursor sent for a first
	 * page.
	 */
	public String _last_no = "-1", _sort = "recent";					//마지막 게시물 고유번호. 무한 스크롤시 사용됨
	/**
	 * -1 means no artist filter. Only values above 0 are sent to the server.
	 */
	public int _artist_no = -1;
	
	//페이징 관련
	public boolean _is_more_data = true;
	/**
	 * Set while a page request is in flight, so scroll events do not stack duplicate requests.
	 */
	public boolean _is_call_api_ing = false;
	/**
	 * Compared with the call in each callback. A newer request replaces it, so answers to older
	 * calls return early.
	 */
	public Call<JsonObject> _call_list = null;	//응답을 목록에 받을 요청

	/* *****************************************************************************************
	 * 액티비티 life cycle 관련
	 * ***************************************************************************************** */	
	@Override
	public void setView() {
		setView(R.layout.atv_star);
	}
	@Override
	public void findView() {
		_sliderList = findViewById(R.id.sliderList);
		_multiList = findViewById(R.id.multiList);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header holds the filter and sort views, so it is inflated and attached before they
		// are looked up inside it.
		_header = inflater.inflate(R.layout.header_gallery, null);
		_multiList.addHeaderView(_header);
		
		_txtFilter = _header.findViewById(R.id.txtFilter);		//앨범필터링
		_txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);		//정렬:최신순
		_txtSeqComment = _header.findViewById(R.id.txtSeqComment);		//정렬:댓글순
		_txtSeqLike = _header.findViewById(R.id.txtSeqLike);		//정렬:좋아요순
	}
	@Override
	public void configureListener() {

		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//impl code -  일정 회수의 액션후 FULL AD를 실행한다
				int board_enter_count = SPUtil.getInstance().getBoardEnterCount(AtvStar.this);
				// The full-screen ad is due when the entry count is a multiple of this limit. For
				// example, count 6 with limit 3 shows the ad, while count 7 goes straight to the
				// write screen.
				int ppomkki_limit_all_exposure = SPUtil.getInstance().getRepeatPpomkkiAd(AtvStar.this);

				if(  _adFullManager!=null
						&& _adFullManager.canShowAdCount_Interstitial() > 0
						&& board_enter_count % ppomkki_limit_all_exposure == 0){
					// 광고가 닫힌 뒤 글쓰기 화면으로 이동한다
					_adFullManager._onAdCompleteMissionListener = new InterfaceSet.OnAdCompleteListener() {
						@Override
						public void onAdClose() {
							// Cleared first so that a later ad close does not open the write
							// screen again.
							_adFullManager._onAdCompleteMissionListener = null;

							Intent in = new Intent();
							in.setClass(AtvStar.this, AtvStarWrite.class);
							// Request code 3333 makes onActivityResult reload the list by newest
							// on success.
							startActivityForResult(in, 3333);
						}
					};
					_adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.full);
				} else{
					Intent in = new Intent();
					in.setClass(AtvStar.this, AtvStarWrite.class);
					startActivityForResult(in, 3333);
				}
			}
		});

		_txtFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value below 1 means no filter is set, so a tap opens the artist picker.
				// Otherwise the tap clears the filter.
				if( _artist_no < 1) {
					AlertPop pop = new AlertPop();
					pop._jsonListener = new InterfaceSet.OnClickJsonListener() {
						@Override
						public void onClick(View v, int position, JSONObject jvalue) {
							// A null selection leaves the filter unchanged, but the list is still
							// reloaded by newest.
							if (jvalue != null) {
								_artist_no = CommonUtil.getInteger(jvalue, "no");
								String artist_name = CommonUtil.getString(jvalue, "name");

								_txtFilter.setText(artist_name + " X");
							}
							callApi_list("recent");							//최신순 정렬(날짜) 호출
						}
					};
					pop.showVoteArtist(AtvStar.this, false, "", true);
				} else {

					_artist_no = -1;
					_txtFilter.setText("전체");
					callApi_list("recent");							//최신순 정렬(날짜) 호출
				}
			}
		});
		
		_txtSeqRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callApi_list("recent");
			}
		});
		
		_txtSeqComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callApi_list("comment");
			}
		});
		
		_txtSeqLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callApi_list("popular");
			}
		});
		
		_multiList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The scroll is forwarded to the list before mIsBottom is read.
				_multiList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				
				if(_multiList.mIsBottom) {
					// Fires on every scroll event at the bottom. callApi_boardlist ignores the
					// call while a request is running or once no data is left.
					callApi_boardlist(false);
				}
			}
		});

	}
	
	@Override
	public void init() {
		_canFinish = true;
		_menuIndex = 3;
		_txtTopTitle.setText("갤러리");
		_txtFilter.setVisibility(View.VISIBLE);
		// Each adapter item is a list of up to two posts, and makeView renders them side by side.
		_multiList.setRowItemCounts(2);
		_multiList.mResourceID = R.layout.row_star;
		_multiList.mMv = this;
		//api 호출
		callApi_list("recent");
		_adFullManager.initAd_Only_Interstitial(Constants.enum_ad.none);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//성공
		if (resultCode == RESULT_OK) {
			try {

				// The write screen returned OK, so the list restarts from the newest posts.
				if( requestCode == 3333){
					callApi_list("recent");
				}

				//갤러리 상세보기에서 반환 되는 경우
				if( requestCode == 7419) {

					// The detail screen sends back the post as a JSON string holding its current
					// counts and delete flag.
					JSONObject jsonInfo = CommonUtil.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));

					String del_yn = CommonUtil.getString(jsonInfo, "del_yn");
					int no = CommonUtil.getInteger(jsonInfo, "no");
					int read_cnt = CommonUtil.getInteger(jsonInfo, "read_cnt");
					int comment_cnt = CommonUtil.getInteger(jsonInfo, "comment_cnt");
					int like_cnt = CommonUtil.getInteger(jsonInfo, "like_cnt");

					//삭제의 경우는 리스트를 새롭게 갱신한다
					if( "Y".equals(del_yn) ) {
						callApi_list("recent");
					} else {
						if( _selectedJson != null ) {
							// _selectedJson is the object the adapter returned for the tapped
							// cell. Writing the new counts into it and notifying the adapter
							// redraws that cell without a reload.
							CommonUtil.puts( _selectedJson, "like_cnt", like_cnt );
							CommonUtil.puts( _selectedJson, "comment_cnt", comment_cnt );
							CommonUtil.puts( _selectedJson, "read_cnt", read_cnt );

							_multiList.getAdapter().notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				// Any exception here, such as a null result intent, is only printed, and the list
				// is left as it was.
				e.printStackTrace();
			}
		}
	}
	
	
	/* *****************************************************************************************
	 * 사용자 정의 함수
	 * ***************************************************************************************** */
	
	public final void callApi_list(String sort) {
		// Sort, paging flag and cursor are reset before the request, so the next page always
		// follows the new order.
		_sort = sort;
		_is_more_data = true;
		_last_no = "-1";

		//정렬 버튼 초기화
		_txtSeqRecent.setBackground(null);
		_txtSeqComment.setBackground(null);
		_txtSeqLike.setBackground(null);

		//선택된 정렬 버튼 표시
		if( _sort.equals("recent") ) {
			_txtSeqRecent.setBackground(getDrawable(R.drawable.bg_typebox_ent));
			callApi_boardlist(true);
		}

		if( _sort.equals("comment") ) {
			_txtSeqComment.setBackground(getDrawable(R.drawable.bg_typebox_ent));
			callApi_boardlist(true);
		}

		if( _sort.equals("popular") ) {
			_txtSeqLike.setBackground(getDrawable(R.drawable.bg_typebox_ent));
			callApi_boardlist(true);
		}
	}
	
	public JSONObject _selectedJson = null;
	
	public final void setViewBinding(final SquareImageView imgView, TextView txtInfo, final JSONObject oneItem) {
		// A cell with an empty img01 is hidden with INVISIBLE rather than GONE, so it still takes
		// its space in the row.
		String imgPath = CommonUtil.getString(oneItem, "img01");

		if (!FormatUtil.isNullorEmpty(imgPath)) {
			// the media host is the setting media.base_url
			final String desturl = CommonUtil.getStringUrl(oneItem, "img01");
			
			// The rounded background together with clipToOutline clips the loaded image to the
			// rounded outline.
			imgView.setBackground(getDrawable(R.drawable._s_background_rounding));
			imgView.setClipToOutline(true);
			Picasso.with(this).load(desturl).fit().placeholder(R.drawable.img_noimg).into(imgView, null);
			
			imgView.setVisibility(View.VISIBLE);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//detail 보여줌
					_selectedJson = oneItem;

					Intent in = new Intent();
					in.setClass(AtvStar.this, AtvStarInfo.class);
					in.putExtra("EXTRAS_JSON_STRING", oneItem.toString());
					// Request code 7419 routes the detail result to the in-place update or reload
					// branch.
					startActivityForResult(in, 7419);
				}
			});
		}
		else
		{
			imgView.setVisibility(View.INVISIBLE);
			txtInfo.setVisibility(View.INVISIBLE);
			return;
		}
		
		// Likes, comments and views are each passed through toPriceFormat before being shown.
		txtInfo.setText(String.format("좋아요 %s | 댓글 %s | 조회 %s",
				FormatUtil.toPriceFormat(CommonUtil.getString(oneItem, "like_cnt"))
				, FormatUtil.toPriceFormat(CommonUtil.getString(oneItem, "comment_cnt"))
				, FormatUtil.toPriceFormat(CommonUtil.getString(oneItem, "read_cnt"))));
		txtInfo.setVisibility(View.VISIBLE);
	}
	
	/* *****************************************************************************************
	 * 리스트 이벤트 처리
	 * ***************************************************************************************** */
	@Override
	public View makeView(GMultiListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {	
		// object02 is null when the last row holds only one post.
		final ArrayList<JSONObject> listItem = adapter.getItem(position);
		int len = listItem.size();
		final JSONObject object01;
		final JSONObject object02;
		
		if(len > 0)
			object01 = listItem.get(0);
		else
			object01 = null;
		
		if(len > 1)
			object02 = listItem.get(1);
		else
			object02 = null;
		
		
		final SquareImageView img01 = convertView.findViewById(R.id.img01);
		final SquareImageView img02 = convertView.findViewById(R.id.img02);
		
		TextView txtInfo01 = convertView.findViewById(R.id.txtInfo01);
		TextView txtInfo02 = convertView.findViewById(R.id.txtInfo02);

		setViewBinding(img01, txtInfo01, object01);
		setViewBinding(img02, txtInfo02, object02);

		//광고
		final FrameLayout adViewContainer = convertView.findViewById(R.id.adViewContainer);

		// A banner goes into rows 2, 26, 50 and so on (position % 24 == 2), only for users without
		// the ad-remove item and with the full-screen ad setting "Y".
		if( position % 24 == 2 && !SPUtil.getInstance().getIsHaveAdRemoveItem(this) && SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
			adViewContainer.setVisibility(View.VISIBLE);

			final AdView adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			// A reused row still holds the banner of its last bind.
			adViewContainer.removeAllViews();
			adViewContainer.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.setAdSize(getAdSizeInfo());
			adView.loadAd(adRequest);

		} else {
			// Other rows hide the container, so a recycled row does not show a banner from an
			// earlier bind.
			adViewContainer.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	
	
	/* *****************************************************************************************
	 * 주요로직 요청
	 * ***************************************************************************************** */
	public final void callApi_boardlist(boolean is_first) {

		// A first page clears the list and cursor so the new order or filter starts from the top.
		// It is sent even while an older page is loading; that page's answer is then dropped.
		if( is_first ) {
			_is_more_data = true;
			_last_no = "-1";
			_multiList.removeAll();
			_is_call_api_ing = false;
		}
		
		// 더 받을 데이터가 없거나 호출 중이면 요청하지 않는다
		if( !_is_more_data || _is_call_api_ing ) return;
		_is_call_api_ing = true;


		//api 인터페이스 호출 
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		
		Call<JsonObject> call;

		// The arguments are the encrypted user number, the sort, a page size of 30, the cursor, 2,
		// and the artist number or an empty string when no filter is set.
		call = apiService.board_listing(
				SPUtil.getInstance().getUserNoEnc(this)
				, _sort
				, 30
				, _last_no
				, 2
				, _artist_no > 0 ? String.valueOf(_artist_no) : "");
		_call_list = call;
		
		// Each request shows its own progress dialog, which is dismissed in both callbacks.
		final Dialog progressDialog = CommonUtil.show(AtvStar.this, null);
		final String url = call.toString();
		call.enqueue(new CustomJsonHttpResponseHandler(AtvStar.this, url) {
			@Override
			public void onResponse(int code, String msg, JSONObject json) {
				// The dialog is closed before the stale check, so even a dropped answer removes
				// its dialog.
				CommonUtil.dismiss(progressDialog);
				if(call != _call_list) return;
				_is_call_api_ing = false;
				
				// On a non-zero code the message is shown and _is_more_data stays true, so a later
				// scroll tries the same page again.
				if(code != 0) {
					new Alert().showAlert(AtvStar.this, msg);
					return;
				}

				JSONObject data = CommonUtil.getJSONObject(json, "data");
				
				JSONArray list_data = CommonUtil.getJSONArray(data, "list_data");
				
				//데이터가 더이상 없으면 카운터를 끔
				if(list_data.length() < 1){
					_is_more_data = false;
					return;
				}
				
				// The server's last_no becomes the cursor for the next page.
				_last_no = CommonUtil.getString(data, "last_no");
				_multiList.addItems(list_data);
			}
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) { 
				CommonUtil.dismiss(progressDialog);
				if(call != _call_list) return;
				// After a failure the flag is cleared, so scrolling to the bottom retries the same
				// cursor.
				_is_call_api_ing = false;
			}
		});
	}
}
