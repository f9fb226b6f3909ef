/*
 * Runs when the alert shown after a withdrawal reply is closed, whichever button was pressed,
 * since pos is not read. It deletes the member's stored data from both the "spu.pn.user" and
 * "spu.pn.sys" preference files. It then resets APIClient's member number to -1 and calls
 * finishAffinity, so the app closes with no member stored.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.SPUtilBase;

public class AtvMoreWithdrawCloseListener implements InterfaceSet.OnCloseListener {
    public final AtvMoreWithdrawHandler handler;

    public AtvMoreWithdrawCloseListener(AtvMoreWithdrawHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClose(DialogInterface dialog, int pos) {
        // The handler's activity serves as the Context, and the null check throws before any key
        // is deleted.
        SPUtilBase spu = SPUtil.getInstance();
        AtvMore atvMore = this.handler.atv;
        if (atvMore == null) {
            throw new NullPointerException();
        }
        // Clears the stored user info and the login, token, count, message-room and purchased-item
        // keys, and the member number the api-token is signed with.
        spu.deleteData(atvMore, "spu.pn.user", "SPU_K_USER_INFO");
        spu.deleteData(atvMore, "spu.pn.user", "SPU_K_USER_INFO");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_USER_NUMBER");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_USER_NO_ENC");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_USER_ID");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_IS_LOGIN");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_NEW_COUNT");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_NEW_COUNT_ALRIM");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_AUTH_TOKEN");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_DATE_EVENT_REGIST_7");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_MSG_ROOM_NO");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_MAIN_TOAST_DATE");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_AD_REMOVE_ITEM");
        spu.deleteData(atvMore, "spu.pn.sys", "SPU_K_IS_HAVE_BOOSTER_ITEM");
        APIClient._member_no = -1;
        // finishAffinity finishes this activity and those beneath it in the same task, so no
        // screen of the removed account stays open to return to.
        this.handler.atv.finishAffinity();
    }
}
