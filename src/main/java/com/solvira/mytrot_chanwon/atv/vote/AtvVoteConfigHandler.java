/*
 * Receives the app-version check that AtvVote sends on days without attendance: the progress
 * dialog is dismissed on both outcomes, and a response stores data.config_info through
 * SPUtil.setAppConfig.
 */
package com.solvira.mytrot_chanwon.atv.vote;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvVoteConfigHandler extends CustomJsonHttpResponseHandler {
    private final Dialog dialog;
    final AtvVote vote;

    public AtvVoteConfigHandler(AtvVote vote, Context context, String logMsg, Dialog dialog) {
        super(context, logMsg);
        this.vote = vote;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(int code, String msg, JSONObject body) {
        CommonUtil.dismiss(dialog);

        // config_info is read from inside data; a failure leaves the stored config untouched.
        JSONObject data = CommonUtil.getJSONObject(body, "data");
        JSONObject config_info = CommonUtil.getJSONObject(data, "config_info");

        SPUtil.getInstance().setAppConfig(vote, config_info);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        CommonUtil.dismiss(dialog);
    }
}
