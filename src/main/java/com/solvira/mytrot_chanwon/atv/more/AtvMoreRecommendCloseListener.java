/*
 * Close callback for a dialog shown from AtvMore: only button index 1 reloads the member and hides
 * the recommendation-code input.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;

public class AtvMoreRecommendCloseListener implements InterfaceSet.OnCloseListener {
    public final AtvMore atv;

    public AtvMoreRecommendCloseListener(AtvMore atvMore) {
        this.atv = atvMore;
    }

    @Override
    public void onClose(DialogInterface dialog, int button) {
        if (button == 1) {
            // Member data is requested again before the recommendation input is hidden.
            this.atv.callApi_member_get_by_no();
            // 8 is View.GONE, so the input box stops taking space in the layout.
            this.atv._baseInputRcmd.setVisibility(8);
        }
    }
}
