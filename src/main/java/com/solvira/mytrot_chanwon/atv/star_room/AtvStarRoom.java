/*
 * Shows a paged list of posts from one artist's star-room board. getBundle resolves the artist,
 * init binds the row layout and loads the first page, and reaching the bottom of the list loads
 * further pages, using the cursor the server returns. makeView fills each row, flips likes locally
 * and places inline banner ads. The detail screen (request 7419) and the write screen (request
 * 3333) return to onActivityResult, which patches one row or reloads the list. _is_call_api_ing
 * and _is_more_data keep page requests from overlapping or repeating past the end.
 */
package com.solvira.mytrot_chanwon.atv.star_room;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.star.AtvStarWrite;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvStarRoom extends AtvBase implements GListView.IMakeView{
	/**
	 * Starts at -1 so that, unless an extra or the saved user info supplies a positive number,
	 * getBundle returns false.
	 */
	public int _artist_no = -1;
	public String _artist_name = "";
	public String _artist_board_id = "";


	public GListView _list = null;
	public TextView _txtNoData = null;
	public View _baseNoData = null;

	/**
	 * Paging cursor sent with each request: "-1" asks for the first page, and every response
	 * overwrites it with the server's last_no.
	 */
	public String _last_no = "-1";
	/**
	 * Scroll paging is skipped while this is "st"; in this class it is only ever set to "recent".
	 */
	public String _sort = "recent";
	/**
	 * Set before a page request goes out and cleared in both the response and the failure
	 * callback, so scroll events cannot stack requests.
	 */
	public boolean _is_call_api_ing = false;
	public JSONArray _jsonVodList = null;
	/**
	 * Becomes false once a page comes back empty, which stops further paging until a finished
	 * write resets it.
	 */
	public boolean _is_more_data = true;

	/**
	 * Index of the row last opened, used to find which item to patch when the detail screen
	 * returns.
	 */
	public int _position = -1;

	@Override
	public boolean getBundle() {
		_artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
		_artist_name = getIntent().getStringExtra("EXTRAS_ARTIST_NAME");
		_artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");
		// If any of the three extras is missing or the number is below 1, all three are replaced
		// from the saved user info, even the ones that were present.
		if(_artist_no < 1 || FormatUtil.isNullorEmpty(_artist_name) ||FormatUtil.isNullorEmpty(_artist_board_id)){
			JSONObject info = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
			_artist_no = CommonUtil.getInteger(info, "artist_no");
			_artist_name = CommonUtil.getString(info, "artist_name");
			_artist_board_id = CommonUtil.getString(info, "artist_board_id");

		}

		if(_artist_no <= 0) return false;
		return true;
	}

	@Override
	public void findView() {
		_list = findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = findViewById(R.id.txtNoData);

		_txtNoData.setText("별방에서 첫 게시글을 작성해주세요.");
		// The list shows this placeholder when setNoDataVisibility is called with true after a
		// page loads.
		_list.setNoData(_baseNoData);
	}

	@Override
	public void setView() {
		setView(R.layout.frg_borad);
	}

	@Override
	public void init() {
		_txtTopTitle.setText("별방 이야기");
		_baseTopBottom.setVisibility(View.GONE);

		_list.setViewMaker(R.layout.row_board, this);
		// true makes the response clear the list before adding the first page.
		callApi_board_listing(true);


		_adFullManager.initAd_Only_Interstitial(Constants.enum_ad.none);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			// A post was written, so the paging state is reset and the list reloads from the first
			// page; the reload is skipped if a request is still in flight.
			if (requestCode == 3333) {
				try {
					_sort = "recent";
					_is_more_data = true;
					_last_no = "-1";
					callApi_board_listing(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == 7419) {
				try {
					// The detail screen sends back the post's current like, comment and deletion
					// state as a JSON string.
					JSONObject jsonInfo = CommonUtil.createObject(data.getStringExtra("EXTRAS_JSON_STRING"));
					JSONObject jsonTemp = _list.getAdapter().getItem(_position);

					int is_ilike = CommonUtil.getInteger(jsonInfo, "is_ilike");
					int like_cnt_total = CommonUtil.getInteger(jsonInfo, "like_cnt");
					int comment_cnt = CommonUtil.getInteger(jsonInfo, "comment_cnt");

					String del_yn = CommonUtil.getString(jsonInfo, "del_yn");
					// A post deleted on the detail screen is removed here, so no reload is needed.
					if("Y".equals(del_yn)){
						_list.getAdapter().remove(jsonTemp);
					}else{
						CommonUtil.puts(jsonTemp, "is_ilike", is_ilike);
						// my_like_cnt mirrors is_ilike because makeView reads my_like_cnt to
						// choose the heart icon.
						CommonUtil.puts(jsonTemp, "my_like_cnt", is_ilike);
						CommonUtil.puts(jsonTemp, "like_cnt", like_cnt_total);
						CommonUtil.puts(jsonTemp, "comment_cnt", comment_cnt);
					}
					_list.getAdapter().notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void configureListener() {
		findViewById(R.id.btnWrite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = SPUtil.getInstance().getBoardEnterCount(AtvStarRoom.this);
				int adTerm = SPUtil.getInstance().getRepeatPpomkkiAd(AtvStarRoom.this);

				// An interstitial comes before the writer only when the ad quota is positive and
				// the enter count is a multiple of the ad term. For example, a count of 6 with a
				// term of 3 shows the ad, and the writer opens once it closes.
				if (_adFullManager != null && _adFullManager.canShowAdCount_Interstitial() > 0) {
					if ((count % adTerm) == 0) {
						_adFullManager._onAdCompleteMissionListener = new InterfaceSet.OnAdCompleteListener() {
							@Override
							public void onAdClose() {
								// The listener is cleared first so that later ad closes do not
								// open the writer again.
								_adFullManager._onAdCompleteMissionListener = null;

								Intent intent = new Intent();
								intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
								intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
								intent.setClass(AtvStarRoom.this, AtvStarWrite.class);
								startActivityForResult(intent, 3333);
							}
						};
						_adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.full);
						// Returning here keeps the writer from also opening directly below.
						return;
					}
				}

				Intent intent = new Intent();
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
				intent.putExtra("EXTRAS_ARTIST_NO", _artist_no);
				intent.setClass(AtvStarRoom.this, AtvStarWrite.class);
				startActivityForResult(intent, 3333);
			}
		});

		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

				// mIsBottom is updated by the _list.onScroll call above; repeated bottom events
				// are absorbed by the guards in callApi_board_listing.
				if(_list.mIsBottom && !_sort.equals("st")){
					callApi_board_listing(false);
				}
			}
		});

	}

	@Override
	public View makeView(GListView.GListAdapter adapter, final int position, View view, ViewGroup parent) {
		final JSONObject jsonTemp = adapter.getItem(position);
		// Captured as final so the like click handler can send this post's number.
		final int bbs_no = CommonUtil.getInteger(jsonTemp, "no");
		String img_01 = CommonUtil.getStringUrl(jsonTemp, "img01");
		String nickname = CommonUtil.getString(jsonTemp, "nick");
		String artist_name = CommonUtil.getString(jsonTemp, "artist_name");
		// A missing my_like_cnt counts as not liked.
		int is_ilike = CommonUtil.getInteger(jsonTemp, "my_like_cnt", 0);
		int artist_board_no = CommonUtil.getInteger(jsonTemp, "board_no");

		String cont = CommonUtil.getString(jsonTemp, "cont");
		cont = FormatUtil.replaceTag(cont);
		String dttm = CommonUtil.getString(jsonTemp, "reg_dttm");

		CircleImageView imgProfile = view.findViewById(R.id.imgProfile);
		ImageView img01 = view.findViewById(R.id.img01);
		TextView txtNickname = view.findViewById(R.id.txtNickname);
		TextView txtMessage = view.findViewById(R.id.txtMessage);
		TextView txtDate = view.findViewById(R.id.txtDate);
		TextView txtLike = view.findViewById(R.id.txtLike);
		TextView txtHate = view.findViewById(R.id.txtHate);
		TextView txtComment = view.findViewById(R.id.txtComment);
		View baseLine = view.findViewById(R.id.baseLine);
		View baseLeft = view.findViewById(R.id.baseLeft);
		View baseRight = view.findViewById(R.id.baseRight);

		baseLeft.setVisibility(View.GONE);
		baseRight.setVisibility(View.VISIBLE);

		if(FormatUtil.isNullorEmpty(img_01)){
			img01.setVisibility(View.GONE);
		}else{
			// Clipping to the outline trims the loaded image to the shape of this rounded
			// background.
			Drawable d = getDrawable(R.drawable._s_background_rounding);
			img01.setClipToOutline(true);
			img01.setBackground(d);

			RequestCreator creator = Picasso.with(this).load(img_01);
			creator.fit();
			creator.placeholder(R.drawable.img_noimg).into(img01, null);
			img01.setVisibility(View.VISIBLE);
		}

		String like = "";
		// When the post is liked, the count is wrapped in a bold tag and shown with the filled
		// heart; otherwise the plain count goes with the empty heart.
		if(is_ilike > 0){
			like = "좋아요 <b>" + FormatUtil.toPriceFormat(CommonUtil.getString(jsonTemp, "like_cnt")) + "</b>";
			txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_heart_on, 0, 0, 0);
		}else {
			like = ("좋아요 " + FormatUtil.toPriceFormat(CommonUtil.getString(jsonTemp, "like_cnt")));
			txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_heart_off, 0, 0, 0);
		}

		txtNickname.setText(nickname + " Lv." + CommonUtil.getString(jsonTemp, "lv"));
		txtLike.setText(Html.fromHtml(like));
		txtHate.setText("싫어요 " + FormatUtil.toPriceFormat(CommonUtil.getString(jsonTemp, "hate_cnt")));
		txtComment.setText("댓글 " + FormatUtil.toPriceFormat(CommonUtil.getString(jsonTemp, "comment_cnt")));
		txtMessage.setText(Html.fromHtml(cont));
		txtDate.setText(FormatUtil.convertDateAmPmRemoveToday(dttm));

		txtHate.setVisibility(View.GONE);

		View adViewBody = view.findViewById(R.id.adViewBody);
		AdView adView = view.findViewById(R.id.adView);



		// A banner goes into rows whose position leaves 2 when divided by 24, e.g. positions 2, 26
		// and 50, unless the user owns the ad-removal item.
		if ((position % 24) == 2 && !SPUtil.getInstance().getIsHaveAdRemoveItem(AtvStarRoom.this)) {
			adViewBody.setVisibility(View.VISIBLE);
			FrameLayout adContainerView = view.findViewById(R.id.adViewContainer);
			AdView adView1 = new AdView(this);
			adView1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			// A reused row still holds the banner of its last bind.
			adContainerView.removeAllViews();
			adContainerView.addView(adView1);

			// Start loading the ad in the background.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView1.setAdSize(getAdSizeInfo());
			adView1.loadAd(adRequest);


		} else {
			adViewBody.setVisibility(View.GONE);
		}

		txtLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The like request is sent and its response is ignored, so the count below
					// flips locally whatever the server answers.
					Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(AtvStarRoom.this), bbs_no, _artist_board_id);
					call.enqueue(new CustomJsonHttpResponseHandler(AtvStarRoom.this, call.toString()) {
						@Override
						public void onResponse(int statusCode, String strJson, JSONObject json) {

						}

						@Override
						public void onFailure(Call<JsonObject> call, Throwable t) {

						}
					});

					// The item is fetched again by position when the click happens, and its fields
					// are edited in place.
					JSONObject jsonTemp = _list.getItem(position);
					int like_cnt = CommonUtil.getInteger(jsonTemp, "like_cnt");
					int my_like_cnt = CommonUtil.getInteger(jsonTemp, "my_like_cnt", 0);

					// Toggle: like_cnt 10 with my_like_cnt 0 becomes 11 and 1, and a second click
					// returns it to 10 and 0.
					if (my_like_cnt < 1) {
						CommonUtil.puts(jsonTemp, "like_cnt", like_cnt + 1);
						CommonUtil.puts(jsonTemp, "my_like_cnt", 1);
					} else {
						CommonUtil.puts(jsonTemp, "like_cnt", like_cnt - 1);
						CommonUtil.puts(jsonTemp, "my_like_cnt", 0);
					}
					_list.getAdapter().notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored so that onActivityResult for 7419 knows which row to update or remove.
				_position = position;
				Intent intent = new Intent();
				intent.setClass(AtvStarRoom.this, AtvStarRoomInfo.class);
				intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
				intent.putExtra("EXTRAS_JSON_STRING", jsonTemp.toString());
				startActivityForResult(intent, 7419);
			}
		});


		return view;
	}

	// 별방 불러오기
	public final void callApi_board_listing(final boolean is_first) {
		// Nothing is sent after an empty page or while a request is pending; this also applies to
		// first-page reloads.
		if(!_is_more_data || _is_call_api_ing) return;
		_is_call_api_ing = true;

		// Requests up to 30 posts for this board, starting from the _last_no cursor.
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).boardStar_listing(
				SPUtil.getInstance().getUserNoEnc(AtvStarRoom.this), _artist_board_id, 30, _last_no);
		// A progress dialog covers each page load and is dismissed in both callbacks.
		final Dialog dialog = CommonUtil.show(AtvStarRoom.this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(AtvStarRoom.this, call.toString()) {
			@Override
			public void onResponse(int statusCode, String strJson, JSONObject jsonObject) {
				try {
					_is_call_api_ing = false;
					CommonUtil.dismiss(dialog);

					jsonObject = CommonUtil.getJSONObject(jsonObject, "data");
					_jsonVodList = CommonUtil.getJSONArray(jsonObject, "list_data");
					_last_no = CommonUtil.getString(jsonObject, "last_no");

					// A first-page load clears the old rows before the emptiness check, so an
					// empty board leaves the list empty.
					if(is_first) _list.removeAll();
					// An empty page ends paging and returns before the items and the no-data view
					// are updated.
					if(_jsonVodList.length() < 1){
						_is_more_data = false;
						return;
					}

					_list.addItems(_jsonVodList);
					// The placeholder is shown only while the list holds no items at all.
					_list.setNoDataVisibility(_list.getCountAll() < 1);

					if(is_first) {
						// After a first-page load, the list scrolls back to the top after a 500 ms
						// delay.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								_list.smoothScrollToPosition(0);
							}
						}, 500);
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// A failure leaves _last_no and _is_more_data unchanged, so the next scroll to the
				// bottom retries the same page.
				_is_call_api_ing = false;
				CommonUtil.dismiss(dialog);
			}
		});
	}
}
