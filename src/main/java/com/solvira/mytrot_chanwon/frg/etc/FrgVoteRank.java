/*
 * Shows a paged vote ranking with a header that holds the last update time, week/month tabs and
 * the user's own rank. A reload sets `_last_no` back to 0 and sends a request. It can start from
 * `refresh`, `onResume` or a tab click. The request carries `_type`, a page size of 100, the
 * `_last_no` cursor and `_term`. On success the response replaces the rows when asked to clear,
 * stores the server's next cursor and fills the header. `makeView` draws each row and highlights
 * the user's own row using `_myNick` and `_myUserNoEnc`, which `init` caches from stored
 * preferences.
 */
package com.solvira.mytrot_chanwon.frg.etc;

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
public class FrgVoteRank extends FrgBase implements GListView.IMakeView {

	/**
	 * Passed unchanged as the second API argument; nothing in this class assigns it.
	 */
	public String _type = "GET";
	public GListView _list = null;
	public View _header = null;
	public TextView _txtUpdateDate = null;
	public TextView _txtSeqAll = null;
	public TextView _txtSeqWeek = null;
	public TextView _txtSeqMonth = null;
	public TextView _txtMyRank = null;

	/**
	 * Paging cursor sent with each request: 0 means start from the top, and after each successful
	 * response it holds the server's "last_no" (0 if missing).
	 */
	public int _last_no = 0;
	/**
	 * Sent as the ranking period; only the tab click handlers change it.
	 */
	public String _term = "week"; // week, month, all

	public String _myNick = "";
	public String _myUserNoEnc = "";

	//region View

	public FrgVoteRank() {
		super();
	}

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

	@Override
	public void findView() {
		_list = (GListView) findViewById(R.id.list);

		// The header is inflated without a parent and added to the list, so it scrolls with the
		// rows; the text views below are looked up inside it, not in the fragment layout.
		_header = CommonUtil.inflate(getContext(), R.layout.header_rank, null);
		_list.addHeaderView(_header);

		_txtUpdateDate = (TextView)_header.findViewById(R.id.txtUpdateDate);
		_txtSeqWeek = (TextView)_header.findViewById(R.id.txtSeqWeek);
		_txtSeqMonth = (TextView)_header.findViewById(R.id.txtSeqMonth);
		_txtSeqAll = (TextView)_header.findViewById(R.id.txtSeqAll);
		_txtMyRank = (TextView)_header.findViewById(R.id.txtMyRank);
	}

	@Override
	public void init() {
		_list.setViewMaker(R.layout.row_point_rank, this);

		_txtMyRank.setText("");

		// Cached once here and read by `makeView` and `setDataBinding`; until `init` runs both
		// stay empty strings, so no row would be highlighted.
		JSONObject userInfo = SPUtil.getInstance().getUserInfo(getContext());
		_myNick = CommonUtil.getString(userInfo, "nick");
		_myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

		JSONObject info;
		try {
			// On any read failure an empty object is used instead, so a tab is hidden only when
			// its stored flag is exactly "N".
			info = SPUtil.getInstance().readJSONObject(getContext(), "spu.pn.user", "SPU_K_BTN_INFO");
		} catch (Exception e) {
			e.printStackTrace();
			info = new JSONObject();
		}
		String btn_week = CommonUtil.getString(info, "btn_week");
		String btn_month = CommonUtil.getString(info, "btn_month");
		if ("N".equals(btn_week)) {
			_txtSeqWeek.setVisibility(View.GONE);
		}
		if ("N".equals(btn_month)) {
			_txtSeqMonth.setVisibility(View.GONE);
		}
		_txtSeqAll.setVisibility(View.GONE); // 전체는 사용안함
	}

	@Override
	public void refresh() {
		if (_list == null) {
			findView();
		}

		// Restart paging from the first page; rows are cleared now and again when the response
		// arrives, because `isClear` is true.
		_last_no = 0;
		_list.removeAll();
		callApi_vote_ranking_get_all(true);
	}

