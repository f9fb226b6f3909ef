/*
 * Notice or FAQ list screen. The type comes from the launching intent and selects the API method
 * and title. Rows are fetched 30 at a time, using the "no" of the last received row as a cursor,
 * and the next page is requested when the list scrolls to the bottom. _is_more_data and
 * _is_loading gate those requests. Tapping a row either opens a web screen for blog or URL rows,
 * or expands it in place by flipping an IS_OPEN flag stored on the row's JSON and marks it read on
 * the first open.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.web.AtvWeb;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.solvira.mytrot_chanwon.view.SquareImageView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * = 설정 -> 공지사항 =
 */
public class AtvMoreNotice extends AtvBase implements GListView.IMakeView{
	

	public SliderListView _sliderList;
	public GListView _list=null;
	public View _baseNoData=null;

	/**
	 * Set to false by an empty page and back to true only by a clearing call.
	 */
	public boolean _is_more_data = true;
	/**
	 * Paging cursor: the "no" of the last row received, or -1 before the first page. A clearing
	 * call does not reset it.
	 */
	public int _last_no = -1;
	/** True while a page request is pending, so a scroll does not ask for the same page again. */
	public boolean _is_loading = false;


	/**
	 * Overwritten in getBundle from the intent extra. Any value other than "notice" is treated as
	 * FAQ.
	 */
	public String _type = "notice"; // notice / faq

	
	@Override
	public void setView() {
		setView(R.layout.atv_alrim);
	}// end method setView


	/**
	 * Requests one page. isClear restarts paging and replaces the list contents. Otherwise the
	 * page is appended. The cursor and flags are updated from the response.
	 */
	public final void callApi_notice_listing(boolean isClear) {

		if (isClear) {
			_is_more_data = true;
		}

		// A clearing call skips the pending-request check, so a refresh can overlap a
		// scroll-triggered request.
		if (! _is_more_data || (_is_loading && ! isClear)) {
			return;
		}
		_is_loading = true;


		APIInterface api = APIClient.getClient().create(APIInterface.class);
		Call<JsonObject> call;
		final Dialog dialog;

		// Sends the cursor with a page size of 30.
		call = api.notice_listing(
				_type.equals("notice") ? "notice.listing" : "faq.listing",
				SPUtil.getInstance().getUserNoEnc(this),
				_last_no, 30, "Y"
		);

		dialog = CommonUtil.show(this, null);
		call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				CommonUtil.dismiss(dialog);
				_is_loading = false;
			}

