package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * The dialog passed in is closed on both failure and response.
 */
public class AtvMoreDismissHandler extends CustomJsonHttpResponseHandler {
    public final /* synthetic */ Dialog val$dialog;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreDismissHandler(AtvMore atvMore, Context arg0, String arg1, Dialog dialog) {
        super(arg0, arg1);
        this.this$0 = atvMore;
        this.val$dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.val$dialog);
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        // Nothing in the response body or result code is read here.
        CommonUtil.dismiss(this.val$dialog);
    }
}
