package com.solvira.mytrot_chanwon.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

public class AtvMoreRecommendCloseListener implements InterfaceSet.OnCloseListener {
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreRecommendCloseListener(AtvMore atvMore) {
        this.this$0 = atvMore;
    }

    @Override
    public void onClose(DialogInterface dialog, int button) {
        if (button == 1) {
            // Member data is requested again before the recommendation input is hidden.
            this.this$0.callApi_member_get_by_no();
            this.this$0._baseInputRcmd.setVisibility(8);
        }
    }
}
