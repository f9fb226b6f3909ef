package com.solvira.mytrot_chanwon.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * 영상 검색어 입력창. 검색은 which=1 과 검색어, 취소는 which=-1 로 리스너가 불린다.
 */
public class AlertSearch {

    private InterfaceSet.OnStringListener _stringListener = null;

    private int _which = -1;

    public void setOnStringListener(InterfaceSet.OnStringListener listener) {
        _stringListener = listener;
    }

    public void show(Context context) {
        EditText edtKeyword = new EditText(context);
        edtKeyword.setId(R.id.edtKeyword);
        edtKeyword.setHint("검색어를 입력해주세요.");
        new AlertDialog.Builder(context)
                .setTitle("검색")
                .setView(edtKeyword)
                .setPositiveButton("검색", (dialog, which) -> _which = 1)
                .setNegativeButton("취소", null)
                .setOnDismissListener(dialog -> {
                    if (_stringListener != null) {
                        _stringListener.onClose(dialog, _which, edtKeyword.getText().toString());
                    }
                })
                .show();
    }
}
