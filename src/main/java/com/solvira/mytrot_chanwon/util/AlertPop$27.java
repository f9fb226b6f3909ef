package com.solvira.mytrot_chanwon.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 투표 수 팝업(alert_vote)의 확인 버튼: 1 이상의 숫자면 닫고 _stringListener 에 which=1 과 그 수를 넘긴다.
 */
public class AlertPop$27 implements View.OnClickListener {
    public final AlertPop this$0;
    public final EditText edtDonate;
    public final Dialog dialog;

    public AlertPop$27(AlertPop alertPop, EditText edtDonate, Dialog dialog) {
        this.this$0 = alertPop;
        this.edtDonate = edtDonate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int count;
        try {
            count = Integer.parseInt(this.edtDonate.getText().toString());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            Alert.toast(this.this$0.mContext, "투표 수를 입력해주세요.", Toast.LENGTH_SHORT);
            return;
        }
        this.dialog.dismiss();
        if (this.this$0._stringListener != null) {
            this.this$0._stringListener.onClose(this.dialog, 1, String.valueOf(count));
        }
    }
}
