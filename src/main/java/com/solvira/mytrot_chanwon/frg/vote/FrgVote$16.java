package com.solvira.mytrot_chanwon.frg.vote;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Click log handler. The response body is ignored, and the loading dialog is closed on success and
 * failure alike.
 */
public class FrgVote$16 extends CustomJsonHttpResponseHandler {
    public final Dialog loadingDialog;

    public FrgVote$16(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog) {
        super(basicContext, callKey);
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
        CommonUtil.dismiss(this.loadingDialog);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        CommonUtil.dismiss(this.loadingDialog);
    }
}
