/*
 * Shows slide-puzzle records as rows of artist name, nickname, level, rank and duration. _type
 * chooses the request: "MY" calls slidePuzzle_ranking1, and any other value calls
 * slidePuzzle_ranking. Both response handlers replace the whole list with the "data" array, and
 * they show the no-data view when nothing is left. init fetches once, and onResume and refresh
 * fetch again. In "RANK" mode, rows that match the user's artist name or member number are
 * highlighted.
 */
package com.solvira.mytrot_chanwon.frg.puzzle;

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
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.solvira.mytrot_chanwon.view.SliderListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPuzzleRank extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public SliderListView _sliderList;

    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * Set to the "no" field of the last row in each non-empty response.
     */
    public int _last_no;
    public String _member_no = "";
    public String _my_artist_name = "";

    /**
     * Chooses the endpoint in callApi and whether makeView highlights the user's rows.
     */
    public String _type = "MY";


    /**
     * 리스트 설정을 위해서 같이 노출용 view 를 xml 에서 생성해 낸다.
     **/
    @Override
    public void setView() {
        setView(R.layout.frg_like_artist);
    }


    /** 화면에 나타난 view 들을 찾아낸다. **/
    @Override
    public void findView() {
        _sliderList = (SliderListView) findViewById(R.id.sliderList);
        _list = (GListView) findViewById(R.id.list);

        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);
    }


    /** 기 설정된 view 값을 설정해 준다. **/
    @Override
    public void init() {
        _list.setViewMaker(R.layout.row_puzzle_rank, this);
        // The no-data view is toggled by setNoDataVisibility after each load.
        _list.setNoData(_baseNoData);
        _txtNoData.setText("내역이 없습니다.");


        _member_no = SPUtil.getInstance().getUserNoEnc(getContext());
        // The user's artist name is read from stored JSON under these preference keys; it is used
        // only for the "RANK" highlight.
        _my_artist_name = CommonUtil.getString(SPUtil.getInstance().readJSONObject(getContext(), "spu.pn.user", "SPU_K_USER_INFO"), "artist_name");

        callApi();
    }


    /** 리스트 셀용 뷰를 만들어 낸다.**/
    @Override
    public View makeView(GListView.GListAdapter adapter, int pos, View convert, ViewGroup parent) {
        JSONObject item = adapter.getItem(pos);

        TextView txtRank = (TextView) convert.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) convert.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) convert.findViewById(R.id.txtPoint);

        String ranking = CommonUtil.getString(item, "ranking");
        String artist_name = CommonUtil.getString(item, "artist_name");
        String nick = CommonUtil.getString(item, "member_nick");
        String lv = CommonUtil.getString(item, "member_lv");
        String sec = CommonUtil.getString(item, "duration");
        String reg_date = CommonUtil.getString(item, "reg_date");
        String member_no = CommonUtil.getString(item, "member_no");

        // For example, artist "A", nick "n" and lv "2" give "A | n Lv.2".
        String info = artist_name + " | " + nick + " Lv." + lv;


        // String.replace wraps every occurrence of the matched text, and the second replace runs
        // on text the first may have already wrapped.
        if(_type.equals("RANK")) {
            /* 본인 label */
            if (_my_artist_name.equals(artist_name))
                info = info.replace(artist_name, "<font color='#ff9900'><b>" + artist_name + "</b></font>");

            if (member_no.equals(_member_no))
                info = info.replace(nick + " Lv." + lv, "<font color='#ff9900'><b>" + nick + " Lv." + lv + "</b></font>");

        }




        txtNick.setText(Html.fromHtml(info));
        txtRank.setText(ranking);
        // Duration is shown as received, followed by the seconds unit.
        txtPoint.setText(sec + "초");

        return convert;
    }


    @Override
    public void refresh() {
        if(_list == null) findView();
        // Clears first, so the list is empty while the request runs.
        _list.removeAll();
        callApi();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again without clearing first; the response handler replaces the rows anyway.
        callApi();
    }

    public final void callApi() {

        if(_type.equals("MY")) {
            APIInterface api = APIClient.getClient().create(APIInterface.class);
            // Sends the user's encrypted member number with the fixed arguments 3, 1 and 99999.
            Call<JsonObject> callApi = api.slidePuzzle_ranking1(SPUtil.getInstance().getUserNoEnc(getContext()), 3, 1, 99999);

            final Dialog dlgProgress = CommonUtil.show(getContext(), null);

            callApi.enqueue(new CustomJsonHttpResponseHandler(getContext(), callApi.toString()) {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtil.dismiss(dlgProgress);
                }

                @Override
                public void onResponse(int code, String message, JSONObject response) {
                    CommonUtil.dismiss(dlgProgress);

                    if (code != 0) {
                        new Alert().showAlert(FrgPuzzleRank.this.getContext(), message);
                        return;
                    }
                    JSONArray data = getJSONArray(response, "data");
                    // isClear is always true, so every successful response replaces all rows
                    // rather than appending.
                    boolean isClear = true;
                    if (isClear) _list.removeAll();
                    if (data.length() > 0) {
                        // Reads "no" from the last row of the response, not the first.
                        JSONObject last_item = getJSONObject(data, data.length() - 1);
                        _last_no = getInteger(last_item, "no");
                    }
                    _list.addItems(data);
                    // The no-data view is shown only when the list holds no rows after the load.
                    _list.setNoDataVisibility(_list.getCountAll() < 1);
                }
            });
        }
        else {
            APIInterface api = APIClient.getClient().create(APIInterface.class);
            // Same handling as the "MY" branch, but requested with only the member number and 3.
            Call<JsonObject> callApi = api.slidePuzzle_ranking(SPUtil.getInstance().getUserNoEnc(getContext()), 3);

            final Dialog dlgProgress = CommonUtil.show(getContext(), null);

            callApi.enqueue(new CustomJsonHttpResponseHandler(getContext(), callApi.toString()) {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtil.dismiss(dlgProgress);
                }

                @Override
                public void onResponse(int code, String message, JSONObject response) {
                    CommonUtil.dismiss(dlgProgress);

                    if (code != 0) {
                        new Alert().showAlert(FrgPuzzleRank.this.getContext(), message);
                        return;
                    }
                    JSONArray data = getJSONArray(response, "data");
                    boolean isClear = true;
                    if (isClear) _list.removeAll();
                    if (data.length() > 0) {
                        JSONObject last_item = getJSONObject(data, data.length() - 1);
                        _last_no = getInteger(last_item, "no");
                    }
                    _list.addItems(data);
                    _list.setNoDataVisibility(_list.getCountAll() < 1);
                }
            });
        }

    }

    /**
     * No event listeners are wired for this screen.
     */
    @Override
    public void configureListener() {

    }
}
