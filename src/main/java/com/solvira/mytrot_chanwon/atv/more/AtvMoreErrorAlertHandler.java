package com.solvira.mytrot_chanwon.atv.more;

import android.content.Context;

import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Callback for an alert; only button code 1 acts, any other button just closes.
 */
public class AtvMoreErrorAlertHandler extends CustomJsonHttpResponseHandler {
    public final /* synthetic */ int val$amount;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreErrorAlertHandler(AtvMore atvMore, Context arg0, String arg1, int i) {
        super(arg0, arg1);
        this.this$0 = atvMore;
        this.val$amount = i;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        // A success code or an empty message shows nothing.
        if (resultcode != 0 && !FormatUtil.isNullorEmpty(msg)) {
            Alert alert = new Alert();
            AtvMore atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } else if (!FormatUtil.isNullorEmpty(msg)) {
        }
    }
}
