/*
 * Hosts the vote screen: a tab strip and a pager kept in step over three or five fragments, five
 * only when the stored user level reaches the board level. init builds tabs and fragments in the
 * same order and starts a mission request at once. One second later it checks today's attendance
 * and a stored visit counter to offer an attendance ad, the mission tab or new notices. The shared
 * ad manager from AtvBase is handed to the vote and mission fragments, and
 * AtvVoteAdCompleteListener reaches it through the static accessor to turn a closed ad into the
 * attendance call.
 */
package com.solvira.mytrot_chanwon.atv.vote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.adapter.MyFragmentPagerAdapter;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.attend.AtvAttend;
import com.solvira.mytrot_chanwon.atv.etc.AtvAlrim;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreNotice;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.frg.FrgBase;
import com.solvira.mytrot_chanwon.frg.vote.FrgBoard;
import com.solvira.mytrot_chanwon.frg.vote.FrgDonate;
import com.solvira.mytrot_chanwon.frg.vote.FrgMission;
import com.solvira.mytrot_chanwon.frg.vote.FrgVote;
import com.solvira.mytrot_chanwon.frg.vote.FrgVs;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.view.SlideTabView;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvVote extends AtvBase {
    /**
     * Position of the tab last chosen; it is -1 until a tab tap, a page swipe or a jump to the
     * mission tab sets it, and the page listener reads it to decide which pages refresh.
     */
    public int _selectedIndex = -1;
    public MyFragmentPagerAdapter _adapter = null;
    public SlideTabView _slideTab = null;
    public ViewPager _pager = null;

    /**
     * Starting tab, read from EXTRAS_FRG_INDEX in getBundle with a default of 0; it counts
     * positions in the tab list built by init, so with the board closed 2 already means the
     * mission tab.
     */
    public int _frg_index = 0;

    /**
     * Starts true and is cleared in init when the user's level is below the board level; it
     * decides both the tab count and every mission-tab index (4 when open, 2 when closed).
     */
    public boolean _isOpenBoard = true; // 게시판 열림 여부 (Level)

    // 같은 패키지의 리스너에서 AtvBase 광고 매니저에 접근하기 위한 접근자
    static AdFullManager getAdFullManager() {
        // Lets AtvVoteAdCompleteListener clear its own hook on the shared manager once the ad
        // closes.
        return _adFullManager;
    }

    //-------------------------------------------------
    // 오버라이딩
    //-------------------------------------------------

    @Override
    public void setView() {
        this.setView(R.layout.atv_artist);
    }

    @Override
    public void findView() {
        _slideTab = (SlideTabView) findViewById(R.id.slideTab);
        _pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public boolean getBundle() {
        Intent intent = getIntent();
        _frg_index = intent.getIntExtra("EXTRAS_FRG_INDEX", 0);
        return true;
    }

    @Override
    public void init() {

        // When the manager reports no ad ready, it runs the interstitial sequence with false,
        // unlike the true passed later when the user agrees to watch an ad.
        int able_ad_cnt = _adFullManager.canShowAdCount();
        if (able_ad_cnt < 1) {
            _adFullManager.initAd_Only_Interstitial_Sequence(false, Constants.enum_ad_type.none);
        }

        _menuIndex = 2;
        _canFinish = true;

        _txtTopTitle.setText("마이트롯");

        _btnTopBack.setVisibility(View.VISIBLE);
        // The left top button is reused as the notification button: it gets the alarm icon here
        // and opens AtvAlrim in configureListener.
        _btnTopBack.setImageResource(R.drawable.bt_top_alim_over);

        // The right icon is hidden and its text label becomes the attendance entry, wired to the
        // attendance dialog in configureListener.
        _btnTopRight.setVisibility(View.GONE);
        _txtTopRight.setText("출석부");
        _txtTopRight.setVisibility(View.VISIBLE);

        _adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager());
        JSONObject userInfo = SPUtil.getInstance().readJSONObject(this, "spu.pn.user", "SPU_K_USER_INFO");
        int user_lv = CommonUtil.getInteger(userInfo, "lv");

        // Level from the stored user info against the level the preferences give for the board;
        // for example level 2 against a board level of 3 closes the board tabs, while 3 against 3
        // keeps them.
        if(user_lv < SPUtil.getInstance().getAvailableBoardLevel(this)) {
            _isOpenBoard = false;
        }

        // The count must match the addTab calls below: 5 for 투표, 기부, 응원, VS, 미션, or 3 for 투표, 기부,
        // 미션.
        _slideTab.setTabViewCount(_isOpenBoard ? 5 : 3);
        _slideTab.addTab("투표");
        _slideTab.addTab("기부");
        if(_isOpenBoard) {
            _slideTab.addTab("응원");
            _slideTab.addTab("VS");
        }
        _slideTab.addTab("미션");

        // Highlights the starting tab before the pager has its adapter; setCurrentItem below moves
        // the pager to the same index.
        _slideTab.setTabOn(_frg_index);

        FrgBase frgVote = new FrgVote();
        FrgBase frgDonate = new FrgDonate();
        FrgBase frgBoard = new FrgBoard();
        FrgBase frgVs = new FrgVs();
        // All five fragments are built even when the board is closed; board and VS are then never
        // added to the adapter.
        FrgBase frgMission = new FrgMission();

        // Only the vote and mission fragments get the activity's ad manager.
        frgMission._adFullManager = frgVote._adFullManager = _adFullManager;

        // Fragments enter the adapter in the same order as the tabs, so a tab position is also a
        // fragment index and the mission fragment sits at 4 or 2.
        _adapter.mFragments.add(frgVote);
        _adapter.mFragments.add(frgDonate);
        if(_isOpenBoard) {
            _adapter.mFragments.add(frgBoard);
            _adapter.mFragments.add(frgVs);
        }

        _adapter.mFragments.add(frgMission);

        _pager.setAdapter(_adapter);
        _pager.setCurrentItem(_frg_index);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs one second after init and is skipped if the activity is finishing
                // by then.
                if (AtvVote.this.isFinishing()) return;
                // 오늘 출석했는지
                String curr_date_yyyymmdd = FormatUtil.getCurrentDate();
                String attend_date = SPUtil.getInstance().readString(AtvVote.this, "spu.pn.sys", "SPU_K_ATTEND_DATE", "");

                // Visit counter defaults to 1, so the very first run takes the mission branch
                // below when today's attendance is already stored.
                int enter_home_cnt = AtvVote.this.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_ENTER_HOME_COUNT", 1);

                // Both strings come from FormatUtil.getCurrentDate, so equality means
                // AtvVoteAttendanceHandler already stored today's attendance.
                if(!curr_date_yyyymmdd.equals(attend_date)) { // 오늘 출석하지 않았을 경우 멘트 출력.
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // On close code 1 the listener is installed before the ad sequence
                            // starts, so closing the ad sends the attendance call; when no ad can
                            // be shown a no-fill toast appears and attendance stays unrecorded.
                            if (which == 1) {
                                // 광고 제공
                                if(_adFullManager.canShowAdCount() > 0) {
                                    _adFullManager._onAdCompleteListener = new AtvVoteAdCompleteListener(AtvVote.this);
                                    _adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
                                } else {
                                    Alert.toast(AtvVote.this, getString(R.string.alert_ad_no_fill), 2);
                                }
                            }
                        }
                    };
                    alert.showAlert(AtvVote.this, "출석 체크를 바로 할까요?", false, new String[]{"확인", "취소"});

                    // config 받아옴.
                    Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).common_check_app_version(
                            SPUtil.getInstance().getUserNoEnc(AtvVote.this)
                            , "1"
                            , CommonUtil.getCurrentVersion(AtvVote.this)
                            , "MYTROT_CHANWON"
                    );
                    // The config request goes out only on days without attendance, behind a
                    // progress dialog that AtvVoteConfigHandler dismisses on success or failure.
                    Dialog dialog = CommonUtil.show(AtvVote.this, null);
                    call.enqueue(new AtvVoteConfigHandler(AtvVote.this, AtvVote.this, call.toString(), dialog));
                } else {
                    // The counter is read before the increment below, so values 1, 21, 41 offer
                    // the mission tab and 5, 25, 45 check notices; any other value shows nothing.
                    if (enter_home_cnt % 20 == 1) { // 20회중 첫 번째 일 경우 미션 확인.
                        Alert alert = new Alert();
                        alert._closeListener = new InterfaceSet.OnCloseListener() {
                            @Override
                            public void onClose(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    try {
                                        // Jumps to the mission tab, 4 with the board open and 2
                                        // without, moving pager and tab together and refreshing
                                        // that fragment.
                                        _selectedIndex = _isOpenBoard ? 4 : 2;

                                        _pager.setCurrentItem(_isOpenBoard ? 4 : 2);
                                        _slideTab.setTabOn(_isOpenBoard ? 4 : 2);
                                        FrgBase fragment = ((FrgBase) _adapter.mFragments.get(_isOpenBoard ? 4 : 2));
                                        if (fragment != null) fragment.refresh();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        alert.showAlert(AtvVote.this, "오늘의 미션을 확인해보시겠습니까?", false, new String[]{"확인", "취소"});
                    } else if (enter_home_cnt % 20 == 5) { // 공지사항 확인
                        int lastest_notice_no = AtvVote.this.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO", 0);
                        int lastest_notice_no_viewed = AtvVote.this.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getInt("SPU_K_LASTEST_NOTICE_NO_VIEWED", 0);
                        // A notice alert appears only when the newest stored notice number is
                        // above the last viewed one; for example 12 against 10 prompts, 10 against
                        // 10 does not.
                        if(lastest_notice_no > lastest_notice_no_viewed) {
                            Alert alert = new Alert();
                            alert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(AtvVote.this, AtvMoreNotice.class);
                                        intent.putExtra("EXTRAS_TYPE", "notice");
                                        startActivity(intent);
                                    }
                                }
                            };

                            alert.showAlert(AtvVote.this, "새로 등록된 공지사항이 있습니다. \n\n확인해 보시겠습니까?", false, new String[]{"확인", "취소"});
                        }
                    }
                }
                // Incremented and saved on every run that passes the finishing check, in both the
                // attendance and the already-attended branch, so the period of 20 counts every
                // such check.
                enter_home_cnt += 1;

                SPUtil.getInstance().writeInt(AtvVote.this, "spu.pn.sys", "SPU_K_ENTER_HOME_COUNT", enter_home_cnt);
            }
        }, 1000);

        // 미션 정보를 가져온다.
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).memberMission_get(SPUtil.getInstance().getUserNoEnc(this));
        // The mission request starts immediately, not after the delay; its handler dismisses this
        // dialog and may show the reward alert.
        Dialog dialog = CommonUtil.show(AtvVote.this, null);
        call.enqueue(new AtvVoteMissionHandler(AtvVote.this, AtvVote.this, call.toString(), dialog));

        // push로 들어올 경우 로직
        if("start_from_push".equals(getIntent().getAction())) {
            Bundle extrasBundle = getIntent().getExtras();
            if(extrasBundle != null) {
                Bundle bundle = extrasBundle.getBundle("push");

                if(bundle != null) {
                    String subject = bundle.getString("subject");
                    String type = bundle.getString("type");
                    String content = bundle.getString("content");
                    // An absent or empty type becomes 0, which matches neither post type, so no
                    // screen opens.
                    int type_int = FormatUtil.isNullorEmpty(type) ? 0 : Integer.parseInt(type);

                    String other_member_no = bundle.getString("other_member_no");
                    String board_no = bundle.getString("board_no");
                    // Only the post pushes (40, 41) carry a board number; a missing one becomes 0.
                    int board_no_int = FormatUtil.isNullorEmpty(board_no) ? 0 : Integer.parseInt(board_no);

                    Intent intent = new Intent();
                    if(type_int == 40 || type_int == 41) { // 응원글/댓글 푸쉬
                        intent.setClass(this, AtvStarInfo.class);
                        intent.putExtra("EXTRAS_BOARD_NO", board_no_int);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void configureListener() {

        //---------------------------------------------------
        // Top Menu
        //---------------------------------------------------

        _btnTopBack.setVisibility(View.VISIBLE);
        _btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AtvVote.this, AtvAlrim.class);
                startActivity(intent);

                // Opening the notification screen hides the badge that AtvVoteMissionHandler shows
                // when unread pushes exist.
                _txtAlrimNew.setVisibility(View.GONE);
            }
        });

        _txtTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        // Close code 1 shows an ad whose close records attendance through
                        // AtvVoteAdCompleteListener; code 2 opens the attendance screen with no ad
                        // and no attendance call; any other code does nothing.
                        if (which == 1) {
                            // 광고 제공
                            if(_adFullManager.canShowAdCount() > 0) {
                                _adFullManager._onAdCompleteListener = new AtvVoteAdCompleteListener(AtvVote.this);
                                _adFullManager.initAd_Only_Interstitial_Sequence(true, Constants.enum_ad_type.none);
                            } else {
                                Alert.toast(AtvVote.this, getString(R.string.alert_ad_no_fill), 2);
                            }
                        } else if(which == 2) {
                            Intent intent = new Intent();
                            intent.setClass(AtvVote.this, AtvAttend.class);
                            startActivity(intent);
                        }
                    }
                };
                alert.showAlert(AtvVote.this, "광고 시청 후, 출석 처리됩니다.\n\n출석하시겠습니까?\n\n'바로이동'을 선택하시면 광고 시청 없이 바로 이동합니다.", false, new String[]{"확인", "바로이동", "취소"});
            }
        });

        //---------------------------------------------------
        // 슬라이드 메뉴
        //---------------------------------------------------

        _slideTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the tab view still handles it.
                return false;
            }
        });


        _slideTab.setOnClickJsonListener(new InterfaceSet.OnClickJsonListener() {
            @Override
            public void onClick(View view, int position, JSONObject data) {
                try {
                    // A tab tap refreshes whatever fragment sits at that position, unlike a swipe,
                    // which refreshes only some pages.
                    _selectedIndex = position;

                    _pager.setCurrentItem(position);
                    _slideTab.setTabOn(position);

                    FrgBase fragment = ((FrgBase) _adapter.mFragments.get(position));
                    if(fragment != null) fragment.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        _pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                _selectedIndex = position;
                _slideTab.setTabOn(position);

                FrgBase fragment = ((FrgBase) _adapter.mFragments.get(position));
                // After a swipe only positions 0, 1 and 3 refresh; with the board closed there is
                // no position 3, so only the first two pages refresh.
                if(_selectedIndex == 0 || _selectedIndex == 1 || _selectedIndex == 3) {
                    if(fragment != null) fragment.refresh();
                }
            }
        });
    }
}
