/*
 * Closes the play-error alert; only result code 1 finishes the activity, so other error codes
 * leave the user on the draw screen to pick again.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet.OnCloseListener;

public class AtvEventPPUseErrorCloseListener implements OnCloseListener {
	final AtvEventPPUseHandler handler;
	final int result;

	public AtvEventPPUseErrorCloseListener(
		final AtvEventPPUseHandler handler,
		int result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void onClose(DialogInterface dialog, int which) {
		if (result == 1)
			handler.atv.finish();
	}
}
