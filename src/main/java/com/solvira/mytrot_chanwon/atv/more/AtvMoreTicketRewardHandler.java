package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreTicketRewardHandler extends CustomJsonHttpResponseHandler {
    public final /* synthetic */ Dialog val$dialog;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreTicketRewardHandler(AtvMore atvMore, Context arg0, String arg1, Dialog dialog) {
        super(arg0, arg1);
        this.this$0 = atvMore;
        this.val$dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.val$dialog);
    }

    /**
     * A zero result code or an empty message leads to callApi_vote_my_vote_ticket_info. Only a non-zero code that has a
     * message shows an alert.
     */
    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        try {
            CommonUtil.dismiss(this.val$dialog);
            if (resultcode == 0 || FormatUtil.isNullorEmpty(msg)) {
                this.this$0.callApi_vote_my_vote_ticket_info();
                return;
            }
            Alert alert = new Alert();
            AtvMore atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
