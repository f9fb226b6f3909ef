/*
 * Handles the alert that AtvMoreItemListHandler shows to offer the auto ticket item. It opens the
 * payment screen from the AtvMore that the handler holds.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.solvira.mytrot_chanwon.atv.etc.AtvPayment;
import com.solvira.mytrot_chanwon.common.InterfaceSet;

/**
 * Runs when the upsell alert closes; only pos 1 opens AtvPayment, and any other button does
 * nothing.
 */
public class AtvMoreAutoTicketCloseListener implements InterfaceSet.OnCloseListener {
    public final AtvMoreItemListHandler this$1;

    public AtvMoreAutoTicketCloseListener(AtvMoreItemListHandler this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClose(DialogInterface dialog, int pos) {
        if (pos == 1) {
            Intent intent = new Intent();
            // The activity comes from the handler's this$0 and serves as both the intent's context
            // and the caller of startActivity. If it is null, the code throws before the launch.
            AtvMore atvMore = this.this$1.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            intent.setClass(atvMore, AtvPayment.class);
            this.this$1.this$0.startActivity(intent);
        }
    }
}
