/*
 * Shows an exit dialog with three choices and a cancel button, and reports the result only when
 * the dialog is dismissed. A tapped item is stored in _which as its index plus one, and the
 * dismiss handler passes that value to the close listener, so set the listener before the dialog
 * can close.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 종료 팝업. 닫힐 때 which 가 1 종료, 2 평가하기, 3 추천 앱 보기, -1 취소로 close listener 가 불린다.
 */
public class AlertQuit {

    private InterfaceSet.OnCloseListener _closeListener = null;

    /**
     * -1 means no item was tapped, which is what the listener gets when the cancel button closes
     * the dialog.
     */
    private int _which = -1;

    public void setOnCloseListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
    }

    public void show(Context context, String mode) {
        new AlertDialog.Builder(context)
                .setTitle("앱을 종료하시겠습니까?")
                .setItems(new String[]{"종료하기", "평가하기", "추천 앱 보기"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns item indexes 0, 1, 2 into 1, 2, 3, so tapping 평가하기 at index 1 is
                        // reported as 2.
                        _which = which + 1;
                    }
                })
                .setNegativeButton("취소", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Without a listener the dialog still closes, but the choice is lost.
                        if (_closeListener != null) {
                            _closeListener.onClose(dialog, _which);
                        }
                    }
                })
                .show();
    }
}
