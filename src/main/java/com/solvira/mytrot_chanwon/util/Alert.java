/*
 * Wraps AlertDialog.Builder so that a caller gets one close callback per dialog instead of one per
 * button: each button or list click only records a number in _which, and the dismiss listener that
 * show attaches passes it on. A click runs its onClick before the dialog dismisses itself, so the
 * number is already set when onClose fires. The static toast, show and dismiss helpers just
 * forward to Toast and CommonUtil.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 공통 알림창. 닫힐 때 _closeListener 가 한 번 불린다: 버튼이면 which 는 1부터의 버튼 순번,
 * 목록이면 0부터의 항목 순번, 취소는 -1 이다.
 */
public class Alert {

    public InterfaceSet.OnCloseListener _closeListener = null;

    /**
     * Holds the number of the last click; nothing resets it, so it reads -1 only when this
     * instance has never seen a click.
     */
    private int _which = -1;

    /**
     * Returns this, so new Alert().setOnCloseListener(l).showAlert(...) chains in one expression.
     */
    public Alert setOnCloseListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
        return this;
    }

    public void setClosePopupListener(InterfaceSet.OnCloseListener listener) {
        _closeListener = listener;
    }

    public void showAlert(Context context, String msg) {
        // This form is not cancelable and has one button, so the user can close it only with that
        // button, which reports 1.
        showAlert(context, msg, false, new String[]{"확인"});
    }

    // 버튼은 3개까지. cancelable 이 true 면 바깥 터치나 뒤로가기로 취소할 수 있다.
    public void showAlert(Context context, String msg, boolean cancelable, String[] buttons) {
        // With cancelable false only a button can close the dialog; an empty buttons array then
        // leaves the user no way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(cancelable);
        if (buttons.length > 0) builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _which = 1;
            }
        });
        // buttons[1] becomes the negative button and buttons[2] the neutral one; Android places
        // these by role, so the on-screen order can differ from the array, while which still
        // equals the array index plus one.
        if (buttons.length > 1) builder.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _which = 2;
            }
        });
        if (buttons.length > 2) builder.setNeutralButton(buttons[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _which = 3;
            }
        });
        show(builder);
    }

    public void showSeletItem(Context context, String[] items) {
        show(new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List items report their 0-based index, so the first item gives 0, unlike the
                // first button, which gives 1.
                _which = which;
            }
        }));
    }

    private void show(AlertDialog.Builder builder) {
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (_closeListener != null) {
                    _closeListener.onClose(dialog, _which);
                }
            }
        });
        builder.show();
    }

    /**
     * A null context is skipped silently, so no toast appears.
     */
    public static void toast(Context context, String msg, int duration) {
        if (context != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    // 로딩 다이얼로그
    public static Dialog show(Context context, String msg) {
        return CommonUtil.show(context, msg);
    }

    public static void dismiss(Dialog dialog) {
        CommonUtil.dismiss(dialog);
    }
}
