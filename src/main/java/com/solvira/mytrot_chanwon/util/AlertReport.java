/*
 * Builds a one-line text input dialog whose field id, hint, title and confirm label come from the
 * caller. The report dialog uses it with fixed texts, and subclasses can reuse it for other
 * prompts. The string listener is only told on dismiss, with _which set to 1 by the confirm button
 * and the field's text at that moment.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 신고 사유 입력창. 신고는 which=1 과 사유, 취소는 which=-1 로 _stringListener 가 불린다.
 * 한 줄 입력창 자체는 show(context, ...) 이고, AlertSearch 도 이것으로 검색어를 받는다.
 */
public class AlertReport {

    public InterfaceSet.OnStringListener _stringListener = null;

    private int _which = -1;

    public void setOnStringListener(InterfaceSet.OnStringListener listener) {
        _stringListener = listener;
    }

    public void showReport(Context context) {
        show(context, R.id.edtWhy, "신고 사유를 입력해주세요.", "신고하기", "신고");
    }

    protected void show(Context context, int editId, String hint, String title, String ok) {
        // The field is created in code on every show, so each dialog starts empty.
        EditText edt = new EditText(context);
        // The given id lets the field be found by that id in the dialog's view tree.
        edt.setId(editId);
        edt.setHint(hint);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(edt)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the choice; the listener runs later in the dismiss handler,
                        // which follows this click.
                        _which = 1;
                    }
                })
                .setNegativeButton("취소", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (_stringListener != null) {
                            // The text is read on dismiss, so cancel also passes whatever was
                            // typed, and callers must check which is 1 before using it.
                            _stringListener.onClose(dialog, _which, edt.getText().toString());
                        }
                    }
                })
                .show();
    }
}
