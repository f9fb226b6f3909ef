/*
 * Plays a list of YouTube videos read from shared preferences and drives play, pause, previous,
 * next, shuffle and repeat from buttons and list rows. onCreate loads the list, picks the start
 * row from the EXTRAS_VOD_NO extra and starts the player. When the player is ready,
 * onInitializationSuccess calls playVod. playVod loads the video, marks the playing row, scrolls
 * to it, reports the play start to the server and arms a timed point award. The static position,
 * repeat mode and shuffle mode outlive each activity instance, and _isCallStart pairs each
 * reported start with a single end report.
 */
package com.solvira.mytrot_chanwon.atv.vod;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.VodBindUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.JsonObject;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Runs as a YouTubeBaseActivity so YouTubePlayerView can initialize inside it. As
 * GListView.IMakeView it builds each list row in makeView.
 */
public class AtvVod extends YouTubeBaseActivity implements GListView.IMakeView
{
    //region Field
    public boolean _isCallStart = false;
    /**
     * Captured at the end of onCreate and not read anywhere in this class.
     */
    public WindowManager.LayoutParams params;
    public YouTubePlayerView _youtube;
    public ImageButton _btnPlayAll = null;
    public ImageButton _btnPlayBefore = null;
    public ImageButton _btnPause = null;
    public ImageButton _btnPlay = null;
    public ImageButton _btnPlayNext = null;
    public ImageButton _btnPlayRandom = null;
    /**
     * Static, so a new AtvVod starts from the previous instance's position unless the intent extra
     * matches a row. -1 means no row has been chosen yet.
     */
    public static int _current_position = -1;
    /**
     * Static repeat mode. onCreate reads it to choose the repeat button image, and onVideoEnded
     * reads it to decide whether to stop, advance or replay.
     */
    public static enum_play_type _enum_play_type = enum_play_type.none;
    public static enum_random_type _enum_random_type = enum_random_type.none;
    public YouTubePlayer _youTubePlayer = null;
    public YouTubePlayerView _viewYoutube;
    public GListView _list = null;
    public VodBindUtil _vodBindUtil = null;
    public JSONArray _jsonVodList;
    //endregion

