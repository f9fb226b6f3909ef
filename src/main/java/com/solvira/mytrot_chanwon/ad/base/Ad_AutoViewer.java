/*
 * Builds one ad object per network type in a fixed rotation, and relays their init and show/close
 * callbacks to one outside listener. The constructor fills the queue with ten ad types.
 * initSequenceAll walks that queue once: for each type it creates an Ad_base subclass, stores it
 * in Ad_Factory._ad_map, attaches a listener and schedules its initLoad at staggered delays on the
 * calling thread. Init failures only bump a counter, while successes and closes go to
 * _onAdAutoViewListener, which is read at callback time and so may be set after the sequence
 * starts.
 */
package com.solvira.mytrot_chanwon.ad.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.solvira.mytrot_chanwon.ad.Ad_AdColony;
import com.solvira.mytrot_chanwon.ad.Ad_Cauly;
import com.solvira.mytrot_chanwon.ad.Ad_Facebook;
import com.solvira.mytrot_chanwon.ad.Ad_Google;
import com.solvira.mytrot_chanwon.ad.Ad_GoogleReward;
import com.solvira.mytrot_chanwon.ad.Ad_GoogleRewardFull;
import com.solvira.mytrot_chanwon.ad.Ad_IronSource;
import com.solvira.mytrot_chanwon.ad.Ad_Mopub;
import com.solvira.mytrot_chanwon.ad.Ad_UnityAds;
import com.solvira.mytrot_chanwon.ad.Ad_Wad;
import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

import java.util.LinkedList;
import java.util.Queue;

public class Ad_AutoViewer {

    // 싱글톤.
    public static Ad_AutoViewer _instance = new Ad_AutoViewer();

    // 동적 광고 큐
    public Queue<Constants.enum_ad> _ad_queue = new LinkedList<>();

    /**
     * Queue order is init order: g_reward gets delay 0, g_full_screen 100 ms, and so on through
     * wad_full at 900 ms, all counted from the outer start.
     */
    public Ad_AutoViewer () {
        _ad_queue.offer( Constants.enum_ad.g_reward );
        _ad_queue.offer( Constants.enum_ad.g_full_screen );
        _ad_queue.offer( Constants.enum_ad.g_reward_full );
        _ad_queue.offer( Constants.enum_ad.cauly_full );
        _ad_queue.offer( Constants.enum_ad.adcolony_full );
        _ad_queue.offer( Constants.enum_ad.facebook_full );
        _ad_queue.offer( Constants.enum_ad.iron_full );
        _ad_queue.offer( Constants.enum_ad.unityAds_full );
        _ad_queue.offer( Constants.enum_ad.mopub_full );
        _ad_queue.offer( Constants.enum_ad.wad_full );
    }


    public InterfaceSet.OnAdAutoViewListener _onAdAutoViewListener = null;


    /**
     * Counts init failures across all ads; onInitFail wraps it back to 0 on reaching 20, so it
     * stays in 0..19.
     */
    public int _failCount = 0;

    /**
     * Holds the instance built in the last loop pass, or null if the loop broke on a type it could
     * not build.
     */
    public Ad_base _ad_base = null;


