/*
 * Shows a list of vote entries fetched from the server, with a header of four sort tabs above it.
 * `findView` builds the list and header, and `configureListener` wires each tab to set `_sort` and
 * reload. `callApi_vs_listing` sends `_sort` and the paging cursor `_last_no`, then fills `_list`.
 * `GListView` calls back into `makeView` for each row, and each row opens the detail screen. Both
 * `onResume` and `refresh` reload from scratch, so the list is refetched every time the fragment
 * comes back into view.
 */
package com.solvira.mytrot_chanwon.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.star.AtvVsInfo;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements `GListView.IMakeView` so that the list can hand each row view and its JSON item to
 * `makeView` for binding.
 */
@SuppressLint("ValidFragment")
public class FrgVs extends FrgBase implements GListView.IMakeView {


    @SuppressLint("ValidFragment")
    public FrgVs() {
    }


    /**
     * The header view and its four sort tabs are filled in `findView`, so they stay null until it
     * has run.
     */
    public View _header = null;
    public TextView _txtSeq1 = null;
    public TextView _txtSeq2 = null;
    public TextView _txtSeq3 = null;
    public TextView _txtSeq4 = null;

    /**
     * Holds the sort key sent to the server: "" (default order), "vs_pick_cnt", "comment" or
     * "read_cnt". It also decides which tab gets the highlighted background.
     */
    public String _sort = "";

    public GListView _list = null;


    @Override
    public void init() {

    }



    //request data
    public boolean _isLoading = false;
    /**
     * Paging cursor sent with each request. A cleared load resets it to -1, and each response
     * replaces it with the server's "last_no".
     */
    public int _last_no = -1;


    /**
     * Requests one page of entries with the current `_sort` and cursor and shows a progress dialog
     * until the reply arrives. When `isClear` is true, it restarts from the first page and empties
     * the list before adding the new rows.
     */
    public final void callApi_vs_listing(boolean isClear) {


        // Drops any call made while a request is still in flight. This means a tab tapped during
        // loading does not reload, even though `_sort` and the highlight have already changed.
        if (_isLoading) return;
        _isLoading = true;

        if (isClear)
            _last_no = -1;

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);

