/*
 * Counts down the draw wait: each one-second tick lowers the activity's _diff by one, and
 * finishing does nothing further.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.os.CountDownTimer;

public class AtvEventPPTimer extends CountDownTimer {
	final AtvEventPP atv;

	public AtvEventPPTimer(
		final AtvEventPP atv,
		long millisInFuture,
		long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.atv = atv;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		atv._diff--;
	}

	@Override
	public void onFinish() { }
}
