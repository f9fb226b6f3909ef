package com.solvira.mytrot_chanwon.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 투표 수 팝업(alert_vote)의 "최대" 버튼: 보유 투표권 전부를 입력한다.
 */
public class AlertPop$26 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button btnCheck;
    public final EditText edtDonate;

    public AlertPop$26(AlertPop alertPop, Button btnCheck, EditText edtDonate) {
        this.this$0 = alertPop;
        this.btnCheck = btnCheck;
        this.edtDonate = edtDonate;
    }

    @Override
    public void onClick(View v) {
        // callApi_member_get_by_no 가 저장한 회원 정보의 vote_cnt.
        int voteCnt = CommonUtil.getInteger(SPUtil.getInstance().getUserInfo(this.this$0.mContext), "vote_cnt");
        this.edtDonate.setText(String.valueOf(voteCnt));
    }
}