    /// 모든 광고에대해 1개씩 순회하며 초기화 되게한다.
    public void initSequenceAll(Context context, Activity activity ){
        // Handler() binds to the calling thread's Looper, so the loop and every initLoad below run
        // on that thread, starting 100 ms later.
        new Handler().postDelayed ( new Runnable() {
            @Override
            public void run() {
                Ad_base _ad_base = null;
                // Polling the head and re-offering it once per pass visits every entry exactly
                // once, since the size stays constant. After the loop the queue is back in its
                // starting order, so a second call repeats the same sequence.
                for ( int i = 0; i < _ad_queue.size() ; i++ ) {
                    // 현재 순번
                    _ad_base = null;
                    Constants.enum_ad _enum_ad = _ad_queue.poll();
                    _ad_queue.offer(_enum_ad);
                    // For a type the chain below does not match, the instance already in the map
                    // is reused. Every type the constructor queues is matched, so those always get
                    // a fresh object.
                    if ( Ad_Factory._ad_map.containsKey( _enum_ad ) ) {
                        _ad_base = Ad_Factory._ad_map.get( _enum_ad );
                    }
                    if ( _enum_ad == Constants.enum_ad.g_full_screen ) {
                        _ad_base = new Ad_Google();
                    }
                    else if ( _enum_ad == Constants.enum_ad.g_reward ) {
                        _ad_base = new Ad_GoogleReward();
                        _ad_base._isReward = true;
                    }
                    else if ( _enum_ad == Constants.enum_ad.g_reward_full ) {
                        _ad_base = new Ad_GoogleRewardFull();
                        _ad_base._isReward = true;
                    }
                    else if ( _enum_ad == Constants.enum_ad.cauly_full ) {
                        _ad_base = new Ad_Cauly();
                    }
                    else if ( _enum_ad == Constants.enum_ad.wad_full ) {
                        _ad_base = new Ad_Wad();
                    }
                    else if ( _enum_ad == Constants.enum_ad.facebook_full ) {
                        _ad_base = new Ad_Facebook();
                    }
                    else if ( _enum_ad == Constants.enum_ad.unityAds_full || _enum_ad == Constants.enum_ad.unityAds_reward ) {
                        _ad_base = new Ad_UnityAds();
                        _ad_base._isReward = true;
                    }
                    else if ( _enum_ad == Constants.enum_ad.iron_full ) {
                        _ad_base = new Ad_IronSource();
                    }
                    else if ( _enum_ad == Constants.enum_ad.mopub_full ) {
                        _ad_base = new Ad_Mopub();
                    }
                    else if ( _enum_ad == Constants.enum_ad.adcolony_full ) {
                        _ad_base = new Ad_AdColony();
                    }
                    // Putting the new object replaces any earlier one for the same type in the
                    // shared map.
                    if ( _ad_base != null ) {
                        _ad_base._enum_ad = _enum_ad;
                        _ad_base._context = context;
                        _ad_base._activity = activity;

                        // map 에 담아놓는다.
                        Ad_Factory._ad_map.put( _enum_ad, _ad_base );
                    }

                    Ad_AutoViewer.this._ad_base = _ad_base;
                    // A type with no instance in the map and no branch above stops the whole loop,
                    // leaving later queue entries uninitialized.
                    if ( _ad_base == null ) {
                        break;
                    }

                    // 광고 인스턴스에는 항상 하나의 객체만.
                    _ad_base._onAdInitListener = null;
                    // 생성된 광고 객체의 init이 성공하여 load() 호출이 일어나면.
                    // 해당 광고를 Full Manager 쪽에 등록한다.
                    _ad_base._onAdInitListener = new InterfaceSet.OnAdInitListener() {
                        @Override
                        public void onInitComplete( Constants.enum_ad enumAd, Ad_base ad_base) {
                            if ( _onAdAutoViewListener != null ) {
                                _onAdAutoViewListener.onInitComplete( enumAd, ad_base );
                            }
                        }

                        @Override
                        public void onInitFail( Constants.enum_ad enumAd) {
                            _failCount++;
                            if ( _failCount >= 20 ) {
                                _failCount = 0;
                            }
                        }

                        @Override
                        public void onShowAndClose(Constants.enum_ad enumAd) {
                            if ( _onAdAutoViewListener != null ) {
                                _onAdAutoViewListener.onShowAndClose( enumAd );
                            }
                        }
                    };

                    // Returning from initLoad does not mean the ad is ready for showAd.
                    // load() 가 완료되었다는것은.. 광고 요청처리 완료일뿐.
                    // show 할 수 있는 구성요건이 충족된징도는 별개의 문제다.

                    // 광고 하나씩 생성처리가 몰려서 돌므로.. 잠시 기다려 준다.
                    // Spaces out SDK initialization by 100 ms each, about 1 s for all 10
                    // entries, without blocking this thread.
                    final Ad_base ad_base = _ad_base;
                    // The final copy above is needed because the anonymous Runnable can capture
                    // only effectively final locals, and _ad_base is reassigned on each pass. With
                    // the outer 100 ms delay, entry i starts at about 100 + 100*i ms, so the first
                    // entry (i = 0) runs on the next turn of the loop.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ad_base.initLoad();
                        }
                    }, 100 * i);
                }
            }
        }, 100);
    }

}
