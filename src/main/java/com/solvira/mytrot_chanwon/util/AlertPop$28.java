package com.solvira.mytrot_chanwon.util;

import android.app.Dialog;
import android.view.View;

/**
 * 투표 수 팝업(alert_vote)의 취소 버튼.
 */
public class AlertPop$28 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog dialog;

    public AlertPop$28(AlertPop alertPop, Dialog dialog) {
        this.this$0 = alertPop;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
