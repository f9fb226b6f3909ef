/*
 * Shows the artist list under a header, filling it from artist_vote_listing and appending page
 * after page. _last_no is the cursor sent with each request, and _is_loading keeps a second
 * non-clearing request from starting while one is pending. Loads are triggered by onResume, by
 * refresh and by the scroll listener when GListView reports the bottom. makeView binds each row:
 * name, three VOD counts, profile image, and a banner on some rows. Tapping a row opens
 * AtvArtistVod with that row's JSON.
 */
package com.solvira.mytrot_chanwon.frg.artist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.artist.AtvArtistVod;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 아티스트 - 아티스트 LIST
 */
@SuppressLint("ValidFragment")
public class FrgArtist extends FrgBase implements GListView.IMakeView
{
    public GListView _list = null;
    public View _header = null;

    /**
     * Sent as the cursor; -1 requests from the start, and each non-empty response replaces it with
     * the server's last_no.
     */
    public int _last_no = -1;
    /**
     * True while a page is on its way, so the scroll asks for the next one only after it came.
     */
    public boolean _is_loading = false;

    @SuppressLint("ValidFragment")
    public FrgArtist()
    {

    }

    @Override
    public void setView()
    {
        setView(R.layout.frg_artist);
    }

    @Override
    public void refresh()
    {
        try
        {
            // refresh empties the rows and rewinds the cursor before it loads. Because isClear is
            // true, the load goes out even if another page is still pending.
            if ( _list != null ) _list.removeAll();
            _last_no  = -1;
            callApi_artist_vote_listing(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void findView()
    {
        _list = (GListView) findViewById(R.id.list);
        // The header is inflated separately and added above the rows.
        _header = CommonUtil.inflate(getContext(), R.layout.header_artist, null);
        _list.addHeaderView(_header);
    }


    @Override
    public void init()
    {
        // Rows are inflated from row_artist, and this fragment's makeView binds each one.
        _list.setViewMaker(R.layout.row_artist, this);
    }

    @Override
    public void configureListener()
    {
        _list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // GListView updates mIsBottom and mIsTop here, and they are read right after.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);


                boolean bot = _list.mIsBottom;
                boolean top = _list.mIsTop;

                // Each scroll callback that finds the list at the bottom requests the page after
                // _last_no, unless one is on its way.
                if ( bot )
                {
                    callApi_artist_vote_listing(false);
                }
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View resource, ViewGroup parent)
    {
        final JSONObject json = adapter.getItem(position);

        LinearLayout baseLeft = (LinearLayout)resource.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView)resource.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView)resource.findViewById(R.id.txtArtist);
        TextView txtTrotCount = (TextView)resource.findViewById(R.id.txtTrotCount);
        TextView txtEntCount = (TextView)resource.findViewById(R.id.txtEntCount);
        TextView txtEtcCount = (TextView)resource.findViewById(R.id.txtEtcCount);
        View baseLine = resource.findViewById(R.id.baseLine);

        //trot, ent, etc
        txtArtist.setText(CommonUtil.getString(json, "name"));
        // The counts come from the JSON as strings and go through FormatUtil.toPriceFormat for
        // display.
        txtTrotCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(json, "vod_tro_cnt")));
        txtEntCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(json, "vod_ent_cnt")));
        txtEtcCount.setText(FormatUtil.toPriceFormat(CommonUtil.getString(json, "vod_etc_cnt")));

        final String pic = CommonUtil.getStringUrl(json, "pic");

        View adViewBody = resource.findViewById(R.id.adViewBody);
        AdView adView = (AdView)resource.findViewById(R.id.adView);

        // The banner appears on rows where position % 24 == 2, for example rows 2, 26 and 50. It
        // also needs the user not to own the ad-remove item and the ad-full-screen setting to be
        // "Y". Row views are recycled, so the else branch has to hide the banner, or a reused row
        // would keep it.
        if ( (position % 24) == 2 &&
                !SPUtil.getInstance().getIsHaveAdRemoveItem( getContext() ) &&
                SPUtil.getInstance().getAdFullScreen( getContext()).equals("Y"))
        {
            adViewBody.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        else
        {
            adViewBody.setVisibility(View.GONE);
        }


        // The profile image is only requested when "pic" is non-empty. The placeholder shows while
        // it loads; without a picture the row shows it in place of a recycled row's photo.
        if (!FormatUtil.isNullorEmpty(pic))
        {
            RequestCreator rc = Picasso.with(getContext()).load(pic);
            rc.fit();
            rc.placeholder(R.drawable.img_noimg);
            rc.into(imgProfile, null);
        }
        else
        {
            Picasso.with(getContext()).load(R.drawable.img_noimg).fit().into(imgProfile);
        }

        resource.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(getContext(), AtvArtistVod.class);
                // The activity receives the whole row as a JSON string, together with the artist
                // number taken from "no" and the name.
                intent.putExtra("EXTRAS_JSON_STRING", json.toString());

                intent.putExtra("EXTRAS_ARTIST_NO", CommonUtil.getInteger(json, "no"));
                intent.putExtra("EXTRAS_TITLE", CommonUtil.getString(json, "name"));

                startActivity(intent);
            }
        });

        return resource;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each resume requests the page after _last_no without clearing. On the first resume
        // _last_no is still -1, so the list starts from the beginning.
        callApi_artist_vote_listing(false);
    }

    /**
     * 아티스트 목록 조회
     */
    public final void callApi_artist_vote_listing(final boolean isClear)
    {
        // A clearing request always goes out; a plain one is dropped while another request is
        // pending.
        if (_is_loading && !isClear) return;
        _is_loading = true;

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        final String userNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

        // Passes the encoded user number, the current _last_no and the fixed "vod_cnt" along with
        // the other fixed arguments.
        Call<JsonObject> apiCall = apiService.artist_vote_listing( userNoEnc,  99999, _last_no, "vod_cnt", "");

        apiCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), apiCall.toString())
        {
            @Override
            public void onResponse(int statusCode, String s, final JSONObject result)
            {
                // Cleared first, so that the next bottom scroll can ask for another page.
                _is_loading = false;
                JSONObject data = CommonUtil.getJSONObject(result, "data");
                JSONArray listArray = CommonUtil.getJSONArray(data, "list_data");

                // The cursor only moves on a page that has rows. After an empty page, reaching the
                // bottom again requests the same cursor.
                if (listArray.length() > 0)
                {
                    _last_no = CommonUtil.getInteger(data, "last_no");
                }
                if (_list != null)
                {
                    // On a clearing load, the old rows are dropped only now, just before the new
                    // page is added.
                    if ( isClear ) _list.removeAll();
                    _list.addItems(listArray);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                // A failure changes neither the rows nor the cursor, so the next bottom scroll
                // retries the same page.
                _is_loading = false;
            }
        });
    }
}