        // Passes the user number, a page size of 99999, the cursor and the sort key, so one
        // request is meant to bring back the whole list.
        Call<JsonObject> call = apiService.vs_listing(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, _last_no, _sort);
        final Dialog dialog = CommonUtil.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                _isLoading = false;
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String statusText, JSONObject result) {
                try {

                    // The flag is reset and the dialog closed before parsing, so a parse error
                    // below cannot leave loading stuck on.
                    _isLoading = false;
                    CommonUtil.dismiss(dialog);

                    JSONObject data = CommonUtil.getJSONObject(result, "data");
                    JSONArray list_data = CommonUtil.getJSONArray(data, "list_data");

                    // The old rows are removed only when the reply arrives, so they stay on screen
                    // while the request is pending.
                    if (isClear && _list != null) {
                        _list.removeAll();
                    }

                    // Takes the next cursor from the response so that a later call with `isClear`
                    // false would continue after these rows.
                    _last_no = CommonUtil.getInteger(data, "last_no");

                    _list.addItems(list_data);

                    // The empty-state view shows only when the list holds no items at all after
                    // this page is added.
                    _list.setNoDataVisibility(_list.getCountAll() < 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void setView() {
        setView(R.layout.frg_vs);
    }

    @Override
    public void findView() {
        // `findView` must run before `configureListener`, because the listeners below use the
        // header tabs assigned here.
        _list = (GListView) findViewById(R.id.list);

        _header = CommonUtil.inflate(getContext(), R.layout.header_vs, null);
        // The header is added as a list header, so it scrolls with the rows rather than staying
        // fixed.
        _list.addHeaderView(_header);

        _txtSeq1 = (TextView) _header.findViewById(R.id.txtSeq1);
        _txtSeq2 = (TextView) _header.findViewById(R.id.txtSeq2);
        _txtSeq3 = (TextView) _header.findViewById(R.id.txtSeq3);
        _txtSeq4 = (TextView) _header.findViewById(R.id.txtSeq4);

        // Tells the list to use `row_vs` for rows and to call this fragment's `makeView` to bind
        // each one.
        _list.setViewMaker(R.layout.row_vs, this);
    }

    @Override
    public void configureListener() {
        // The four tab handlers differ only in the sort key they set. Each one clears all four
        // backgrounds, then highlights the tab whose key matches `_sort`, then reloads from the
        // first page.
        _txtSeq1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _sort = "";
                _txtSeq1.setBackground(null);
                _txtSeq2.setBackground(null);
                _txtSeq3.setBackground(null);
                _txtSeq4.setBackground(null);
                // With `_sort` just set to "", only the first branch matches, so `txtSeq1` alone
                // gets `bg_typebox_ent`.
                if (_sort.equals("")) {
                    _txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("vs_pick_cnt")) {
                    _txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("comment")) {
                    _txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("read_cnt")) {
                    _txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                }

                callApi_vs_listing(true);
            }
        });

        _txtSeq2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sorts by vote count, so the second branch below highlights `txtSeq2`.
                _sort = "vs_pick_cnt";
                _txtSeq1.setBackground(null);
                _txtSeq2.setBackground(null);
                _txtSeq3.setBackground(null);
                _txtSeq4.setBackground(null);
                if (_sort.equals("")) {
                    _txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("vs_pick_cnt")) {
                    _txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("comment")) {
                    _txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("read_cnt")) {
                    _txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                }

                callApi_vs_listing(true);
            }
        });

        _txtSeq3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sorts by comments. For example, tapping `txtSeq3` leaves only `txtSeq3`
                // highlighted and reloads with sort "comment".
                _sort = "comment";
                _txtSeq1.setBackground(null);
                _txtSeq2.setBackground(null);
                _txtSeq3.setBackground(null);
                _txtSeq4.setBackground(null);
                if (_sort.equals("")) {
                    _txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("vs_pick_cnt")) {
                    _txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("comment")) {
                    _txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("read_cnt")) {
                    _txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                }

                callApi_vs_listing(true);
            }
        });

        _txtSeq4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sorts by read count, so `txtSeq4` becomes the highlighted tab.
                _sort = "read_cnt";
                _txtSeq1.setBackground(null);
                _txtSeq2.setBackground(null);
                _txtSeq3.setBackground(null);
                _txtSeq4.setBackground(null);
                if (_sort.equals("")) {
                    _txtSeq1.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("vs_pick_cnt")) {
                    _txtSeq2.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("comment")) {
                    _txtSeq3.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                } else if (_sort.equals("read_cnt")) {
                    _txtSeq4.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                }

                callApi_vs_listing(true);
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent) {

        // Binds into the row view it is given and inflates nothing itself, so it relies on
        // `convertView` being a `row_vs` row.
        View view = convertView;


        JSONObject data = adapter.getItem(position);

        // Declared final so the click listener below can capture the entry number.
        final int no = CommonUtil.getInteger(data, "no");


        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        ImageView imgYoutubeA = (ImageView) view.findViewById(R.id.imgYoutubeA);
        ImageView imgYoutubeB = (ImageView) view.findViewById(R.id.imgYoutubeB);
        TextView txtDesc01 = (TextView) view.findViewById(R.id.txtDesc01);
        TextView txtDesc02 = (TextView) view.findViewById(R.id.txtDesc02);

        String title = CommonUtil.getString(data, "title");
        txtTitle.setText(title);

        JSONArray item_ary = CommonUtil.getJSONArray(data, "item");

        // Takes the first two elements of "item" as side A and side B of the entry.
        JSONObject item_1 = CommonUtil.getJSONObject(item_ary, 0);
        JSONObject item_2 = CommonUtil.getJSONObject(item_ary, 1);

        String img01_1 = CommonUtil.getStringUrl(item_1, "img01");
        String img01_2 = CommonUtil.getStringUrl(item_2, "img01");

        int vs_pick_cnt = CommonUtil.getInteger(data, "vs_pick_cnt");
        int comment_cnt = CommonUtil.getInteger(data, "comment_cnt");
        int read_cnt = CommonUtil.getInteger(data, "read_cnt");

        String reg_dttm = CommonUtil.getString(data, "reg_dttm");


        // Builds the stats line from the three counts. For example, 1234 votes, 5 comments and
        // 6789 reads would read as votes 1,234, comments 5, views 6,789, given that
        // `toPriceFormat` groups thousands.
        String desc01 = String.format("투표 %s명 | 댓글 %s | 조회수 %s", FormatUtil.toPriceFormat(vs_pick_cnt), FormatUtil.toPriceFormat(comment_cnt), FormatUtil.toPriceFormat(read_cnt));
        String desc02 = FormatUtil.getReplyDateFormat(reg_dttm);
        txtDesc01.setText(desc01);
        txtDesc02.setText(desc02);


        // Loads side A's image with a placeholder while it downloads. When there is no URL, it
        // loads the no-image drawable directly so a recycled row does not keep its old picture.
        if (!FormatUtil.isNullorEmpty(img01_1)) {
            Picasso.with(getContext())
                    .load(img01_1)
                    .placeholder(R.drawable.img_noimg)
                    .fit()
                    .into(imgYoutubeA);
        } else {
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgYoutubeA);
        }


        // Does the same for side B, so each side falls back to the no-image drawable on its own.
        if (!FormatUtil.isNullorEmpty(img01_2)) {
            Picasso.with(getContext())
                    .load(img01_2)
                    .placeholder(R.drawable.img_noimg)
                    .fit()
                    .into(imgYoutubeB);
        } else {
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgYoutubeB);
        }


        // Tapping the row opens `AtvVsInfo`, passing the entry number as "EXTRAS_BOARD_NO".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setClass(getContext(), AtvVsInfo.class);
                intent.putExtra("EXTRAS_BOARD_NO", no);
                startActivity(intent);

            }
        });

        return view;
    }


    @Override
    public void refresh() {
        try {

            // Reloads from the first page, using the same request path as a tab tap.
            callApi_vs_listing(true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen refetches the list and
        // clears it first.
        callApi_vs_listing(true);
    }
}
