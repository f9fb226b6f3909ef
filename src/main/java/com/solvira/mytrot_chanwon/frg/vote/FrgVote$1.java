package com.solvira.mytrot_chanwon.frg.vote;

import android.os.CountDownTimer;

import com.solvira.mytrot_chanwon.common.Constants;

//볼 수 있는 광고가 없으면 주기적으로 전면 광고를 다시 불러온다.
public class FrgVote$1 extends CountDownTimer {
    public final FrgVote frgVote;

    public FrgVote$1(FrgVote frgVote, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.frgVote = frgVote;
    }

    /**
     * Each 30 s tick reloads interstitials only when none can be shown. onFinish does nothing, so
     * after 4 hours the reloads stop until a new timer is made.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (this.frgVote._adFullManager != null) {
            int showAvailableAdCount = this.frgVote._adFullManager.canShowAdCount();
            if (showAvailableAdCount < 1) {
                this.frgVote._adFullManager.initAd_Only_Interstitial_Sequence(false, Constants.enum_ad_type.none);
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
