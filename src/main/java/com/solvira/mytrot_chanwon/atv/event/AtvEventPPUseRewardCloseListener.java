/*
 * Finishes the activity when the reward dialog for a ranked draw is closed, so each winning play
 * ends the screen.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet.OnCloseListener;

public class AtvEventPPUseRewardCloseListener implements OnCloseListener {
	final AtvEventPPUseHandler handler;

	public AtvEventPPUseRewardCloseListener(
		final AtvEventPPUseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClose(DialogInterface dialog, int which) {
		handler.atv.finish();
	}
}
