/*
 * Retrofit callback for a ticket-reward request made from AtvMore. It closes the progress dialog,
 * then either asks AtvMore to reload the ticket info or shows the server's message. A network
 * failure only closes the dialog and shows no alert.
 */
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
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreTicketRewardHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
        super(context, tag);
        this.atv = atvMore;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.dialog);
    }

    /**
     * A zero result code or an empty message leads to callApi_vote_my_vote_ticket_info. Only a non-zero code that has a
     * message shows an alert.
     */
    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        try {
            // Dismissing comes first, so the dialog closes on both the reload path and the alert
            // path.
            CommonUtil.dismiss(this.dialog);
            if (resultcode == 0 || FormatUtil.isNullorEmpty(msg)) {
                this.atv.callApi_vote_my_vote_ticket_info();
                return;
            }
            Alert alert = new Alert();
            AtvMore atvMore = this.atv;
            // The null check runs only on the alert path, after the dialog is already gone.
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
