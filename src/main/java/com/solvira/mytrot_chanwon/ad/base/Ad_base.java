/*
 * Abstract base for one ad network. The auto viewer fills in its context, activity, type, reward
 * flag and listener, then calls initLoad. Subclasses supply loading and showAd.
 */
package com.solvira.mytrot_chanwon.ad.base;

import android.app.Activity;
import android.content.Context;

import com.solvira.mytrot_chanwon.common.Constants;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

public abstract class Ad_base {
    public Context _context = null;
    public Activity _activity = null;
    public boolean _isReward = false;

    // Full형과 Reward형 2가지 종류에 통합 리스너를 사용한다.
    public InterfaceSet.OnAdInitListener _onAdInitListener = null;
    public Constants.enum_ad _enum_ad = Constants.enum_ad.none;

    // 초기화 시도.
    public abstract void initLoad();

    public abstract boolean showAd();

}
