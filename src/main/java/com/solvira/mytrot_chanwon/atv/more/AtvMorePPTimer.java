package com.solvira.mytrot_chanwon.atv.more;

import android.os.CountDownTimer;

import com.solvira.mytrot_chanwon.atv.AtvBase;

/**
 * Started with a four-hour total and one-second ticks, so it ticks at most 14,400 times.
 */
public class AtvMorePPTimer extends CountDownTimer {
    public final /* synthetic */ AtvMore this$0;

    public AtvMorePPTimer(AtvMore atvMore, long $anonymous0, long $anonymous1) {
        super($anonymous0, $anonymous1);
        this.this$0 = atvMore;
    }

    @Override
    public void onTick(long l) {
        // The count rises before setRemainTimePP runs on every tick.
        this.this$0._timerCount++;
        this.this$0.setRemainTimePP();
        if (AtvBase._adFullManager != null) {
            int mod = this.this$0._timerCount % 30;
        }
    }

    @Override
    public void onFinish() {
    }
}
