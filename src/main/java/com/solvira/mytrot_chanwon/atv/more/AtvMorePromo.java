/*
 * Lists promotion posts page by page, opens a post or the write screen, and patches the list with
 * what those screens hand back. Every server request goes through callApi_boardPromo_listing: init
 * loads the first page, reaching the bottom loads the next, and a successful write reloads from
 * the start. The paging state those calls share lives in _last_no, _is_more_data and _is_loading.
 * _position remembers which row was opened so its returned data can be written back. makeView
 * fills each row from its JSON item.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMorePromo extends AtvBase implements GListView.IMakeView {

    public SliderListView _sliderList;

    public GListView _list = null;
    public View _baseNoData = null;
    public ImageButton _btnWrite = null;

    /**
     * Set false when a page comes back empty; after that, bottom-scroll requests return at once
     * until a clearing call sets it true again.
     */
    public boolean _is_more_data = true;
    /**
     * Cursor sent to the server: -1 asks for the first page, otherwise it holds the "no" of the
     * last item received.
     */
    public int     _last_no = -1;
    /** True while a page request is pending, so a scroll does not ask for the same page again. */
    public boolean _is_loading = false;
    /**
     * Adapter index of the row last tapped, read back in onActivityResult for request 7419 to find
     * which row to update.
     */
    public int     _position = -1;

    // 1. 부모 메소드
    @Override
    public void setView() {
        setView(R.layout.atv_more_promo);
    }

    @Override
    public void findView() {
        _sliderList = this.findViewById(R.id.sliderList);
        _list = this.findViewById(R.id.list);
        _baseNoData = this.findViewById(R.id.baseNoData);
        _btnWrite = this.findViewById(R.id.btnWrite);
    }

    @Override
    public void init() {
        _txtTopTitle.setText("홍보 인증");
        _btnTopBack.setVisibility(View.VISIBLE);

        _baseTopBottom.setVisibility(View.GONE);

        // Rows use the row_promo layout and are filled by makeView; _baseNoData is the view the
        // list shows when it is empty.
        _list.setViewMaker(R.layout.row_promo, this);
        _list.setNoData(_baseNoData);

        callApi_boardPromo_listing(true);
    }

    @Override
    public void configureListener() {
        _btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvMorePromo.this, AtvMorePromoWrite.class);
                // Request code 3333 marks a return from the write screen, which onActivityResult
                // answers with a full reload on RESULT_OK.
                startActivityForResult(intent, 3333);
            }
        });

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The event is forwarded to the list first, and its mIsBottom and mIsTop flags are
                // read right after.
                _list.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

                boolean bIsbottom = _list.mIsBottom;
                boolean bIsTop = _list.mIsTop;

                // This runs on every scroll event while the list sits at the bottom; the guard in
                // callApi_boardPromo_listing drops the repeats while a request is pending or once
                // no data remains.
                if(bIsbottom == true) {
                    //bottom
                    callApi_boardPromo_listing(false);
                } else if(bIsTop == true) {
                    //top

                }
            }
        });

    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View baseConvert, ViewGroup parent) {
        // baseConvert is used directly as the row view; nothing is inflated here.
        View baseView = baseConvert;
        final JSONObject jitem = adapter.getItem(position);

        SquareImageView img01 = baseView.findViewById(R.id.img01);
        TextView    txtTitle = baseView.findViewById(R.id.txtTitle);
        TextView    txtNick = baseView.findViewById(R.id.txtNick);
        TextView    txtDate = baseView.findViewById(R.id.txtDate);
        TextView    txtEtc = baseView.findViewById(R.id.txtEtc);

        int is_hot = CommonUtil.getInteger(jitem, "is_hot", 0);
        String img01_url = CommonUtil.getStringUrl(jitem, "img01");
        String title = CommonUtil.getString(jitem, "title");
        String nick = CommonUtil.getString(jitem, "nick");

        // A hot post gets a colored "Best" prefix written as HTML, which Html.fromHtml turns into
        // styled text when the title is set.
        if(is_hot == 1) {
            title = "<font color='#D81B60'>Best</font> " + title;
        }

        // Keeps the first ten characters of reg_dttm and turns each hyphen into a dot. The value
        // must be at least ten characters long, or substring throws.
        String reg_dttm = CommonUtil.getString(jitem, "reg_dttm").substring(0, 10).replace("-", ".");

        // The rounded background together with setClipToOutline clips the image to rounded
        // corners.
        img01.setBackground(getDrawable(R.drawable._s_background_rounding));
        img01.setClipToOutline(true);

        // With a URL, Picasso loads the image scaled to the view and shows img_noimg until it
        // arrives. With an empty URL, the image view is removed from the layout.
        if(FormatUtil.isNullorEmpty(img01_url) == false) {
            Picasso.with(this)
                    .load(img01_url)
                    .fit()
                    .placeholder(R.drawable.img_noimg)
                    .into(img01, null);

            img01.setVisibility(View.VISIBLE);
        } else {
            img01.setVisibility(View.GONE);
        }

        txtTitle.setText(Html.fromHtml(title));
        txtNick.setText(nick);
        txtDate.setText(reg_dttm);
        // The like, comment and view counts are each read as strings and passed through
        // FormatUtil.toPriceFormat before being joined into one line.
        txtEtc.setText(String.format("좋아요 %s | 댓글 %s | 조회 %s",
                FormatUtil.toPriceFormat(CommonUtil.getString(jitem, "like_cnt")),
                FormatUtil.toPriceFormat(CommonUtil.getString(jitem, "comment_cnt")),
                FormatUtil.toPriceFormat(CommonUtil.getString(jitem, "read_cnt"))));

        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved so the result from the detail screen can be matched back to this row.
                _position = position;

                Intent intent = new Intent();
                intent.setClass(AtvMorePromo.this, AtvStarInfo.class);
                intent.putExtra("EXTRAS_JSON_STRING", jitem.toString());
                // The whole row JSON travels as a string extra, and request code 7419 marks the
                // return from the detail screen.
                startActivityForResult(intent, 7419);
            }
        });

        return baseView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a screen closed any other way leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3333) {
                callApi_boardPromo_listing(true);
            }

            if (requestCode == 7419) {
                try {
                    // The detail screen returns the post JSON under the same extra key it was sent
                    // with.
                    String strJson = data.getStringExtra("EXTRAS_JSON_STRING");

                    JSONObject jdata = CommonUtil.createObject(strJson);
                    JSONObject jositem = _list.getAdapter().getItem(_position);

                    int is_ilike = CommonUtil.getInteger(jdata, "is_ilike");
                    int like_cnt = CommonUtil.getInteger(jdata, "like_cnt");
                    int comment_cnt = CommonUtil.getInteger(jdata, "comment_cnt");
                    String del_yn = CommonUtil.getString(jdata, "del_yn");

                    // A del_yn of "Y" drops the row. Otherwise the like state and the like and
                    // comment counts are copied in, with is_ilike written to both is_ilike and
                    // my_like_cnt. read_cnt is left as it was.
                    if ("Y".equals(del_yn)) {
                        _list.getAdapter().remove(jositem);
                    } else {
                        CommonUtil.puts(jositem, "is_ilike", is_ilike);
                        CommonUtil.puts(jositem, "my_like_cnt", is_ilike);
                        CommonUtil.puts(jositem, "like_cnt", like_cnt);
                        CommonUtil.puts(jositem, "comment_cnt", comment_cnt);
                    }
                    _list.getAdapter().notifyDataSetChanged();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 2. API 메소드
    public final void callApi_boardPromo_listing(boolean bClearList) {
        // A clearing call resets the cursor and the end flag, and the guard below lets it start
        // even while another request is pending.
        if(bClearList == true) {
            _last_no = -1;
            _is_more_data = true;
        }

        // For example, at the bottom with _is_loading true, a call with false returns at once,
        // while a call with true still sends a request.
        if(_is_more_data == false || (_is_loading == true && bClearList == false)) return;
        _is_loading = true;

        APIInterface service = APIClient.getClient().create(APIInterface.class);

        // Asks for 30 items after _last_no, sending the encoded user number from SPUtil.
        Call<JsonObject> call = service.boardPromo_listing(SPUtil.getInstance().getUserNoEnc(this), _last_no, 30);

        // A progress dialog covers the request and is dismissed on both the failure and the
        // response path.
        final Dialog dialog = CommonUtil.show(this, null);
        call.enqueue(new CustomJsonHttpResponseHandler(this, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
                _is_loading = false;
            }

            @Override
            public void onResponse(int code, String result, JSONObject jobject) {
                CommonUtil.dismiss(dialog);
                _is_loading = false;
                // A nonzero code is an error: its message is shown, and the list, cursor and end
                // flag stay as they were.
                if(code != 0) {
                    new Alert().showAlert(AtvMorePromo.this, result);
                    return;
                }

                JSONObject jdata = CommonUtil.getJSONObject(jobject, "data");
                JSONArray list_data = CommonUtil.getJSONArray(jdata, "list_data");

                // Old rows are removed only after a successful reply, so a failed reload keeps the
                // current list on screen.
                if(bClearList == true) {
                    _list.removeAll();
                }

                if(list_data.length() > 0) {
                    // For example, if the last of 30 returned items has no 57, the next
                    // bottom-scroll request asks for items after 57.
                    JSONObject lastItem = CommonUtil.getJSONObject(list_data, list_data.length() - 1);
                    _last_no = CommonUtil.getInteger(lastItem, "no");
                }

                // An empty page ends paging, and addItems and the empty-state update below are
                // skipped.
                if(list_data.length() < 1) {
                    _is_more_data = false;
                    return;
                }

                _list.addItems(list_data);

                int listCount = _list.getCountAll();
                // The empty-state view is shown only when the list holds no rows after the new
                // page is added.
                _list.setNoDataVisibility( (listCount < 1) );
            }
        });
    }


}
