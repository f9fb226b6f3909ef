/*
 * Shows a member ranking by point total for a chosen term, with a header giving the last update
 * time and the current user's own rank. findView must run before init, because init and the
 * listeners use the header views it looks up. configureListener wires the term tabs, and each tab
 * resets paging and fetches again. callApi_point_ranking_get_all sends the paging cursor and term,
 * then replaces or extends the list and stores the next cursor. makeView draws each row and
 * highlights the row that belongs to the current user.
 */
package com.solvira.mytrot_chanwon.frg.point;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import static com.solvira.mytrot_chanwon.util.CommonUtil.*;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPointRank extends FrgBase implements GListView.IMakeView {



    /**
     * Sent as the type argument of every ranking request.
     */
    public String _type = "GET";
    public GListView _list = null;
    public View _header = null;
    public TextView _txtUpdateDate = null;
    public TextView _txtSeqWeek = null;
    public TextView _txtSeqMonth = null;
    public TextView _txtSeqAll = null;
    public TextView _txtMyRank = null;
    /**
     * Paging cursor sent with each request, where 0 means start from the top; each successful
     * response overwrites it with its "last_no" value.
     */
    public int _last_no = 0;
    /**
     * Term sent with each request, set to "week", "month" or "all" by the tab listeners.
     */
    public String _term = "week";
    /**
     * Nickname shown before the user's rank in the header; it is read once in init.
     */
    public String _myNick = "";
    /**
     * Encrypted member number of the current user, compared with each row's member_no to pick the
     * highlighted row.
     */
    public String _myUserNoEnc = "";




    /**
     * 리스트 설정을 위해서 같이 노출용 view 를 xml 에서 생성해 낸다.
     **/
    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }


    /** 화면에 나타난 view 들을 찾아낸다.**/
    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);

        // The header is inflated with no parent and added as a list header, so it scrolls with the
        // rows; the TextView lookups below depend on it existing.
        _header = inflate(getContext(), R.layout.header_rank, null);
        _list.addHeaderView(_header);

        _txtUpdateDate = (TextView) _header.findViewById(R.id.txtUpdateDate);

        _txtSeqWeek = (TextView) _header.findViewById(R.id.txtSeqWeek);
        _txtSeqMonth = (TextView) _header.findViewById(R.id.txtSeqMonth);
        _txtSeqAll = (TextView) _header.findViewById(R.id.txtSeqAll);
        _txtMyRank = (TextView) _header.findViewById(R.id.txtMyRank);

    }


    /** 기 설정 된 view 값을 설정해 준다. **/
    @Override
    public void init() {

        _list.setViewMaker(R.layout.row_point_rank, this);

        _txtMyRank.setText("");

        _myNick = CommonUtil.getString(SPUtil.getInstance().getUserInfo(getContext()), "nick");
        _myUserNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

        JSONObject btnJson = SPUtil.getInstance().getBtnInfo(getContext());
        String btnWeek = CommonUtil.getString(btnJson, "btn_week");
        String btnMonth = CommonUtil.getString(btnJson, "btn_month");


        // A tab is hidden only when its flag is exactly "N", so a missing or different value
        // leaves it visible.
        if("N".equals(btnWeek)){
            _txtSeqWeek.setVisibility(View.GONE);
        }
        if("N".equals(btnMonth)){
            _txtSeqMonth.setVisibility(View.GONE);
        }
        // The "all" tab is hidden here whatever the stored flags say.
        _txtSeqAll.setVisibility(View.GONE);



    }

    /** 리스트 셀용 뷰를 만들어 낸다. **/
    @Override
    public View makeView(GListView.GListAdapter adapter, int pos, View convert, ViewGroup parent) {

        JSONObject item = adapter.getItem(pos);

        TextView txtRank = (TextView) convert.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) convert.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) convert.findViewById(R.id.txtPoint);

        String member_no = CommonUtil.getString(item, "member_no");

        String nick = CommonUtil.getString(item, "nick").trim();
        String lv = CommonUtil.getString(item, "lv");
        String adFullScreenYn = SPUtil.getInstance().getAdFullScreen(getContext());

        // The level suffix is dropped when the full-screen ad flag is "Y"; for example, nick "abc"
        // with lv "3" gives "abc Lv.3", or just "abc" when the flag is "Y".
        String user_info = nick + (adFullScreenYn.equals("Y") ? "" : " Lv." + lv);
        // The matching row is wrapped in an orange bold font tag, which Html.fromHtml turns into
        // styled text below.
        if (member_no.equals(_myUserNoEnc))
            user_info = "<font color='#ff9900'><b>" + user_info + "</b></font>";

        txtRank.setText(CommonUtil.getString(item, "rank"));
        txtNick.setText(Html.fromHtml(user_info));
        double douMemberPoint = getDouble(item, "point_sum");
        // The pattern groups thousands and always keeps one decimal with no forced leading zero:
        // 1234567 becomes "1,234,567.0" and 0.5 becomes ".5".
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###.0");
        txtPoint.setText(df.format(douMemberPoint) + " P");

        return convert;
    }

    /** 필요한 이벤트 리스너를 설정해 준다. **/


    @Override
    public void configureListener() {
        _txtSeqWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching term resets the cursor and passes isClear true, so the new term's
                // first page replaces the old rows; only the chosen tab keeps the highlight
                // background.
                _term = "week";
                _last_no = 0;
                _txtSeqWeek.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqMonth.setBackground(null);
                _txtSeqAll.setBackground(null);
                callApi_point_ranking_get_all(true);
            }
        });

        _txtSeqMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the week tab, with the month term.
                _term = "month";
                _last_no = 0;
                _txtSeqMonth.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqWeek.setBackground(null);
                _txtSeqAll.setBackground(null);
                callApi_point_ranking_get_all(true);
            }
        });

        _txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the week tab, with the all term.
                _term = "all";
                _last_no = 0;
                _txtSeqAll.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqMonth.setBackground(null);
                _txtSeqWeek.setBackground(null);
                callApi_point_ranking_get_all(true);
            }
        });

    }

    @Override
    public void refresh() {
        if(_list == null) findView();
        _last_no = 0;
        // Clearing here empties the list while the request runs; the response clears it again
        // because isClear is true.
        _list.removeAll();
        callApi_point_ranking_get_all(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Like refresh(), this reloads from the top.
        refresh();
    }


    /** 전체 회원 포인트 랭킹을 요청한다. **/
    public final void callApi_point_ranking_get_all(final boolean isClear) {

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // Asks for 100 rows starting after _last_no for the current _term.
        Call<JsonObject> callApi = api.point_ranking_get_all(
                SPUtil.getInstance().getUserNoEnc(getContext()),
                _type,
                100,
                _last_no,
                _term
        );

        // The progress dialog is dismissed on both the failure and the response paths.
        final Dialog dlgProgress = CommonUtil.show(getContext(), null);

        callApi.enqueue(new CustomJsonHttpResponseHandler(getContext(), callApi.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dlgProgress);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                CommonUtil.dismiss(dlgProgress);
                // A nonzero code shows the server message and leaves the rows, cursor and header
                // unchanged.
                if (code != 0) {
                    new Alert().showAlert(FrgPointRank.this.getContext(), message);
                    return;
                }

                JSONObject data = getJSONObject(response, "data");
                JSONArray list = getJSONArray(data, "list");
                // Rows are cleared only after a successful response, so a failed refresh keeps the
                // old rows on screen.
                if (isClear) _list.removeAll();

                JSONObject my_rank = getJSONObject(data, "my_ranking");

                // Stores the cursor for the next page, or 0 when the response has none.
                _last_no = getInteger(data, "last_no", 0);

                _list.addItems(list);

                // The update time comes from the first row's reg_dttm; an empty list leaves the
                // previous header text in place.
                if (list.length() > 0) {
                    JSONObject item = getJSONObject(list, 0);
                    String raw_update_date = CommonUtil.getString(item, "reg_dttm");
                    String update_date = FormatUtil.convertDateAmPm(raw_update_date, "yyyy-MM-dd a hh:mm");
                    _txtUpdateDate.setText("순위는 하루 한번씩 업데이트 됩니다.\n최근 업데이트 : " + update_date);

                }

                // A missing my_ranking object or rank defaults to 0, which shows the "no rank
                // registered" message instead of a position.
                int rank = getInteger(my_rank, "rank", 0);

                String result_str;
                if (rank > 0)
                    result_str = _myNick + " <font color='red'><b>" + rank + "위</b></font>";
                else
                    result_str = _myNick + " <font color='red'>등록된 순위가 없습니다.</font>";

                _txtMyRank.setText(Html.fromHtml(result_str));

            }
        });

    }
}
