/*
 * Shows a paged board of fan posts in a list, with a header of sort tabs, an artist filter and a
 * tip link, and can switch the same list to a per-artist statistics view. Header taps and filter
 * changes go through callApi_list, which resets the paging cursor, swaps the row layout and starts
 * a fresh load. Scrolling to the bottom pulls further pages through callApi_board_listing, using
 * _last_no as the cursor. makeView binds each row in one of two shapes chosen by _sort, so _sort
 * must change together with the row layout. Like taps update a row in memory at once, while hate
 * taps and edits made in the detail screen are written back into the row's JSON when their results
 * arrive.
 */
package com.solvira.mytrot_chanwon.frg.vote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
 public class FrgBoard extends FrgBase implements GListView.IMakeView {

	/**
	 * List that holds both post rows and statistics rows; it receives the inflated header in
	 * findView.
	 */
	public GListView _list = null;
	public View _header = null;
	public TextView _txtSeqRecent = null;
	public TextView _txtSeqName = null;
	public TextView _txtSeqPlay = null;
	public TextView _txtST = null;

	public TextView _txtFilter = null;
	public TextView _txtTip = null;
	
	/**
	 * Paging cursor sent with each board request and replaced by the server's "last_no" after each
	 * response; "-1" asks for the first page.
	 */
	public 	String 		_last_no 			= "-1";
	/**
	 * Current mode: "recent" or "popular" list posts with infinite scroll, while "st" lists
	 * per-artist statistics in a single request without paging.
	 */
	public 	String 		_sort 				= "recent";
	/**
	 * Artist filter; any value below 1 means all artists and is sent as an empty string.
	 */
	public 	int 		_artist_no 			= -1;
	
	/**
	 * Set while a board page request is in flight, so scroll events that keep firing at the bottom
	 * don't start duplicate loads; it is cleared on both success and failure.
	 */
	public 	boolean 	_is_call_api_ing 	= false;	
	public	JSONArray	_jsonList		= null;
	/**
	 * Turns false once a page comes back empty, and stops further loads until callApi_list or
	 * refresh sets it back to true.
	 */
	public	boolean		_is_more_data		= true;

	/**
	 * Board category passed to the server; category 6 hides the artist filter label in init.
	 */
	public 	int			_category			= 1;

	/**
	 * Adapter position of the post last opened in the detail screen, used by onActivityResult to
	 * find the row to patch.
	 */
	public int _position = -1;
	

	/**
	 * Sets the row maker, hides the name tab, shows the tip link and loads the first page in the
	 * default "recent" mode with the list cleared first. For category 6 the filter label starts
	 * hidden, though tapping the recent or popular tab shows it again.
	 */
	@SuppressWarnings("deprecation")

	@Override
	public void init() {

		_list.setViewMaker(R.layout.row_board, FrgBoard.this);
		_list.setNoData(findViewById(R.id.baseNoData));
		_txtFilter.setVisibility(View.VISIBLE);
		if(_category == 6)
			_txtFilter.setVisibility(View.GONE);
		_txtSeqName.setVisibility(View.GONE);
		_txtST.setVisibility(View.VISIBLE);
		
		_txtTip.setText(Html.fromHtml("최애가수 팬들끼리만 이야기할 수 있는 별방이 생겼어요.<br><u><b><font color='#e49115'>바로 이동하기</font></b></u>"));
		_txtTip.setVisibility(View.VISIBLE);
		
		callApi_board_listing(true);
	}

	/**
	 * Wires the header taps, the write button and bottom-of-list paging. Tab and filter changes
	 * route through callApi_list, so the cursor and the more-data flag are reset before loading.
	 */
	@Override
	public void configureListener() {
		
		_txtTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The artist and its board id come from the stored user profile, not from the
				// current filter.
				JSONObject info = SPUtil.getInstance().getUserInfo(getContext());

				int artistNo = CommonUtil.getInteger(info, "artist_no");
				String artistName = CommonUtil.getString(info, "artist_name");
				String artistBoardId = CommonUtil.getString(info, "artist_board_id");
				
				// With no favourite artist set, the alert opens AtvMore on close and finishes this
				// activity together with those below it in the task that share its affinity.
				if (artistNo < 1) { // 최애 가수를 먼저 설정해주세요.
					Alert alert = new Alert();
					alert._closeListener = new InterfaceSet.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							Intent i = new Intent();
							i.setClass(getContext(), AtvMore.class);
							startActivity(i);
							getActivity().finishAffinity();
						}
					};
					alert.showAlert(getContext(), "최애 가수를 먼저 설정해주세요.");
					return;
				}

				Intent atv = new Intent();
				atv.putExtra("EXTRAS_ARTIST_NO", artistNo);
				atv.putExtra("EXTRAS_ARTIST_NAME", artistName);
				atv.putExtra("EXTRAS_ARTIST_BOARD_ID", artistBoardId);
					
				atv.setClass(getContext(), AtvStarRoomMain.class);
				startActivity(atv);
			}
		});
		
		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// After the write dialog closes, the filter is cleared and the list reloads from
				// the first page in "recent" mode.
				AlertPop alert = new AlertPop();
				alert._closeListener = new InterfaceSet.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {
						
						_artist_no = -1;
						_txtFilter.setText("전체");
						
						callApi_list("recent");
					}
				};
				alert.showWriteBoard(getContext());
				
			}
		});

		_txtFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The label works as a toggle: with no filter it opens the artist picker, with a
				// filter it clears it. The picker reloads even when it returns a null object, and
				// in that case the filter stays at all artists.
				if( _artist_no < 1 )
				{
					AlertPop alert = new AlertPop();
					alert._jsonListener = new InterfaceSet.OnClickJsonListener() {
						@Override
						public void onClick(View v, int position, JSONObject object) {
							
							if(object != null)
							{
								// While the filter is active, the label shows the artist name
								// followed by " X".
								_artist_no = CommonUtil.getInteger(object, "no");
								String name = CommonUtil.getString(object, "name");
								_txtFilter.setText( name + " X" );
							}
							
							callApi_list("recent");
						}
					};
					alert.showVoteArtist(getContext());
				}
				else
				{
					_artist_no = -1;
					_txtFilter.setText("전체");

					callApi_list("recent");
				}
			}
		});
		
		_txtSeqRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_txtFilter.setVisibility(View.VISIBLE);
				callApi_list("recent");
			}
		});
		
		_txtSeqPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_txtFilter.setVisibility(View.VISIBLE);
				callApi_list("popular");
			}
		});		
		
		// Statistics ignore the artist filter, so the filter is cleared and its label hidden
		// before loading.
		_txtST.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				_artist_no = -1;
				
				_txtFilter.setVisibility(View.GONE);
				
				callApi_list("st");
			}
		});				
	
		_list.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// GListView works out whether the last row is visible and sets mIsBottom; the
				// early-return guards in callApi_board_listing absorb the repeated callbacks that
				// arrive while the list sits at the bottom.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				if( _list.mIsBottom )
				{
					if( !_sort.equals("st") )
					{
						callApi_board_listing(false); // 가수별 통계에는 무한 스크롤링 없습니다.
					}
				}
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Binds one row from the adapter's JSON item. The branch follows _sort, which callApi_list
	 * sets in step with the layout passed to setViewMaker, so the view ids looked up here exist in
	 * the row being bound.
	 */
	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View view, ViewGroup parent) {
		final JSONObject json = adapter.getItem(position);

		if( !_sort.equals("st") )  // 게시글 목록
		{
			final int bbs_no = CommonUtil.getInteger(json, "no");
				
			CircleImageView imgProfile = view.findViewById(R.id.imgProfile);
			TextView	txtNickname = view.findViewById(R.id.txtNickname);
			TextView	txtMessage 	= view.findViewById(R.id.txtMessage);
			TextView	txtDate 	= view.findViewById(R.id.txtDate);
			
			TextView	txtLike 	= view.findViewById(R.id.txtLike);
			TextView	txtHate 	= view.findViewById(R.id.txtHate);
			TextView	txtComment 	= view.findViewById(R.id.txtComment);
			View baseLine = view.findViewById(R.id.baseLine);
			
			/// profile pic
			String profile_pic = CommonUtil.getStringUrl(json, "artist_pic");
			String artist_ko_name = CommonUtil.getString(json, "artist_name");
			int my_like_cnt = CommonUtil.getInteger(json, "my_like_cnt", 0);
			int boardNo = CommonUtil.getInteger(json, "board_no");
			String cont = CommonUtil.getString(json, "cont");
			cont = FormatUtil.replaceTag(cont);
			String reg_dttm = CommonUtil.getString(json, "reg_dttm");
			String like_cnt = CommonUtil.getString(json, "like_cnt");
			String hate_cnt = CommonUtil.getString(json, "hate_cnt");
			String comment_cnt = CommonUtil.getString(json, "comment_cnt");

			// The level suffix is shown only when the stored full-screen-ad setting is "Y";
			// otherwise the plain nickname is shown.
			if(SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y"))
			{
				String nick = CommonUtil.getString(json, "nick") + " Lv." + CommonUtil.getString(json, "lv") ;
				txtNickname.setText(nick);
			}
			else
			{
				String nick = CommonUtil.getString(json, "nick");
				txtNickname.setText(nick);
			}
			
			txtMessage.setText( Html.fromHtml(cont));
			txtDate.setText( FormatUtil.convertDateAmPmRemoveToday( reg_dttm ) );
			// A positive my_like_cnt means the current user liked the post, giving a bold count
			// and a filled heart; otherwise the count is plain and the heart empty. inc_like and
			// onActivityResult both update this field.
			if(my_like_cnt > 0){
				txtLike.setText( Html.fromHtml("좋아요 <b>"+FormatUtil.toPriceFormat(like_cnt)+"</b>"));
				txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_heart_on,0,0,0);
			}else{
				txtLike.setText( Html.fromHtml("좋아요 "+FormatUtil.toPriceFormat(like_cnt)));
				txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_heart_off,0,0,0);
			}
			txtHate.setText( "싫어요 " + FormatUtil.toPriceFormat(hate_cnt));
			txtComment.setText( "댓글 " + FormatUtil.toPriceFormat(comment_cnt));
			
			if( !FormatUtil.isNullorEmpty(profile_pic) )
			{
				Picasso.with(getContext()).load(profile_pic).fit().placeholder(R.drawable.img_noimg).into(imgProfile);
			}
			else
			{
				Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgProfile);
			}
			
			// The dislike count is hidden in every post row.
			txtHate.setVisibility(View.GONE);
			
			// 광고
			final View ad_base = view.findViewById(R.id.adViewBody);
			final AdView adView = view.findViewById(R.id.adView);

			// A banner goes into rows 2, 26, 50 and so on (every 24 rows, offset 2) unless the
			// user owns the ad-removal item; other rows hide the ad area because rows are
			// recycled.
			if( (position%24==2) && !SPUtil.getInstance().getIsHaveAdRemoveItem(getContext()))
			{
				ad_base.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout =  view.findViewById(R.id.adViewContainer);		
				AdView mAdView = new AdView(getContext());
				mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				// A recycled row still holds the banner of its last bind.
				frameLayout.removeAllViews();
				frameLayout.addView( mAdView );
				AdRequest adRequest = new AdRequest.Builder().build();
				// The ad size is computed on first use and cached in _adSize for later ad rows.
				if(_adSize == null)
				{
					_adSize = getAdSize();
				}
				_adSize.toString();
				mAdView.setAdSize(_adSize);
				mAdView.loadAd(adRequest);
			}
			else
			{
				ad_base.setVisibility(View.GONE);
			}

			// Exceptions from the like toggle are swallowed, so a tap doesn't crash the list.
			txtLike.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					try {
						inc_like(position, bbs_no);
					} catch (Exception e) {
					}
				}
			});

			txtHate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					inc_hate(position, bbs_no);
				}
			});

			// Opens the post detail with the row's JSON; request code 7419 is matched in
			// onActivityResult, which patches the row saved in _position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					_position = position;
					
					Intent atv = new Intent();
					atv.setClass(getContext(), AtvStarInfo.class);
					atv.putExtra("EXTRAS_JSON_STRING", json.toString());
					startActivityForResult(atv, 7419);
				}
			});


		}
		else // 요 부분은 st 카드뷰
		{
			TextView txtRank 			= view.findViewById(R.id.txtRank);
			CircleImageView imgProfile 	= view.findViewById(R.id.imgProfile);
			TextView txtArtist 			= view.findViewById(R.id.txtArtist);

			TextView txtBoardCount 		= view.findViewById(R.id.txtBoardCount);
			TextView txtBoardCountMy 	= view.findViewById(R.id.txtBoardCountMy);
			
			TextView txtLikeCount 		= view.findViewById(R.id.txtLikeCount);
			TextView txtLikeCountMy 	= view.findViewById(R.id.txtLikeCountMy);

			TextView txtHateCount 		= view.findViewById(R.id.txtHateCount);
			TextView txtHateCountMy 	= view.findViewById(R.id.txtHateCountMy);

			View baseLine = view.findViewById(R.id.baseLine);

			txtHateCount.setVisibility(View.GONE);
			txtHateCountMy.setVisibility(View.GONE);

			// 광고
			final View ad_base = view.findViewById(R.id.adViewBody);
			final AdView adView = view.findViewById(R.id.adView);

			// Unlike post rows, statistics rows also need the full-screen-ad setting to be "Y"
			// before a banner is shown.
			if( (position%24==2) && !SPUtil.getInstance().getIsHaveAdRemoveItem(getContext()) && SPUtil.getInstance().getAdFullScreen(getContext()).equals("Y") )
			{
				ad_base.setVisibility(View.VISIBLE);
				
				final FrameLayout frameLayout =  view.findViewById(R.id.adViewContainer);		
				AdView mAdView = new AdView(getContext());
				mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				// A recycled row still holds the banner of its last bind.
				frameLayout.removeAllViews();
				frameLayout.addView( mAdView );
				AdRequest adRequest = new AdRequest.Builder().build();
				if(_adSize == null)
				{
					_adSize = getAdSize();
				}
				_adSize.toString();
				mAdView.setAdSize(_adSize);
				mAdView.loadAd(adRequest);
			}
			else
			{
				ad_base.setVisibility(View.GONE);
			}
			
			
			
			final int artist_no = CommonUtil.getInteger(json, "no");
			final String artist_name = CommonUtil.getString(json, "name");
			final String profile_pic = CommonUtil.getStringUrl(json, "pic");
			final String rank = CommonUtil.getString(json, "rank");
			
			// The picture falls back from "pic" to "artist_pic"; with neither, the avatar is
			// hidden instead of showing a placeholder.
			String artist_pic = profile_pic;
			if( FormatUtil.isNullorEmpty(artist_pic) )
			{
				artist_pic = CommonUtil.getStringUrl(json, "artist_pic");
			}

			// 데이터 셋팅 
			txtRank.setText( FormatUtil.toPriceFormat(position+1) );
			txtArtist.setText( artist_name );
			
			txtBoardCount.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "bbs_cnt", "0")) );
			txtBoardCountMy.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "my_bbs_cnt", "0")) );

			txtLikeCount.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "like_cnt", "0")) );
			txtLikeCountMy.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "my_like_cnt", "0")) );

			txtHateCount.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "hate_cnt", "0")) );
			txtHateCountMy.setText( FormatUtil.toPriceFormat(CommonUtil.getString(json, "my_hate_cnt", "0")) );
			
			if( !FormatUtil.isNullorEmpty(artist_pic) )
			{
				Picasso.with(getContext()).load(artist_pic).fit().placeholder(R.drawable.img_noimg).into(imgProfile);
				imgProfile.setVisibility(View.VISIBLE);
			}
			else
			{
				imgProfile.setVisibility(View.GONE);
			}

			// Tapping an artist card makes that artist the filter and switches back to the recent
			// post list.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					_artist_no = artist_no;
					_txtFilter.setText( artist_name + " X" );
					_txtFilter.setVisibility(View.VISIBLE);
					callApi_list("recent");				
				}
			});
		}
		
		return view;
	}
	
	
	/**
	 * Sends the like toggle and ignores the reply, updating the row optimistically in the
	 * meantime. With like_cnt 10 and my_like_cnt 0 the row becomes 11 and 1; tapping again gives
	 * 10 and 0. A server rejection does not roll this back.
	 */
	private void inc_like(final int rowPosition, final int boardNo) {
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = apiService.board_inc_like(SPUtil.getInstance().getUserNoEnc(getContext()), boardNo);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
			}

			@Override
			public void onResponse(int code, String message, JSONObject object) {
			}
		});
		
		JSONObject json = _list.getItem(rowPosition);

		int like_cnt = CommonUtil.getInteger(json, "like_cnt");
		int my_like_cnt = 0;
		if(CommonUtil.getInteger(json, "my_like_cnt", 0) < 1)
		{
			my_like_cnt = 1;
			like_cnt = like_cnt + 1;
		}
		else
		{
			my_like_cnt = 0;
			like_cnt = like_cnt - 1;
		}
		CommonUtil.puts(json, "like_cnt", like_cnt);
		CommonUtil.puts(json, "my_like_cnt", my_like_cnt);
		
		// Rebinding all rows redraws the heart and the count from the updated JSON.
		_list.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Sends the dislike toggle and changes the row only after a reply with code 0: data "inc" adds
	 * one to hate_cnt, and any other value subtracts one. A non-zero code shows the server message
	 * when that message is not empty.
	 */
	private void inc_hate(final int rowPosition, final int boardNo) {
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call = apiService.board_inc_hate(SPUtil.getInstance().getUserNoEnc(getContext()), boardNo);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
			}

			@Override
			public void onResponse(int code, String message, JSONObject object) {
				try {
					if (code == 0) {
						String data = CommonUtil.getString(object, "data");
						JSONObject json = _list.getItem(rowPosition);
						int hate_cnt = CommonUtil.getInteger(json, "hate_cnt");
						if(data.equals("inc")){
							hate_cnt = hate_cnt + 1;
						} else {
							hate_cnt = hate_cnt - 1;
						}
						CommonUtil.puts(json, "hate_cnt", hate_cnt);
						_list.getAdapter().notifyDataSetChanged();

					} else {
						if( !FormatUtil.isNullorEmpty(message) )
						{
							Alert alert = new Alert();
							alert.showAlert(FrgBoard.this.getContext(), message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads one page of posts for the current sort, category and artist filter, 30 at a time from
	 * the _last_no cursor. With is_clear true the list is emptied before the new rows are added
	 * and then scrolled to the top; with false the rows are appended.
	 */
	public void callApi_board_listing(boolean is_clear)
    {
		// Either guard returns before any request is made: no more pages, or a load already
		// running.
		if( !_is_more_data )
			return;

    	if( _is_call_api_ing )
    		return;
    	
    	_is_call_api_ing = true;
    	
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);                	
        
        Call<JsonObject> call = apiService.board_listing(SPUtil.getInstance().getUserNoEnc(getContext()), _sort, 30, _last_no, _category, _artist_no < 1 ? "" : String.valueOf(_artist_no));
    	final Dialog dialog = CommonUtil.show(getContext(), null);
    	call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
    		@Override
    		public void onFailure(Call<JsonObject> call, Throwable t) {
    			_is_call_api_ing = false;
    			CommonUtil.dismiss(dialog);
    		}

    		// true 일때는 새로 들이 받기 false는 추가 해서 가져오기
    		@Override
    		public void onResponse(int code, String message, JSONObject object) {
    			
    			try {
    				// The in-flight flag and the progress dialog are reset before any parsing that
    				// could throw.
    				_is_call_api_ing = false;
        			CommonUtil.dismiss(dialog);
    				JSONObject data = CommonUtil.getJSONObject(object, "data");
    				
    				_jsonList = CommonUtil.getJSONArray(data, "list_data");
    				_last_no = CommonUtil.getString(data, "last_no");
    				
    				// Clearing happens before the empty check, so a filter with no posts still
    				// empties the old rows.
    				if( is_clear )
    				{
    					_list.removeAll();	
    				}
    				
    				// An empty page marks the end of the data and returns before the no-data view
    				// is updated.
    				if( _jsonList.length() < 1)
    				{
    					_is_more_data = false;
    					return;
    				}    					
    				
    				_list.addItems(_jsonList);

    				if( _list.getCountAll() < 1 )
    				{
    					_list.setNoDataVisibility(true);
    				}
    				else
    				{
    					_list.setNoDataVisibility(false);
    				}					

    				if( is_clear )
    				{
    					Handler handler = new Handler();
    		    		handler.postDelayed(new Runnable() {
    			            public void run() {
    			            	_list.smoothScrollToPosition(0);
    			            }
    			        }, 500);
    				}    				
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    	});
    }

	/**
	 * Switches the mode and starts a fresh load. It resets the cursor and the more-data flag,
	 * clears all four tab highlights, then highlights the chosen tab, sets the matching row layout
	 * and calls the matching loader with is_clear true. A sort other than the three known values
	 * leaves no tab highlighted and loads nothing.
	 */
	public void callApi_list(String sort)
	{
		try {
			_sort = sort;
			_is_more_data = true;
			_last_no = "-1";

			_txtSeqRecent.setBackground(null);
			_txtSeqName.setBackground(null);
			_txtSeqPlay.setBackground(null);
			_txtST.setBackground(null);
			
			if( _sort.equals("recent") )
			{
				_txtSeqRecent.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_list.setViewMaker(R.layout.row_board, this);
				callApi_board_listing(true);
			}
			
			if( _sort.equals("popular") )
			{
				_txtSeqPlay.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_list.setViewMaker(R.layout.row_board, this);
				callApi_board_listing(true);
			}
			
			if( _sort.equals("st") )
			{
				_txtST.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_list.setViewMaker(R.layout.row_board_st, this);
				callApi_board_artist_stat(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the whole per-artist statistics list in one request. It checks _is_more_data but
	 * neither reads nor sets _is_call_api_ing; the scroll listener never calls it, so it has no
	 * paging.
	 */
	public void callApi_board_artist_stat(boolean is_clear)
	{
		if( !_is_more_data )
			return;
		
		APIInterface apiService = APIClient.getClient().create(APIInterface.class);                	
        Call<JsonObject> call = apiService.board_artist_stat(SPUtil.getInstance().getUserNoEnc(getContext()), 99999);
    	final Dialog dialog = CommonUtil.show(getContext(), null);
    	call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
    		@Override
    		public void onFailure(Call<JsonObject> call, Throwable t) {
    			CommonUtil.dismiss(dialog);
    		}

    		// true 일때는 새로 들이 받기 false는 추가 해서 가져오기
    		@Override
    		public void onResponse(int code, String message, JSONObject object) {
    			try {
    				CommonUtil.dismiss(dialog);
    				JSONObject data = CommonUtil.getJSONObject(object, "data");
    				
    				_jsonList = CommonUtil.getJSONArray(data, "list_data");
    				_last_no = CommonUtil.getString(data, "last_no");
    				
    				if( is_clear )
    				{
    					_list.removeAll();	
    				}
    				
    				if( _jsonList.length() < 1)
    				{
    					_is_more_data = false;
    					return;
    				}    					
    				
    				_list.addItems(_jsonList);

    				
    				if( _list.getCountAll() < 1 )
    				{
    					_list.setNoDataVisibility(true);
    				}
    				else
    				{
    					_list.setNoDataVisibility(false);
    				}
    				
    				if( is_clear )
    				{
    					Handler handler = new Handler();
    		    		handler.postDelayed(new Runnable() {
    			            public void run() {
    			            	_list.smoothScrollToPosition(0);
    			            }
    			        }, 500);
    				}    				
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    	});
	}	
	
	/**
	 * Patches the row opened from makeView after the detail screen returns RESULT_OK for request
	 * 7419. If the returned JSON has del_yn "Y" the row is removed. Otherwise is_ilike is copied
	 * into both is_ilike and my_like_cnt, so the heart state in makeView follows it, and like_cnt
	 * and comment_cnt are updated too.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 7419) {
			try {
				JSONObject result = CommonUtil.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));
				JSONObject item = _list.getAdapter().getItem(_position);
				int is_ilike = CommonUtil.getInteger(result, "is_ilike");
				int like_cnt = CommonUtil.getInteger(result, "like_cnt");
				int comment_cnt = CommonUtil.getInteger(result, "comment_cnt");
				if ("Y".equals(CommonUtil.getString(result, "del_yn"))) {
					_list.getAdapter().remove(item);
				} else {
					CommonUtil.puts(item, "is_ilike", is_ilike);
					CommonUtil.puts(item, "my_like_cnt", is_ilike);
					CommonUtil.puts(item, "like_cnt", like_cnt);
					CommonUtil.puts(item, "comment_cnt", comment_cnt);
				}
				_list.getAdapter().notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ValidFragment")
	public FrgBoard() {}

	@Override
	public void setView() {
		setView(R.layout.frg_borad);
	}
	
	/**
	 * The header holding the tabs, filter and tip is inflated and added to the list here; init and
	 * configureListener dereference these fields, so they rely on this having run first.
	 */
	@Override
	public void findView() {
		_list = (GListView) findViewById(R.id.list);
		_header = CommonUtil.inflate(getContext(), R.layout.header_trot, null);
		_txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);
		_txtSeqName = _header.findViewById(R.id.txtSeqName);
		_txtSeqPlay = _header.findViewById(R.id.txtSeqPlay);
		_txtST = _header.findViewById(R.id.txtST);
		_txtFilter = _header.findViewById(R.id.txtFilter);
		_txtTip = _header.findViewById(R.id.txtTip);
		_list.addHeaderView(_header);
	}


	/**
	 * Reloads the current mode from the first page. The list is cleared up front, and callApi_list
	 * repeats the cursor reset before loading.
	 */
	@Override
	public void refresh() {
		try {
			_is_more_data = true;
			_last_no = "-1"; 
			
			if( _list != null )
			{
				_list.removeAll();
			}

			callApi_list(_sort);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}					
	}
	
}
