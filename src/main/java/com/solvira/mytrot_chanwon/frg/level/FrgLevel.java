/*
 * Shows a top-N level ranking with an empty-state view and the user's own rank in a list header.
 * `init` binds the header before any data arrives. Both `refresh` and `onResume` then request the
 * ranking with only the user number. A successful response replaces the rows, shows the
 * empty-state view when no rows remain, and rebinds the own-rank line from "my_ranking".
 * `makeView` draws each row and highlights the user's own row using the cached `_myUserNoEnc`.
 */
package com.solvira.mytrot_chanwon.frg.level;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgLevel extends FrgBase implements GListView.IMakeView {

	//region Member

	public View _header = null;
	public GListView _list = null;
	public View _baseNoData = null;
	public TextView _txtNoData = null;
	public TextView _txtMyRank = null;

	public String _myUserNoEnc = "";
	public String _myNick = "";

	//endregion

	//region View

	public FrgLevel() {
		super();
	}

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

	@Override
	public void findView() {
		_list = (GListView) findViewById(R.id.list);

		_header = CommonUtil.inflate(getContext(), R.layout.header_level, null);
		_list.addHeaderView(_header);

		// The empty-state views come from the fragment layout, not from the header.
		_baseNoData = findViewById(R.id.baseNoData);
		_txtNoData = (TextView) findViewById(R.id.txtNoData);
		_txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_point_rank, this);
		// The list toggles this view after each successful load, depending on whether any rows
		// exist.
		_list.setNoData(_baseNoData);
		_txtNoData.setText("내역이 없습니다.");

		JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
		_myNick = CommonUtil.getString(userInfo, "nick");
		_myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

		// Fills the own-rank line before the first response arrives, with no ranking object yet.
		setDataBinding(null);
	}

	@Override
	public void refresh() {
		if (_list == null) {
			findView();
		}

		// Rows are cleared at once and again on success, since `isClear` is true.
		_list.removeAll();
		callApi_member_get_level_top_n(true);
	}

	/**
	 * Left empty: unlike the vote ranking, this screen has no period tabs to wire up.
	 */
	@Override
	public void configureListener() {

	}

	//endregion

	//region API

	public final void callApi_member_get_level_top_n(final boolean isClear) {
        // The request sends only the user number, with no cursor or page size, so each successful
        // load replaces the whole list.
        String member_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class)
								.member_get_level_top_n(member_no_enc);
		final Dialog dialog = CommonUtil.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int errcd, String errmsg, JSONObject response) {
                CommonUtil.dismiss(dialog);

				if (errcd != 0) {
					new Alert().showAlert(FrgLevel.this.getContext(), errmsg);
					return;
				}

				JSONObject joData = CommonUtil.getJSONObject(response, "data");
				JSONArray jaList = CommonUtil.getJSONArray(joData, "list");
				JSONObject joMyLevel = CommonUtil.getJSONObject(joData, "my_ranking");
				if (isClear) {
					_list.removeAll();
				}
				_list.addItems(jaList);
				// The empty-state view is shown when the list holds no rows after adding, and
				// hidden otherwise.
				_list.setNoDataVisibility((_list.getCountAll() < 1));
				setDataBinding(joMyLevel);
			}
		});
	}

	//endregion

	//region GListAdapter.OnViewMaker

	@Override
	public View makeView(GListView.GListAdapter adapter, int pos, View view, ViewGroup parent) {
		JSONObject jo = adapter.getItem(pos);

		TextView txtRank = (TextView) view.findViewById(R.id.txtRank);
		TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
		TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);

		String member_no = CommonUtil.getString(jo, "member_no");
		String nick = CommonUtil.getString(jo, "nick").trim();
		String lv = CommonUtil.getString(jo, "lv").trim();
		String strNick = String.format("%s Lv.%s", nick, lv);
		if (member_no.equals(_myUserNoEnc)) {
			// Highlights the user's own row in orange bold when member_no matches the cached
			// `_myUserNoEnc`.
			strNick = String.format("<font color='#ff9900'><b>%s</b></font>", strNick);
		}

		txtRank.setText(CommonUtil.getString(jo, "rank"));
		txtNick.setText(Html.fromHtml(strNick));
		// Level points are read as a double and passed through `toPriceFormat` before the unit
		// "점".
		txtPoint.setText(FormatUtil.toPriceFormat(CommonUtil.getDouble(jo, "lv_pnt")) + "점");

		return view;
	}

	//endregion

	//region Method

	public final void setDataBinding(JSONObject joMyLevel) {
		String strMyRank = "";
		int rank = CommonUtil.getInteger(joMyLevel, "rank", 0);
		if (rank > 0) {
			// The rank goes through the same `toPriceFormat` as the points, unlike the vote
			// ranking screen, which prints it raw.
			strMyRank = _myNick + " <font color='red'><b>" + FormatUtil.toPriceFormat(rank) + "위</b></font>";
		} else {
			strMyRank = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";
		}
		_txtMyRank.setText(Html.fromHtml(strMyRank));
	}

	//endregion

	//region Override

	@Override
	public void onResume() {
		super.onResume();

		// Calls the API directly rather than `refresh`, so current rows stay visible until a
		// successful response clears them.
		callApi_member_get_level_top_n(true);
	}

	//endregion
}
