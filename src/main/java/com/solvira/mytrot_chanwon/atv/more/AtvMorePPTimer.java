/*
 * Refreshes AtvMore's PP remaining-time display on each tick. Every tick increments the activity's
 * shared _timerCount and then calls setRemainTimePP.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.os.CountDownTimer;

import com.solvira.mytrot_chanwon.atv.AtvBase;

public class AtvMorePPTimer extends CountDownTimer {
    public final AtvMore atv;

    public AtvMorePPTimer(AtvMore atvMore, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.atv = atvMore;
    }

    @Override
    public void onTick(long l) {
        // The count rises before setRemainTimePP runs on every tick.
        this.atv._timerCount++;
        this.atv.setRemainTimePP();
        if (AtvBase._adFullManager != null) {
            int mod = this.atv._timerCount % 30;
        }
    }

    @Override
    public void onFinish() {
    }
}
