package com.solvira.mytrot_chanwon.frg.vote;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles the ticket info request and updates the shown counts.
 */
public class FrgVote$11 extends CustomJsonHttpResponseHandler {
    public final FrgVote frgVote;
    public final Dialog loadingDialog;

    public FrgVote$11(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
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
            // A nonzero status with a message is shown and the counts are left unchanged.
            if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                new Alert().showAlert(this.frgVote.getContext(), message);
                return;
            }
            // The "data" object replaces the shown ticket and point values, and the stored ones
            // that the timer refresh shows.
            JSONObject data = CommonUtil.getJSONObject(jsonObject, "data");
            JSONObject userInfo = SPUtil.getInstance().getUserInfo(this.frgVote.getContext());
            for (String key : new String[]{"vote_cnt", "point", "vote_dttm_remain"}) CommonUtil.puts(userInfo, key, data.opt(key));
            SPUtil.getInstance().setUserInfo(this.frgVote.getContext(), userInfo);
            this.frgVote.setMyVoteCountPoint(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
