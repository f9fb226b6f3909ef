/*
 * Lists VODs for an artist and/or keyword, with a header of four sort buttons, loading pages of 30
 * from artistvod_listing. Paging rests on _sort, _last_no, _is_more_data and _is_loading: a sort
 * tap or refresh resets the cursor and the more-data flag and makes a clearing request, while a
 * bottom scroll asks for the next page. Each response also adds to _jsonVodList, which VodBindUtil
 * binds rows against and which SPUtil stores before AtvVod opens. The first load comes from init,
 * because onResume does not load.
 */
package com.solvira.mytrot_chanwon.frg.artist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.vod.AtvVod;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.AlertPop;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.VodBindUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 아티스트 - 트로트 LIST
 */
@SuppressLint("ValidFragment")
public class FrgTrot extends FrgBase implements GListView.IMakeView
{
    public GListView _list = null;
    public View _header = null;

    public TextView _txtSeqRecent = null;
    public TextView _txtSeqName = null;
    public TextView _txtSeqPlay = null;
    public TextView _txtSeqScore = null;

    /**
     * Kept as a String cursor: "-1" requests from the start, and each non-empty response replaces
     * it with the server's last_no, or "" if that key is absent.
     */
    public String _last_no = "-1";
    public String _sort = "recent";        //그외 : title, play, editor_score

    public VodBindUtil _vodBindUtil = null;
    /**
     * Every row loaded since the last clearing load, page after page. Rows are bound against it,
     * and it is what gets saved before the player opens.
     */
    public JSONArray _jsonVodList = null;

    /**
     * Sent as the artist filter. It stays -1 unless set from outside this class (AtvArtistVod).
     */
    public int _artist_no = -1;
    /**
     * Sent as the search keyword; AtvArtistVod sets it from EXTRAS_KEYWORD.
     */
    public String _keyword = "";

    @SuppressLint("ValidFragment")
    public FrgTrot()
    {

    }

    @Override
    public void setView()
    {
        // Reuses the frg_artist layout, which findView expects to hold R.id.list and
        // R.id.baseNoData.
        setView(R.layout.frg_artist);
    }

    @Override
    public void findView()
    {
        _list = (GListView) findViewById(R.id.list);
        _header = CommonUtil.inflate(getContext(), R.layout.header_trot, null);

        _txtSeqRecent = (TextView)_header.findViewById(R.id.txtSeqRecent);
        _txtSeqName = (TextView)_header.findViewById(R.id.txtSeqName);
        _txtSeqPlay = (TextView)_header.findViewById(R.id.txtSeqPlay);
        _txtSeqScore = (TextView)_header.findViewById(R.id.txtSeqScore);

        _list.addHeaderView(_header);
        // GListView is given the no-data view that setNoDataVisibility toggles later.
        _list.setNoData(findViewById(R.id.baseNoData));
    }

    /**
     * Set to false by an empty page. Only the sort buttons and refresh set it back to true, so
     * until then no further page is requested.
     */
    public boolean _is_more_data = true;
    /**
     * True while a page is on its way, so the scroll asks for the next one only after it came.
     */
    public boolean _is_loading = false;

    @Override
    public void init()
    {
        // The editor-score sort button is shown here.
        _txtSeqScore.setVisibility(View.VISIBLE);

        _list.setViewMaker(R.layout.row_vod, this);

        _vodBindUtil = new VodBindUtil();

        // The first load is a clearing one, so _jsonVodList is created fresh from its response.
        callApi_artistvod_listing(true);
    }