    //region Init
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_vod);

        //region Init field
        _youtube = findViewById(R.id.viewYoutube);
        _list = findViewById(R.id.list);
        _viewYoutube = findViewById(R.id.viewYoutube);
        _btnPlayAll = findViewById(R.id.btnPlayAll);
        _btnPlayBefore = findViewById(R.id.btnPlayBefore);
        _btnPause = findViewById(R.id.btnPause);
        _btnPlay = findViewById(R.id.btnPlay);
        _btnPlayNext = findViewById(R.id.btnPlayNext);
        _btnPlayRandom = findViewById(R.id.btnPlayRandom);
        _vodBindUtil = new VodBindUtil();

        JSONArray jsonArray = new JSONArray();
        try
        {
            // If reading fails, the empty array created above is kept. The list then shows no rows
            // and getUrl returns an empty id.
            jsonArray = SPUtil.getInstance().readJSONArray(AtvVod.this, "spu.pn.sys", "SPU_K_YOUTUBE_JSON_ARRAY");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        _jsonVodList = jsonArray;

        //현재 재생할 VOD가 어떤 VOD인지 정하기
        int playVodNo = getIntent().getIntExtra("EXTRAS_VOD_NO", -1);
        // Linear search. The first row whose number matches wins, so with duplicate numbers the
        // earliest row is played.
        for (int i=0; i<_jsonVodList.length(); i++)
        {
            JSONObject json = CommonUtil.getJSONObject(_jsonVodList, i);
            String vodNoColName = CommonUtil.getString(json, "vod_no_col_name");

            // Each row names its own id column. When vod_no_col_name is "vod_no" the id is read
            // from "vod_no", and any other value reads "no". A row {vod_no_col_name:"vod_no",
            // vod_no:12} yields 12.
            int vodNo = CommonUtil.getInteger(json, "vod_no".equals(vodNoColName) ? "vod_no" : "no");
            if (vodNo == playVodNo)
            {
                // The position changes only when an entry matches EXTRAS_VOD_NO. If nothing
                // matches, the earlier value stays, and getUrl turns an out-of-range value into 0.
                _current_position = i;
                break;
            }
        }

        // Rows are drawn through makeView with the row_vod layout.
        _list.setViewMaker(R.layout.row_vod, this);
        _list.addItems(_jsonVodList);

        // Pause starts hidden. onVideoStarted shows it once playback actually begins.
        _btnPause.setVisibility(View.GONE);

        if(_enum_play_type == enum_play_type.none)
        {
            _btnPlayAll.setImageResource(R.drawable._s_btn_play_none);
        }
        else if(_enum_play_type == enum_play_type.vod_repeat)
        {
            _btnPlayAll.setImageResource(R.drawable._s_btn_play_one);
        }
        // 셔플은 static 으로 남으므로 버튼도 그 상태로 보인다.
        _btnPlayRandom.setSelected(_enum_random_type == enum_random_type.random);

        //유트브 초기화
        _youtube.initialize("develop", new YouTubePlayer.OnInitializedListener()
        {
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
            {
                // Forwards to the private handler so the error dialog logic lives in one place.
                AtvVod.this.onInitializationFailure(provider, youTubeInitializationResult);
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
            {
                AtvVod.this.onInitializationSuccess(provider, youTubePlayer, wasRestored);
            }
        });

        //region 이벤트 처리

        //--------------------------------------------------
        //재생 Play 버튼 클릭
        //--------------------------------------------------
        _btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The player is null until initialization succeeds, so clicks before then do
                // nothing.
                if(_youTubePlayer != null)
                {
                    // Returning here keeps a second play call from being sent while the video is
                    // already running.
                    if(_youTubePlayer.isPlaying())
                        return;

                    _youTubePlayer.play();
                    _btnPlay.setVisibility(View.GONE);
                    _btnPause.setVisibility(View.VISIBLE);
                }
            }
        });
        //--------------------------------------------------
        //일지정지 Pause 버튼 클릭
        //--------------------------------------------------
        _btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(_youTubePlayer != null)
                {
                    _youTubePlayer.pause();
                    _btnPlay.setVisibility(View.VISIBLE);
                    _btnPause.setVisibility(View.GONE);
                }
            }
        });
        //--------------------------------------------------
        //이전 곡 Before 버튼 클릭
        //--------------------------------------------------
        _btnPlayBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // As Next does: the video whose start was reported gets its end first.
                if(_isCallStart)
                    callApi_artistvod_play_end(getVodNo());

                // Forced, so vod_repeat does not pin the position. With shuffle on, "previous"
                // picks a random row.
                setCurrentPosition(true, false);
                playVod();
            }
        });
        //--------------------------------------------------
        //다음 곡 Next 버튼 클릭
        //--------------------------------------------------
        _btnPlayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The end is reported for the old video before the position moves. getVodNo reads
                // the current position, so this call must come first.
                if(_isCallStart)
                {
                    final int vodNo = getVodNo();
                    callApi_artistvod_play_end(vodNo);
                }

                // Forced move forward. Past the last row, getUrl inside playVod wraps the position
                // to 0.
                setCurrentPosition(true, true);
                playVod();
            }
        });
        //--------------------------------------------------
        //랜덤 재생 Random 버튼 클릭
        //--------------------------------------------------
        _btnPlayRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The button's selected state is flipped first and then copied into the static
                // shuffle mode.
                _btnPlayRandom.setSelected(!_btnPlayRandom.isSelected());
                if(_btnPlayRandom.isSelected())
                {
                    _enum_random_type = enum_random_type.random;
                    Alert.toast(AtvVod.this, "셔플을 사용합니다.", 1);
                }
                else
                {
                    _enum_random_type = enum_random_type.none;
                    Alert.toast(AtvVod.this, "셔플을 사용하지 않습니다.", 1);
                }
            }
        });
        //--------------------------------------------------
        //방식에 따른 재생 방식 설정 버튼 클릭
        //--------------------------------------------------
        _btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //기본재생
                if(_enum_play_type == enum_play_type.none)
                {
                    // Each press cycles the mode none → circle_repeat → vod_repeat → none and
                    // updates the icon to match.
                    _enum_play_type = enum_play_type.circle_repeat;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_all);
                    Alert.toast(AtvVod.this, "전체 음악을 반복합니다.", 1);
                }
                //전체 반복일때
                else if(_enum_play_type == enum_play_type.circle_repeat)
                {
                    _enum_play_type = enum_play_type.vod_repeat;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_one);
                    Alert.toast(AtvVod.this, "현재 음악을 반복합니다.", 1);
                }
                //현재곡 반복일때
                else if(_enum_play_type == enum_play_type.vod_repeat)
                {
                    _enum_play_type = enum_play_type.none;
                    _btnPlayAll.setImageResource(R.drawable._s_btn_play_none);
                    Alert.toast(AtvVod.this, "반복을 사용하지 않습니다.", 1);
                }
            }
        });
        //endregion

        params = getWindow().getAttributes();
    }
    //endregion

    //region Event
    @Override
    public void onBackPressed()
    {
        //--------------------------------------------------
        // 뒤로 가기 버튼 클릭
        //--------------------------------------------------
        if(_btnPlay.getVisibility() == View.VISIBLE)
        {

            // A visible Play button means playback is paused or never started. In that case the
            // screen closes at once with no confirmation. An end call goes only for a reported start.
            final int vodNo = getVodNo();
            if(_isCallStart)
                callApi_artistvod_play_end(vodNo);

            finish();
            return;
        }

        // Playback is running here, so the user must confirm before the screen closes.
        String msg = getString(R.string.alert_youtube);
        Alert alert = new Alert();
        alert._closeListener = new InterfaceSet.OnCloseListener()
        {
            @Override
            public void onClose(DialogInterface dialog, int which)
            {
                // Only a callback value of 1 ends the screen. Any other value leaves playback as
                // it is.
                if(which == 1)
                {

                    final int vodNo = getVodNo();
                    if(_isCallStart)
                        callApi_artistvod_play_end(vodNo);

                    finish();
                }
            }
        };
        alert.showAlert(AtvVod.this, msg, true, new String[]{"확인", "취소"});
    }

    /**
     * Sends the play end for vodNo and ignores both the response and any failure.
     */
    public final void callApi_artistvod_play_end(final int vodNo)
    {
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artistvod_play_end( SPUtil.getInstance().getUserNoEnc(this), vodNo );
        call.enqueue(new CustomJsonHttpResponseHandler(AtvVod.this, call.toString())
        {
            @Override
            public void onResponse(int statusCode, String message, JSONObject response)
            {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
            }
        });

        // Cleared right after enqueueing, not on response. Callers that check _isCallStart
        // therefore send at most one end per reported start.
        _isCallStart = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Rows are redrawn after a configuration change so their layout follows the new
        // configuration.
        if(_list != null && _list.getAdapter() != null)
            _list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(_youTubePlayer != null)
        {
            _youTubePlayer.isPlaying();
        }


        //풀스크린 광고를 실행한 경우에만
        if(SPUtil.getInstance().getAdFullScreen(this).equals("Y"))
        {
            //화면 켜짐 유지
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause()
    {
        // Pausing cancels the pending point award so no points are granted while the screen is
        // hidden. A later playVod re-arms it.
        super.onPause();

        //VOD x초 시청하면 포인트 부여되는 API
        if(_runnablePointVod != null && _handler != null)
        {
            //Handler내 해당 Runnable을 제거해 준다.
            _handler.removeCallbacks(_runnablePointVod);
        }

        if(_youTubePlayer != null)
        {
            // Showing Play after the pause also means a later back press closes without
            // confirmation.
            if(_youTubePlayer.isPlaying())
            {
                _youTubePlayer.pause();
                _btnPlay.setVisibility(View.VISIBLE);
                _btnPause.setVisibility(View.GONE);
            }
        }

        //풀스크린 광고를 실행한 경우에만
        if(SPUtil.getInstance().getAdFullScreen(this).equals("Y"))
        {
            //화면 켜짐 제거
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDestroy()
    {
        // The keep-screen-on flag is removed under the same condition that onResume used to add
        // it.
        super.onDestroy();

        //풀스크린 광고를 실행한 경우에만
        if(SPUtil.getInstance().getAdFullScreen(this).equals("Y"))
        {
            //화면 켜짐 제거
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    //endregion

    //region Private method
    public final int getVodNo()
    {
        // Looks up the row at the static position with the same id-column rule as onCreate.
        JSONObject _vo = CommonUtil.getJSONObject(_jsonVodList, AtvVod._current_position);
        String vodNoColName = CommonUtil.getString(_vo, "vod_no_col_name");
        return CommonUtil.getInteger(_vo, "vod_no".equals(vodNoColName) ? "vod_no" : "no");
    }

    //다음/이전 곡 위치 결정 (isForce가 아니면 현재곡 반복일 때 위치 유지)
    private void setCurrentPosition(boolean isForce, boolean isNext)
    {
        // isForce is false only from onVideoEnded. In vod_repeat mode the position stays, so the
        // same video is loaded again.
        if(!isForce && _enum_play_type == enum_play_type.vod_repeat)
            return;

        //랜덤재생일때
        if(_enum_random_type == enum_random_type.random)
        {
            int length = _jsonVodList.length();
            // nextInt(length) gives 0 to length-1, and the guard avoids nextInt(0) on an empty
            // list. Shuffle can pick the current row again.
            if(length >= 1)
                _current_position = new Random().nextInt(length);
        }
        //다음 곡
        else if(isNext)
        {
            // Moving past the last row is not wrapped here. getUrl resets any position at or
            // beyond the list length to 0.
            _current_position++;
        }
        //이전 곡
        else
        {
            // Going back from the first row wraps to the last. With 5 rows, 0 becomes -1 and then
            // 4.
            _current_position--;
            if(_current_position < 0)
                _current_position = _jsonVodList.length() - 1;
        }
    }

    //현재 위치의 VOD 재생
    private void playVod()
    {
        try
        {
            // getUrl may rewrite _current_position. With 5 rows and the position at 5 after "next"
            // from 4, it becomes 0, and the marking and reporting below use that corrected value.
            String url = getUrl(_current_position);
            // Before the player exists, only the row marking, scrolling and reports run.
            if(_youTubePlayer != null)
                _youTubePlayer.loadVideo(url);

            //현재 플레이 중인 VOD 체크
            for(int i=0; i<_jsonVodList.length(); i++)
            {
                // Every row is reset to "N" before the current row is set to "Y", so only one row
                // is highlighted at a time.
                JSONObject _vo = CommonUtil.getJSONObject(_jsonVodList, i);
                CommonUtil.puts(_vo, "is_play","N");
            }
            // Uses the position as corrected by getUrl, so the highlight matches the loaded video.
            JSONObject _vo2 = CommonUtil.getJSONObject(_jsonVodList, _current_position);
            CommonUtil.puts(_vo2, "is_play","Y");
            _list.getAdapter().notifyDataSetChanged();

            //현재 플레이 중인 VOD 스크롤 이동
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Lists under 20 rows scroll smoothly; longer lists jump straight to the row.
                    // The 200 ms delay gives the adapter refresh time to run first.
                    int countAll = _list.getCountAll();
                    if(countAll < 20)
                        _list.smoothScrollToPositionFromTop(_current_position, 0);
                    else
                        _list.setSelection(_current_position);
                }
            }, 200);

            // The start report fires 400 ms later and reads getVodNo at that moment. If the
            // position changes within those 400 ms, the newer video is reported.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {

                    //로그인이 되었을때만 시청 시작 사실을 알린다.
                    if(SPUtil.getInstance().getIsLogin(AtvVod.this))
                    {
                        //API POST, Play 시작을 알린다.
                        final int vodNo = getVodNo();

                        // Reports the play start with the encoded user number and the current
                        // video id.
                        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).artistvod_play_start( SPUtil.getInstance().getUserNoEnc(AtvVod.this), vodNo );
                        call.enqueue(new CustomJsonHttpResponseHandler(AtvVod.this, call.toString())
                        {
                            @Override
                            public void onResponse(int statusCode, String message, JSONObject response)
                            {
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t)
                            {
                            }
                        });

                        // Set once the request is queued, whatever the response, so later end
                        // reports will fire.
                        _isCallStart = true;
                    }


                }
            }, 400);

            //VOD x초 시청하면 포인트 부여되는 API
            if(SPUtil.getInstance().readString(AtvVod.this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y"))
            {
                // nextInt(30) gives 0 to 29, and anything below 15 is raised to 15. The delay is
                // therefore 15 to 29 seconds, and 15 is chosen for 16 of the 30 values. For
                // example 7 becomes 15000 ms and 22 becomes 22000 ms.
                int random = new Random().nextInt(30);
                if(random < 15)
                    random = 15;

                random = random * 1000;
                if(_handler != null && _runnablePointVod != null)
                {
                    // Removing before posting keeps at most one award pending, and each new video
                    // restarts the timer.
                    _handler.removeCallbacks(_runnablePointVod);
                    _handler.postDelayed(_runnablePointVod, random);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
    {
        //초기화 오류 안내 다이얼로그 표시
        Dialog dialog = youTubeInitializationResult.getErrorDialog(AtvVod.this, youTubeInitializationResult.ordinal());
        // getErrorDialog can return null, and only a returned dialog is shown.
        if(dialog != null)
            dialog.show();
    }

    private void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
    {
        if(youTubePlayer != null)
            _youTubePlayer = youTubePlayer;
        // When wasRestored is true, the player resumes its restored state and no new video is
        // loaded here.
        if(!wasRestored)
        {
            playVod();
        }

        // The listener is registered right after the first playVod call, and from then on it
        // drives automatic advancing.
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener()
        {
            @Override
            public void onLoading()
            {
            }

            @Override
            public void onLoaded(String s)
            {
            }

            @Override
            public void onAdStarted()
            {
            }

            @Override
            public void onVideoStarted()
            {
                // 재생이 시작되면 일시정지 버튼을 보인다.
                _btnPlay.setVisibility(View.GONE);
                // Syncs the buttons when playback begins from any source: a button, a row click or
                // auto-advance.
                _btnPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoEnded()
            {
                // The finished video's end is reported before the position changes.
                if(_isCallStart)
                    callApi_artistvod_play_end(getVodNo());

                // 반복 없음이면 마지막 곡에서 멈추고, 그 밖에는 다음 곡(현재곡 반복이면 같은 곡)을 재생한다.
                if(_enum_play_type == enum_play_type.none && _current_position >= _jsonVodList.length() - 1)
                {
                    // Without repeat, the last row stops here. With 5 rows, ending at position 4
                    // shows Play and loads nothing further.
                    _btnPlay.setVisibility(View.VISIBLE);
                    _btnPause.setVisibility(View.GONE);
                    return;
                }
                // Not forced, so the mode decides the next row. vod_repeat keeps the position,
                // circle_repeat moves forward and getUrl wraps past the end to 0, and shuffle
                // picks a random row.
                setCurrentPosition(false, true);
                playVod();
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason)
            {
            }
        });
    }

    private String getUrl(int position)
    {
        // An empty or missing list returns immediately and leaves _current_position untouched.
        if(_jsonVodList == null || _jsonVodList.length() < 1)
            return "";
        // The parameter is only range-checked. The lookup below uses the static field, which is
        // reset to 0 when the parameter is out of range.
        if(position < 0 || position >= _jsonVodList.length())
            _current_position = 0;

        JSONObject json = CommonUtil.getJSONObject(_jsonVodList, _current_position);
        return CommonUtil.getString(json, "youtube_id");
    }
    //endregion

    //region GListView.IMakeView
    @Override
    public View makeView(GListView.GListAdapter adapter, final int position, View convertView, ViewGroup parent)
    {
        // Binding is delegated to VodBindUtil along with the current position. The last argument
        // is true when the SPU_K_USE_AD_YOUTUBE setting is not "Y".
        JSONObject json = adapter.getItem(position);
        _vodBindUtil.setViewEvent(AtvVod.this, json, _jsonVodList, convertView, position, _list.getAdapter(), AtvVod._current_position, !SPUtil.getInstance().readString(AtvVod.this, "spu.pn.sys", "SPU_K_USE_AD_YOUTUBE", "N").equals("Y"));

        View viewParent = convertView.findViewById(R.id.baseRowVod);
        // Rows with no is_play value default to "N" and are drawn white. Only the row playVod
        // marked "Y" gets the play_row color.
        String isPlay = CommonUtil.getString(json, "is_play", "N");
        if(!FormatUtil.isNullorEmpty(isPlay))
        {
            if(isPlay.equals("N"))
                viewParent.setBackgroundColor(getResources().getColor(R.color.white));
            else
                viewParent.setBackgroundColor(getResources().getColor(R.color.play_row));
        }

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Row clicks are ignored until the player exists, so the position cannot move
                // before anything can play.
                if(_youTubePlayer != null)
                {
                    if(_isCallStart)
                        callApi_artistvod_play_end(getVodNo());
                    // The end for the old video is sent above, before the position is overwritten
                    // here.
                    AtvVod._current_position = position;
                    playVod();
                }
            }
        });
        return convertView;
    }
    //endregion

    //region Handler Runnable
    public Handler _handler = new Handler(); //VOD x초 시청하면 포인트 부여되는 API용 핸들러
    /**
     * Runs 15 to 29 seconds after playVod when SPU_K_USE_AD_YOUTUBE is "Y". It requests a point
     * award for the current video unless the player exists and is not playing, or the user owns
     * the ad-remove item.
     */
    public Runnable _runnablePointVod = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                //플레이 상태가 아니면 취소
                if(_youTubePlayer != null && !_youTubePlayer.isPlaying())
                    return;

                final int vodNo = getVodNo();

                //광고 제거 아이템이 있으면 포인트를 부여하지 않는다.
                if(SPUtil.getInstance().getIsHaveAdRemoveItem(AtvVod.this))
                    return;

                Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).point_vod_point(SPUtil.getInstance().getUserNoEnc(AtvVod.this), vodNo);
                call.enqueue(new CustomJsonHttpResponseHandler(AtvVod.this, call.toString())
                {
                    @Override
                    public void onResponse(int code, String message, JSONObject json)
                    {
                        // An empty server message is replaced with the default text, so a toast is
                        // shown on every successful response.
                        if(FormatUtil.isNullorEmpty(message))
                            message = "포인트가 적립되었습니다.";
                        Alert.toast(AtvVod.this, message, 2);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    //endregion

    //region Enum
    public enum enum_play_type{none, circle_repeat, vod_repeat}
    /**
     * Shuffle on or off. The value is stored statically, so it carries over into later instances.
     */
    public enum enum_random_type{none, random}
    //endregion
}
