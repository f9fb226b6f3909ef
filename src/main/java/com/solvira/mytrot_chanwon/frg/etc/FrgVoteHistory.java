/*
 * Shows the user's vote history of type _type, paged by scrolling to the bottom of the list. init
 * only prepares the list; the first page loads when onResume calls refresh, and each resume loads
 * it again. Each page's cursor is the "no" of its last row, and _is_loading keeps scroll requests
 * one at a time. A reply with a non-zero code shows the server message in an alert and leaves the
 * list as it was.
 */
package com.solvira.mytrot_chanwon.frg.etc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVoteHistory extends FrgBase implements GListView.IMakeView
{

	/**
	 * Sent as the type parameter of every history request.
	 */
	public String _type = "GET";
	public GListView _list = null;
	public View _baseNoData;
	public TextView _txtNoData;




	/**
	 * -1 asks for the first page; after that it holds the "no" of the last row received.
	 */
	public int _last_no = -1;
	/**
	 * True while a page is on its way, so the scroll asks for the next one only after it came.
	 */
	public boolean _is_loading = false;





	@SuppressLint("ValidFragment")
	public FrgVoteHistory(){

	}


	@Override
	public void setView()
	{
		setView(R.layout.frg_point);
	}

	@Override
	public void findView()
	{
		_list = (GListView)findViewById(R.id.list);
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView)findViewById(R.id.txtNoData);
	}

	@Override
	public void init()
	{
		_list.setViewMaker(R.layout.row_point, this);
		_list.setNoData(_baseNoData);
		// No request is made here; onResume's refresh loads the first page.
		_txtNoData.setText("내역이 없습니다.");
	}

	@Override
	public void configureListener()
	{
		_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				_list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

				String msg = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);

				boolean isBottom = _list.mIsBottom;
				boolean isTop = _list.mIsTop;

				// There is no end-of-data flag here, so each bottom scroll sends another request
				// with the current cursor, once the page on its way has come.
				if (isBottom) {
					callApi_vote_get_all_history(false);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				String msg = String.format("onScrollStateChanged, scrollState : %d", scrollState);
			}
		});
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// Every resume reloads from the first page, as refresh does.
		refresh();
	}


	@Override
	public void refresh()
	{
		// Binds the views first if refresh runs before findView has set _list.
		if(_list == null) findView();

		_last_no = -1;
		_list.removeAll();
		callApi_vote_get_all_history(true);
	}



	public final void callApi_vote_get_all_history(final boolean isClear)
	{
		// A clearing call goes out even with a page still on its way; a scroll call waits.
		if(_is_loading && !isClear) return;
		_is_loading = true;

		APIInterface apiService = APIClient.getClient().create(APIInterface.class);
		// Asks for up to 30 rows of type _type after the current cursor.
		Call<JsonObject> resultCall = apiService.vote_get_all_history(SPUtil.getInstance().getUserNoEnc(getContext()), _type, 30, _last_no);

		final Dialog progDlg = CommonUtil.show(getContext(), null);
		resultCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), resultCall.toString()){
			//성공시
			@Override
			public void onResponse(int code, String message, JSONObject jsonObject) {
				// The flag and dialog are cleared before the code check, so an error reply does
				// not block later requests.
				_is_loading = false;
				CommonUtil.dismiss(progDlg);

				// A non-zero code shows the server message and returns before any rows or the
				// cursor change.
				if(code != 0) {
					Alert alert = new Alert();
					alert.showAlert(FrgVoteHistory.this.getContext(), message);
					return;
				}

				// Rows come from "data" under the key "list".
				final JSONArray list = CommonUtil.getJSONArray(CommonUtil.getJSONObject(jsonObject, "data"), "list");

				if(isClear){
					_list.removeAll();
				}

				// An empty page leaves the cursor as it was, so the next bottom scroll sends the
				// same request again.
				if(list.length() > 0){
					final JSONObject temp = CommonUtil.getJSONObject(list, list.length() - 1);
					// Example: a page whose last row has "no" 481 makes the next request start
					// from 481.
					_last_no = CommonUtil.getInteger(temp, "no");
				}

				// Called even for an empty page, so the no-data view is updated after every
				// successful reply.
				_list.addItems(list);
				_list.setNoDataVisibility(_list.getCountAll() < 1);
			}

			//실패시
			public void onFailure(Call<JsonObject> call, Throwable t) {
				_is_loading = false;
				CommonUtil.dismiss(progDlg);
			}

		});
	}


	@Override
	public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent)
	{
		JSONObject item = adapter.getItem(position);

		RelativeLayout baseTitle = (RelativeLayout)convertView.findViewById(R.id.baseTitle);
		TextView txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
		TextView txtDate = (TextView)convertView.findViewById(R.id.txtDate);
		TextView txtGubun = (TextView)convertView.findViewById(R.id.txtGubun);
		TextView txtPoint = (TextView)convertView.findViewById(R.id.txtPoint);
		View baseLine = convertView.findViewById(R.id.baseLine);

		String subject = CommonUtil.getString(item, "subject");
		String reg_dttm = CommonUtil.getString(item, "reg_dttm");
		int amount = CommonUtil.getInteger(item, "amount");
		int amount_before = CommonUtil.getInteger(item, "amount_before");
		int amount_after = CommonUtil.getInteger(item, "amount_after");

		// The date shows only its first 16 characters.
		reg_dttm = reg_dttm.substring(0, 16);

		txtTitle.setText(subject);
		txtDate.setText(reg_dttm);

		// txtGubun is always emptied, so a recycled row keeps no text from its last use.
		txtGubun.setText("");
		// The amount is shown as a whole number with the unit suffix 장.
		txtPoint.setText(amount + " 장");

		return convertView;
	}


}