    @Override
    public void configureListener()
    {
        _txtSeqRecent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each sort button works the same way: set _sort, rewind paging, highlight itself,
                // clear the other three highlights, then make a clearing load. The old rows stay
                // visible until the response arrives.
                _sort = "recent";

                _is_more_data = true;
                _last_no  = "-1";

                _txtSeqRecent.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqName.setBackground(null);
                _txtSeqPlay.setBackground(null);
                _txtSeqScore.setBackground(null);

                callApi_artistvod_listing(true);
            }
        });

        _txtSeqName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sorts by title.
                _sort = "title";

                _is_more_data = true;
                _last_no  = "-1";

                _txtSeqName.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqRecent.setBackground(null);
                _txtSeqPlay.setBackground(null);
                _txtSeqScore.setBackground(null);

                callApi_artistvod_listing(true);
            }
        });

        _txtSeqPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sorts by play count.
                _sort = "play";

                _is_more_data = true;
                _last_no  = "-1";

                _txtSeqPlay.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqRecent.setBackground(null);
                _txtSeqName.setBackground(null);
                _txtSeqScore.setBackground(null);

                callApi_artistvod_listing(true);
            }
        });

        _txtSeqScore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sorts by editor score.
                _sort = "editor_score";

                _is_more_data = true;
                _last_no  = "-1";

                _txtSeqScore.setBackground(getContext().getDrawable(R.drawable.bg_typebox_ent));
                _txtSeqRecent.setBackground(null);
                _txtSeqName.setBackground(null);
                _txtSeqPlay.setBackground(null);

                callApi_artistvod_listing(true);
            }
        });

        _list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);


                boolean bot = _list.mIsBottom;
                boolean top = _list.mIsTop;

                // A bottom scroll requests the next page; callApi_artistvod_listing drops it while
                // a page is pending or after an empty page.
                if ( bot )
                {
                    callApi_artistvod_listing(false);
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        // No reload happens here; the list keeps its rows across resumes.
        super.onResume();
    }

    @Override
    public void refresh()
    {
        _is_more_data = true;
        _last_no = "-1";

        // If refresh runs before the views were looked up, findView runs first. That also adds the
        // header, and it needs mBase to exist.
        if ( _list == null )
        {
            findView();
        }

        // Unlike the sort buttons, refresh empties the rows right away instead of waiting for the
        // response.
        _list.removeAll();
        callApi_artistvod_listing(true);
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View resource, ViewGroup parent)
    {
        final JSONObject json = adapter.getItem(position);

        // The VOD number comes from "no" and is captured for the click handler.
        final int vod_no = CommonUtil.getInteger(json, "no");

        // Binds the row against every loaded row.
        _vodBindUtil.setViewEvent(getContext(), json, _jsonVodList, resource, position, _list.getAdapter(), -1, true);

        resource.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String todayDate = FormatUtil.getCurrentDate();

                // The YouTube policy popup appears at most once per day: it shows only when
                // today's date differs from the stored one, and closing it stores today's date.
                if ( !todayDate.equals(SPUtil.getInstance().getYoutubeAlertDate(getContext())) )
                {
                    AlertPop alertPop = new AlertPop();
                    alertPop._closeListener = new InterfaceSet.OnCloseListener()
                    {
                        @Override
                        public void onClose(DialogInterface dialog, int idx)
                        {
                            // The player gets only the VOD number and an empty title. The loaded
                            // list goes through SPUtil just before the player starts, in both
                            // branches.
                            SPUtil.getInstance().setYoutubeAlertDate(getContext(), todayDate);
                            SPUtil.getInstance().setYoutubeJsonArray( getContext(), _jsonVodList);

                            Intent intent = new Intent();
                            intent.setClass(getContext(), AtvVod.class);
                            intent.putExtra("EXTRAS_VOD_NO", vod_no);
                            intent.putExtra("EXTRAS_TITLE", "");

                            startActivity(intent);
                        }
                    };

                    // In this branch the player starts only from _closeListener, after the popup
                    // is closed.
                    alertPop.showYoutudePolicy(getContext());
                }
                else
                {
                    // On a day the popup was already shown, the list is stored and the player
                    // opens directly.
                    SPUtil.getInstance().setYoutubeJsonArray( getContext(), _jsonVodList);

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvVod.class);
                    intent.putExtra("EXTRAS_VOD_NO", vod_no);
                    intent.putExtra("EXTRAS_TITLE", "");

                    startActivity(intent);
                }
            }
        });

        return resource;
    }

    /**
     * 아티스트 Vod 목록 조회
     */
    public final void callApi_artistvod_listing( final boolean isClear )
    {
        // Nothing is requested after an empty page until the flag is reset, nor a next page while
        // one is on its way.
        if ( !_is_more_data || (_is_loading && !isClear) ) return;
        // Set before the request goes out, and cleared in both onResponse and onFailure.
        _is_loading = true;

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        String userNoEnc = SPUtil.getInstance().getUserNoEnc(getContext());

        // Sends the artist filter, the keyword, the sort key, a page size of 30 and the cursor,
        // plus two empty strings.
        Call<JsonObject> apiCall = apiService.artistvod_listing( userNoEnc, _artist_no, _keyword, _sort , 30, _last_no , "", "");

        // Each request shows its own loading dialog, and both callbacks dismiss it.
        final Dialog dialog = CommonUtil.show(getContext(), null);

        apiCall.enqueue(new CustomJsonHttpResponseHandler(getContext(), apiCall.toString())
        {
            @Override
            public void onResponse(int statusCode, String s, final JSONObject result)
            {
                CommonUtil.dismiss( dialog );
                _is_loading = false;

                JSONObject data = CommonUtil.getJSONObject(result, "data");
                JSONArray pageList = CommonUtil.getJSONArray(data, "list_data");
                // A clearing response starts a new accumulated list; other responses append to it.
                // For example, pages of 30 and 12 rows leave 42 entries.
                if ( isClear || _jsonVodList == null ) _jsonVodList = new JSONArray();
                for ( int i = 0; i < pageList.length(); i++ ) _jsonVodList.put(pageList.opt(i));

                // The rows are cleared before the empty check, so a new query with no results does
                // not keep the previous rows and shows the no-data view.
                if ( isClear ) _list.removeAll();

                if ( pageList.length() < 1 )
                {
                    // The return comes before the cursor update and before addItems, so an empty
                    // page leaves both untouched.
                    _is_more_data = false;
                    return;
                }

                _last_no = CommonUtil.getString(data, "last_no", "");

                _list.addItems(pageList);
                // The no-data view is shown only when the list holds no rows at all.
                _list.setNoDataVisibility(_list.getCountAll() < 1);

                if ( isClear )
                {
                    // 목록을 새로 받은 뒤 잠시 후 맨 위로 스크롤
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _list.smoothScrollToPosition(0);
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { CommonUtil.dismiss( dialog ); _is_loading = false; }
        });
    }
}
