package com.solvira.mytrot_chanwon.frg.vote;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles the ticket reset request sent when no tickets and no waiting time remain.
 */
public class FrgVote$12 extends CustomJsonHttpResponseHandler {
    public final FrgVote frgVote;
    public final Dialog loadingDialog;

    public FrgVote$12(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
        super(basicContext, callKey);
        this.frgVote = frgVote;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        CommonUtil.dismiss(this.loadingDialog);
    }

    @Override
    public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
        try {
            CommonUtil.dismiss(this.loadingDialog);
            if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                new Alert().showAlert(this.frgVote.getContext(), message);
                return;
            }
            // After a successful reset, ticket info is fetched again so the new count is shown.
            FrgVote.callApi_vote_my_vote_ticket_info(this.frgVote);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
