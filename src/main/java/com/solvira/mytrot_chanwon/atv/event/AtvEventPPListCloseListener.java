/*
 * Finishes the handler's activity when the no-draws alert from AtvEventPPListHandler is closed,
 * leaving the draw screen.
 */
package com.solvira.mytrot_chanwon.atv.event;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet.OnCloseListener;

public class AtvEventPPListCloseListener implements OnCloseListener {
	final AtvEventPPListHandler handler;

	public AtvEventPPListCloseListener(
		final AtvEventPPListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClose(DialogInterface dialog, int which) {
		handler.atv.finish();
	}
}