			@Override
			public void onResponse(int status, String msg, JSONObject joRet) {
				CommonUtil.dismiss(dialog);
				// Cleared in both callbacks so the next bottom scroll can request again.
				_is_loading = false;

				if (status != 0) {
					Alert alert = new Alert();
					alert.showAlert(AtvMoreNotice.this, msg);
					return;
				}


				JSONObject jo;
				JSONArray ja;
				JSONArray ja2;


				jo = CommonUtil.getJSONObject(joRet, "data");
				ja = CommonUtil.getJSONArray(jo, "list_data");
				ja2 = CommonUtil.getJSONArray(jo, "blog_data");

				// Old rows are removed only after a successful response, so they stay visible
				// while the request is in flight.
				if (isClear) {
					_list.removeAll();
				}


				//-- 최신 공지사항 번호 저장
				if (_last_no < 1 && _type.equals("notice")) {
					jo = CommonUtil.getJSONObject(ja, 0);
					int value = CommonUtil.getInteger(jo, "no");
					SPUtil.getInstance().writeInt(AtvMoreNotice.this, "spu.pn.sys", "SPU_K_LASTEST_NOTICE_NO_VIEWED", value);
				}


				//-- lastest last no
				if (ja.length() > 0) {
					jo = CommonUtil.getJSONObject(ja, ja.length() -1);
					_last_no = CommonUtil.getInteger(jo, "no");
				}


				//-- 더미 데이가 없으면 false 초기화
				if (ja.length() < 1) {
					_is_more_data = false;
					return;
				}


				//-- 블로그 정보 추가
				if (ja2 != null && ja2.length() > 0) {
					_list.addItems(ja2);
				}


				//-- 리스트에 추가
				_list.addItems(ja);


				//-- 노데이타 설정
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}
		});

	}// end method callApi_notice_listing




	@Override
	public void configureListener() {


		//-- scroll listener
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// GListView updates mIsBottom first, so the check below sees this scroll position.
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);


				// This fires on every scroll event at the bottom. The guard in
				// callApi_notice_listing drops repeats while a request is pending.
				if(_list.mIsBottom){
					// 가장 하단 스크롤
					callApi_notice_listing(false);
				}
			}
		});


	}// end method configureListener 



	@Override
	public void findView() {
		_sliderList = (SliderListView) findViewById(R.id.sliderList);
		_list = (GListView) findViewById(R.id.list);
		_baseNoData = (View) findViewById(R.id.baseNoData);
	}// end method findView



	@Override
	public boolean getBundle() {
		// Assigns _type as a side effect and returns false when the extra is absent or empty.
		return ! FormatUtil.isNullorEmpty(_type = getIntent().getStringExtra("EXTRAS_TYPE"));
	}// end method getBundle


	@Override
	public void init() {
		_txtTopTitle.setText(_type.equals("notice") ? "공지사항" : "FAQ");
		_btnTopBack.setVisibility(View.VISIBLE);
		_baseTopBottom.setVisibility(View.GONE);

		// Rows are built by makeView below using the row_notice layout.
		_list.setViewMaker(R.layout.row_notice, this);
		_list.setNoData(_baseNoData);

		callApi_notice_listing(true);
	}// end method init




	@Override
	public View makeView(final GListView.GListAdapter adapter, int position, View convert, ViewGroup parent) {
		final JSONObject json = (JSONObject)adapter.getItem(position);
		View v = convert;

		//-- 아이템 초기화
		RelativeLayout baseTitle = (RelativeLayout) v.findViewById(R.id.baseTitle);
		TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
		TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
		ImageView imgArrow = (ImageView) v.findViewById(R.id.imgArrow);
		View baseLine = (View) v.findViewById(R.id.baseLine);
		LinearLayout baseDetail = (LinearLayout) v.findViewById(R.id.baseDetail);
		TextView txtContent = (TextView) v.findViewById(R.id.txtContent);
		SquareImageView imgContent = (SquareImageView) v.findViewById(R.id.imgContent);


		//-- 바인딩
		final String IS_OPEN = CommonUtil.getString(json, "IS_OPEN", "N");

		final int no = CommonUtil.getInteger(json, "no", 0);
		final int b_no = CommonUtil.getInteger(json, "b_no", 0);
		final String img_path = CommonUtil.getString(json, "img_path");
		final String url = CommonUtil.getString(json, "url");

		String reg_dttm = CommonUtil.getString(json, "reg_dttm");
		String date;
		// Keeps the first 10 characters, so a yyyy-MM-dd HH:mm:ss value becomes yyyy.MM.dd. Values
		// of 10 characters or fewer are replaced by the current date.
		reg_dttm = reg_dttm.length() > 10 ? reg_dttm.substring(0, 10) : FormatUtil.getCurrentDate();
		date = reg_dttm.replace("-", ".");


		String content = CommonUtil.getString(json, "cont");
		// Newlines become <br> so Html.fromHtml keeps the line breaks.
		content = content.replaceAll("\n", "<br>");

		baseDetail.setVisibility(IS_OPEN.equals("Y") ? View.VISIBLE : View.GONE);


		txtTitle.setText(CommonUtil.getString(json, "subject"));

		txtContent.setLinksClickable(true);
		// Needed for links in the HTML content to respond to taps.
		txtContent.setMovementMethod(LinkMovementMethod.getInstance()); 
		txtContent.setText(Html.fromHtml(content));


		txtDate.setText(date);
		imgArrow.setImageResource(IS_OPEN.equals("Y") ? R.drawable.btn_img_up : R.drawable.btn_img_down);


		if (! FormatUtil.isNullorEmpty(img_path)) {
			// Shows a placeholder until Picasso loads the image. Rows without an image path hide
			// the image view.
			RequestCreator rc = Picasso.with(this).load(img_path);
			rc.placeholder(R.drawable.img_noimg);
			rc.into(imgContent);
			imgContent.setVisibility(View.VISIBLE);
		} else {
			imgContent.setVisibility(View.GONE);
		}




		baseTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rows with a blog number or a URL open a web screen instead of expanding.
				if (b_no > 0 || ! FormatUtil.isNullorEmpty(url)) {
					Intent intent = new Intent();
					intent.setClass(AtvMoreNotice.this, AtvWeb.class);
					intent.putExtra("EXTRAS_TYPE", "blog");
					intent.putExtra("EXTRAS_URL", url);
					startActivity(intent);
					return;
				}// end if


				try {

					//-- 읽었음 처리
					if (IS_OPEN.equals("N")) {
						APIInterface api = APIClient.getClient().create(APIInterface.class);
						Call<JsonObject> call;

						call = api.notice_read(
								_type.equals("notice") ? "notice.read" : "faq.read",
								SPUtil.getInstance().getUserNoEnc(AtvMoreNotice.this),
								no
						);

						call.enqueue(new CustomJsonHttpResponseHandler(AtvMoreNotice.this, call.toString()) {
							@Override
							public void onFailure(Call<JsonObject> call, Throwable t) {

							}

							@Override
							public void onResponse(int status, String msg, JSONObject joRet) {

							}
						});
					}

					// Flips IS_OPEN between "Y" and "N" on the row JSON. notifyDataSetChanged then
					// rebinds the row, so the new value sets its visibility and arrow.
					CommonUtil.puts(json, "IS_OPEN", "Y".endsWith(IS_OPEN) ? "N" : "Y");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Errors here are only logged, and the row keeps its previous state.
					e.printStackTrace();
				}

			}// end onClick
		});

		return v;
	}// end method makeView




	
	
}// end class AtvMoreNotice