	@Override
	public void configureListener() {
		// Each tab sets its term, resets the cursor, marks itself with the selected background and
		// clears the other two, then reloads. Old rows stay on screen until a successful response
		// clears them.
		_txtSeqWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_term = "week";
				_last_no = 0;
				_txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_txtSeqMonth.setBackground(null);
				_txtSeqAll.setBackground(null);
				callApi_vote_ranking_get_all(true);
			}
		});
		_txtSeqMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_term = "month";
				_last_no = 0;
				_txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_txtSeqWeek.setBackground(null);
				_txtSeqAll.setBackground(null);
				callApi_vote_ranking_get_all(true);
			}
		});
		_txtSeqAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_term = "all";
				_last_no = 0;
				_txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
				_txtSeqMonth.setBackground(null);
				_txtSeqWeek.setBackground(null);
				callApi_vote_ranking_get_all(true);
			}
		});
	}

	//endregion

	//region API

	public final void callApi_vote_ranking_get_all(final boolean isClear) {
        // A progress dialog is shown before the request is queued and dismissed on both the
        // failure and response paths.
        String member_no_enc = SPUtil.getInstance().getUserNoEnc(getContext());
		Call<JsonObject> call = APIClient.getClient().create(APIInterface.class)
								.vote_ranking_get_all(member_no_enc, _type, 100, _last_no, _term);
		final Dialog dialog = CommonUtil.show(getContext(), null);
		call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
			}

			@Override
			public void onResponse(int errcd, String errmsg, JSONObject response) {
                CommonUtil.dismiss(dialog);

				// A non-zero error code shows the server message and leaves the rows, the cursor
				// and the header unchanged.
				if (errcd != 0) {
					new Alert().showAlert(FrgVoteRank.this.getContext(), errmsg);
					return;
				}

				JSONObject joData = CommonUtil.getJSONObject(response, "data");
				JSONArray jaList = CommonUtil.getJSONArray(joData, "list");
				// Rows are cleared only after a successful response, so a failed reload keeps the
				// previous list visible.
				if (isClear) {
					_list.removeAll();
				}
				JSONObject joMyRanking = CommonUtil.getJSONObject(joData, "my_ranking");
				// The next request continues from this cursor unless a reload resets it to 0.
				_last_no = CommonUtil.getInteger(joData, "last_no", 0);
				_list.addItems(jaList);

				// The update time comes from the first row's "reg_dttm"; with an empty list the
				// previous header text stays.
				if (jaList.length() > 0) {
					JSONObject jo = CommonUtil.getJSONObject(jaList, 0);
					String _regDt = CommonUtil.getString(jo, "reg_dttm");
					String convertDt = FormatUtil.convertDateAmPm(_regDt, "yyyy-MM-dd a hh:mm");
					String strUpdateDate = "순위는 하루 한번씩 업데이트 됩니다.";
					strUpdateDate = strUpdateDate + "\n최근 업데이트 : " + convertDt;
					_txtUpdateDate.setText(strUpdateDate);
				}
				// The own-rank line is rebound on every successful response, even when the list is
				// empty.
				setDataBinding(joMyRanking);
			}
		});
	}

	//endregion

	//region Method

	private void setDataBinding(JSONObject joMyRanking) {
		// A rank of 0 or a missing rank means unranked; rank 7, for example, renders the nick
		// followed by a bold red "7위".
		String strMyRank = "";
		int rank = CommonUtil.getInteger(joMyRanking, "rank", 0);
		if (rank > 0) {
			strMyRank = _myNick + " <font color='red'><b>" + rank + "위</b></font>";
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

		// Each return to the screen reloads from the top, as refresh does.
		refresh();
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
		String nick = CommonUtil.getString(jo, "nick");
		String lv = CommonUtil.getString(jo, "lv");
		// Only the nick is trimmed; the level is inserted as received, e.g. " Kim " and "3" give
		// "Kim Lv.3".
		String strNick = String.format("%s Lv.%s", nick.trim(), lv);
		// The user's own row is found by comparing the row's member_no with the cached
		// `_myUserNoEnc`, and gets orange bold text.
		if (member_no.equals(_myUserNoEnc)) {
			strNick = "<font color='#ff9900'><b>" + strNick + "</b></font>";
		}

		txtRank.setText(CommonUtil.getString(jo, "rank"));
		txtNick.setText(Html.fromHtml(strNick));
		// The vote total is read as an integer and shown with the unit "장".
		txtPoint.setText(CommonUtil.getInteger(jo, "vote_sum") + "장");

		return view;
	}

	//endregion
}
