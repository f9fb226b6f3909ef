/*
 * Finishes the activity when the alert is closed for a successful play whose bonus_num matched no
 * rank icon.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet.OnCloseListener;

public class AtvEventPPUseFailCloseListener implements OnCloseListener {
	final AtvEventPPUseHandler handler;

	public AtvEventPPUseFailCloseListener(
		final AtvEventPPUseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClose(DialogInterface dialog, int which) {
		handler.atv.finish();
	}
}
