package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 신고 사유 입력창. 신고는 which=1 과 사유, 취소는 which=-1 로 _stringListener 가 불린다.
 */
public class AlertReport {

    public InterfaceSet.OnStringListener _stringListener = null;

    private int _which = -1;

    public void setOnStringListener(InterfaceSet.OnStringListener listener) {
        _stringListener = listener;
    }

    public void showReport(Context context) {
        EditText edtReason = new EditText(context);
        edtReason.setId(R.id.edtWhy);
        edtReason.setHint("신고 사유를 입력해주세요.");
        new AlertDialog.Builder(context)
                .setTitle("신고하기")
                .setView(edtReason)
                .setPositiveButton("신고", (dialog, which) -> _which = 1)
                .setNegativeButton("취소", null)
                .setOnDismissListener(dialog -> {
                    if (_stringListener != null) {
                        _stringListener.onClose(dialog, _which, edtReason.getText().toString());
                    }
                })
                .show();
    }
}
