package com.solvira.mytrot_chanwon.util;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * 앱 오프닝 광고. 이 앱에는 앱 오프닝 광고 단위가 없어 보여줄 광고가 없으므로, 부르는 쪽(AtvIntro)은
 * 자기 타이머로 다음 화면에 간다.
 */
public class AppOpenAdManager {

    public void showAdIfAvailable(FullScreenContentCallback callback) {
    }
}
