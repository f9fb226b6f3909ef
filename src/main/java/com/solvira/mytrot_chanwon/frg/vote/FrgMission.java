/*
 * Shows the user's daily missions and lets them claim a reward once all are done. Each resume or
 * refresh fetches the mission data, fills the header with the reward amounts and how many users
 * have claimed today, and hands the mission array to the list, which builds each row through
 * makeView. Tapping a row acts on its mission code: three codes first play an interstitial ad and
 * act only when it closes, while the rest open another screen and sometimes report completion to
 * the server. The receive button calls the bonus endpoint, and on success it marks the button and
 * reloads the list. _isLoading stops fetches from overlapping, and _action_code carries the tapped
 * code into the ad-close callback.
 */
package com.solvira.mytrot_chanwon.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.atv.etc.AtvLuckyNumber;
import com.solvira.mytrot_chanwon.atv.event.AtvEventPP;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.atv.web.AtvWeb;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertAction;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.view.GListView;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements GListView.IMakeView so the list calls makeView to fill each row_mission row.
 */
@SuppressLint("ValidFragment")
public class FrgMission extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _header = null;

    public TextView _txtMissionDesc = null;


    /**
     * Holds the server's reward flag, set by the mission fetch and by a successful bonus call,
     * where "Y" means the reward has been taken.
     */
    public String _reward_yn = "";
    /**
     * URL template from the mission fetch; its "[mt_member_no]" placeholder is replaced with the
     * user number when the READ_PODONG ad closes.
     */
    public String _podong_url = "";

    public Button _btnReceive = null;

    /**
     * Set before a mission fetch is sent and cleared in both of its callbacks.
     */
    public boolean _isLoading = false;
    /**
     * Written in the row click handler and read later in onAdClose, so it must be a field rather
     * than a local.
     */
    public String _action_code = "";

    @Override
    public void setView() {
        setView(R.layout.frg_mission);
    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        _btnReceive = (Button) findViewById(R.id.btnReceive);


        // The header is inflated with no parent and added before setViewMaker; its description
        // text stays empty until the first fetch returns.
        _header = CommonUtil.inflate(getContext(), R.layout.header_mission, null);
        _txtMissionDesc = (TextView) _header.findViewById(R.id.txtMissionDesc);
        _list.addHeaderView(_header);

        _list.setViewMaker(R.layout.row_mission, this);
    }

    @Override
    public void init() {

    }

    @Override
    public void configureListener() {

        // No client check of _reward_yn is made here; the bonus response decides what the user
        // sees.
        _btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrgMission_call_memberMission_mission_bonus();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh() {
        try {
            // Wraps the fetch so an exception thrown while building the request does not propagate
            // to the caller.
            callApi_memberMission_get(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a mission screen such as the web page or the
        // vote screen shows updated progress.
        callApi_memberMission_get(true);
    }

    /**
     * With isClear true the old rows are removed before the new ones are added; without it the
     * rows are appended.
     */
    public final void callApi_memberMission_get(boolean isClear) {
        // A call made while a fetch is in flight is dropped, not queued.
        if (_isLoading) {
            return;
        }
        _isLoading = true;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> callList = apiInterface.memberMission_get(SPUtil.getInstance().getUserNoEnc(getContext()));
        // The progress dialog is dismissed in both onFailure and onResponse, so it does not stay
        // on screen after either outcome.
        final Dialog dialog = CommonUtil.show(getContext(), null);

        callList.enqueue(new CustomJsonHttpResponseHandler(getContext(), callList.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                _isLoading = false;
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject joResponse) {
                try {
                    _isLoading = false;
                    CommonUtil.dismiss(dialog);

                    JSONObject joResult = CommonUtil.getJSONObject(joResponse, "data");

                    // The default of -1 makes a missing count fail the success_cnt > 0 check
                    // below, so the "users rewarded" line is hidden.
                    final int success_cnt = CommonUtil.getInteger(joResult, "success_cnt", -1);

                    JSONArray jaList = CommonUtil.getJSONArray(joResult, "list");
                    JSONObject joReward = CommonUtil.getJSONObject(joResult, "reward");


                    _reward_yn = CommonUtil.getString(joResult, "reward_yn");
                    String can_reward_yn = CommonUtil.getString(joResult, "can_reward_yn");

                    _podong_url = CommonUtil.getString(joResult, "podong_url");


                    // Only the claimed state changes the button; when the flag is not "Y", the
                    // button keeps whatever text and color it already has.
                    if (_reward_yn.equals("Y")) // 보상받음.
                    {
                        _btnReceive.setText("미션 보상 받기 완료");
                        _btnReceive.setTextColor(getResources().getColor(R.color.black));
                    }

                    /**
                     * reward_vote
                     * reward_point
                     */
                    if (_txtMissionDesc != null) {
                        // For example, vote 5 and point 100 produce "투표권 5장" and "포인트 100P" in red
                        // inside the HTML text below.
                        int vote = CommonUtil.getInteger(joReward, "reward_vote");
                        int point = CommonUtil.getInteger(joReward, "reward_point");

                        String txt = "";

                        txt = "오늘의 미션 모두를 100% 달성 시<br>" +
                                String.format("<b>투표권 <font color='red'>%d장</font></b>과 <b>포인트 <font color='red'>%dP</font></b>를 선물로 드려요~", vote, point);

                        // The second line appears only for a positive count, so both 0 and the
                        // default of -1 hide it.
                        if (success_cnt > 0) {
                            txt += "<br>오늘 <font color='red'><b>" + FormatUtil.toPriceFormat(success_cnt) + "명</b></font>이 미션 달성 보상을 받았습니다.";
                        }

                        _txtMissionDesc.setText(Html.fromHtml(txt));
                    }


                    if (isClear) {
                        if (_list != null) {
                            _list.removeAll();
                        }
                    }
                    _list.addItems(jaList);
                    // Shows the list's no-data view when it holds no items after the add.
                    _list.setNoDataVisibility(_list.getCountAll() < 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter ga, final int position, View view, ViewGroup viewGroup) {
        // The row view passed in is filled and returned as is; this method never inflates a new
        // one.
        final JSONObject jo = ga.getItem(position);
        View base_row = null;
        TextView txtMission = null;
        TextView txtMissionStatus = null;

        // init
        base_row = view.findViewById(R.id.baseRow);
        txtMission = (TextView) view.findViewById(R.id.txtMission);
        txtMissionStatus = (TextView) view.findViewById(R.id.txtMissionStatus);

        final String code = CommonUtil.getString(jo, "code");
        String name = CommonUtil.getString(jo, "name");
        String unit = CommonUtil.getString(jo, "unit");
        int stat = CommonUtil.getInteger(jo, "stat", 0);
        int cnt = CommonUtil.getInteger(jo, "cnt", 0);
        String complete_yn = CommonUtil.getString(jo, "complete_yn");
        // For example, name "투표하기", cnt 3 and unit "회" display as "투표하기 - 3회".
        txtMission.setText(name + " - " + cnt + unit);

        // A row counts as done when progress reaches the target or the server flags it complete.
        // For example, stat 2, cnt 3 and "N" show "2 / 3" in orange, while stat 3 shows "완료" in
        // gray.
        if (stat >= cnt || complete_yn.equals("Y")) // 완료
        {
            txtMissionStatus.setText("완료");
            txtMissionStatus.setBackgroundResource(R.drawable.bg_typebox_sing);
            txtMissionStatus.setTextColor(getResources().getColor(R.color.violet_blue));
            base_row.setBackgroundResource(R.drawable.btn_gray);
        } else {
            txtMissionStatus.setText(String.format("%d / %d", stat, cnt));
            txtMissionStatus.setBackgroundResource(R.drawable.bg_typebox_ent);
            txtMissionStatus.setTextColor(getResources().getColor(R.color.tangerine));
            base_row.setBackgroundResource(R.drawable.btn_orange);
        }


        // The listener captures this row's code, so a recycled view gets a fresh listener with the
        // new code each time it is bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on every tap and set only for the three ad-gated codes, so an old code
                // is not acted on if a later ad closes.
                _action_code = "";
                if ("READ_PODONG".equals(code) || "READ_LUCKY".equals(code) || "READ_AD_MOVIE".equals(code)) {
                    _action_code = code;
                    // These missions need an available interstitial; when none can be shown, a
                    // toast reports the missing ad and nothing else happens.
                    if (_adFullManager != null && _adFullManager.canShowAdCount() > 0) {
                        // The listener is installed before the ad sequence starts so that closing
                        // the ad triggers the mission action.
                        _adFullManager._onAdCompleteMissionListener = new InterfaceSet.OnAdCompleteListener() {
                            @Override
                            public void onAdClose() {
                                if ("READ_PODONG".equals(_action_code)) // 포동직행 읽기
                                {
                                    // The completion check is sent before the page opens and its
                                    // response is ignored; updated progress arrives through the
                                    // fetch in onResume.
                                    FrgMission_call_check_mission_podong(); // 포동 직행 읽기 완료 확인.
                                    int mt_member_no = SPUtil.getInstance().getUserNo(getContext());
                                    // Uses the plain user number, not the encoded one sent to the
                                    // API. For example, user 42 turns "...=[mt_member_no]" into
                                    // "...=42".
                                    final String url = _podong_url.replace("[mt_member_no]", String.valueOf(mt_member_no));
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), AtvWeb.class);
                                    intent.putExtra("EXTRAS_TYPE", "READ_PODONG");
                                    intent.putExtra("EXTRAS_URL", url);
                                    startActivity(intent);
                                } else if ("READ_LUCKY".equals(_action_code)) // 행운의 숫자 읽기
                                {
                                    FrgMission_open_lucky_number();
                                } else if ("READ_AD_MOVIE".equals(_action_code)) // 광고보기 체크하기.
                                {
                                    FrgMission_call_check_mission_ad_movie();
                                }

                                // Cleared after handling, so later ads shown by the manager do not
                                // repeat this mission action.
                                _adFullManager._onAdCompleteMissionListener = null;
                            }
                        };
                        // Starts the interstitial; the mission action runs only in onAdClose
                        // above.
                        _adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
                    } else {
                        Alert.toast(getContext(), getString(R.string.alert_ad_no_fill), 2);
                    }
                } else if ("READ_BLOG".equals(code)) {
                    // The blog page opens and completion is reported in the same tap, without
                    // waiting for the server.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvWeb.class);
                    intent.putExtra("EXTRAS_TYPE", "blog");
                    startActivity(intent);
                    FrgMission_call_check_mission_blog();
                } else if ("GET_CERTI".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvMore.class);
                    startActivity(intent);
                    // Closes this activity and those below it in the task after AtvMore starts, so
                    // AtvMore is left as the visible screen.
                    getActivity().finishAffinity();
                } else if ("PPOBKKI".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvEventPP.class);
                    startActivity(intent);
                } else if ("VOTE".equals(code) || "GET_AD_BONUS".equals(code)) {
                    // Both codes open the vote screen on its default tab.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    startActivity(intent);
                } else if ("DONATION".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    // Opens the vote screen on the tab at index 1.
                    intent.putExtra("EXTRAS_FRG_INDEX", 1);
                    startActivity(intent);
                } else if ("CHEERUP_WRTE".equals(code)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvVote.class);
                    // The board tab is index 2 only when the board is open; otherwise 2 is Mission.
                    if (((AtvVote) getActivity())._isOpenBoard) intent.putExtra("EXTRAS_FRG_INDEX", 2);
                    startActivity(intent);
                }
            }
        });

        // The same view that was passed in, now bound to this position.
        return view;
    }


    // 포동직행 호출
    private void FrgMission_call_check_mission_podong() {
        // Fire-and-forget: both callbacks are empty, so this call never refreshes the list itself.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberMission_check_mission_podong(SPUtil.getInstance().getUserNoEnc(getContext()));
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }


            @Override
            public void onResponse(int statusCode, String message, JSONObject joResponse) {

            }
        });
    }

    // 행운의 숫자 화면 열기.
    private void FrgMission_open_lucky_number() {

        // Opens the lucky-number screen with no extras; nothing is reported to the server here.
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvLuckyNumber.class);
        startActivity(intent);
    }


    // 블로그 읽기 미션 완료 확인
    private void FrgMission_call_check_mission_blog() {

        // Like the READ_PODONG check, both callbacks are empty, and progress appears on the next
        // fetch.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberMission_check_mission_view_blog(SPUtil.getInstance().getUserNoEnc(getContext()));
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject joResponse) {

            }
        });
    }

    // 광고 시청 미션 완료 확인 후 목록 갱신.
    private void FrgMission_call_check_mission_ad_movie() {
        // Either outcome reloads the list: a failure reloads at once and a success reloads after a
        // delay.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberMission_check_mission_ad_movie(SPUtil.getInstance().getUserNoEnc(getContext()));
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                refresh();
            }


            @Override
            public void onResponse(int statusCode, String message, JSONObject joResponse) {
                // The Handler binds to the looper of the thread running onResponse, and the
                // Runnable calls refresh there.
                final Handler myHandler = new Handler();
                final Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                };
                // Holds the reload for 400 ms after the check response arrives.
                myHandler.postDelayed(myRunnable, 400);

            }
        });
    }

    // 미션 보상 받기 호출
    private void FrgMission_call_memberMission_mission_bonus() {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<JsonObject> call = apiInterface.memberMission_bonus(SPUtil.getInstance().getUserNoEnc(getContext()));
        // The dialog is dismissed first in both callbacks.
        final Dialog dialog = CommonUtil.show(getContext(), null);
        call.enqueue(new CustomJsonHttpResponseHandler(getContext(), call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject joResponse) {
                try {
                    CommonUtil.dismiss(dialog);

                    JSONObject joResult = CommonUtil.getJSONObject(joResponse, "data");
                    String reward_yn = CommonUtil.getString(joResult, "reward_yn");
                    // Only a "Y" result changes state; any other result shows the server message
                    // in a plain alert, and shows nothing if the message is null or empty.
                    if ("Y".equals(reward_yn)) {
                        _reward_yn = reward_yn;

                        if (_reward_yn.equals("Y")) // 보상받음.
                        {
                            _btnReceive.setText("미션 보상 받기 완료");
                            _btnReceive.setTextColor(getResources().getColor(R.color.black));
                        }


                        // Reloads with clearing; if a fetch is already in flight, this reload is
                        // dropped by the _isLoading guard.
                        callApi_memberMission_get(true);

                        AlertAction alertAction = new AlertAction();
                        int resPic;
                        // Picks the popup image by the parity of the current minute: minute 14
                        // gives img_pop_point_1 and minute 15 gives img_pop_point_2.
                        if ((FormatUtil.getCurrentMinute() % 2) == 0) {
                            resPic = R.drawable.img_pop_point_1;
                        } else {
                            resPic = R.drawable.img_pop_point_2;
                        }
                        // The popup body is the server's response message.
                        alertAction.showAlertAction(getContext(), "미션 100% 달성", message, resPic);
                    } else if (!FormatUtil.isNullorEmpty(message)) {
                        Alert alert = new Alert();
                        alert.showAlert(getContext(), message);
                    }

                } catch (Exception e) {
                    // Any exception while handling the response is printed and swallowed, so a
                    // failure here leaves the button and list as they were.
                    e.printStackTrace();
                }
            }
        });

    }

}
