/*
 * Surfaces server errors from an AtvMore request. A nonzero result code with a non-empty message
 * opens an alert on the activity. A zero code, an empty message or a transport failure produces
 * nothing visible.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.Context;

import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Shows the server message in an alert when the result code is not 0; the amount is kept but not read.
 */
public class AtvMoreErrorAlertHandler extends CustomJsonHttpResponseHandler {
    public final int amount;
    public final AtvMore atv;

    public AtvMoreErrorAlertHandler(AtvMore atvMore, Context context, String tag, int amount) {
        super(context, tag);
        this.atv = atvMore;
        this.amount = amount;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        // Both conditions must hold, so a nonzero code with a null or empty message shows no alert
        // rather than a blank one.
        if (resultcode != 0 && !FormatUtil.isNullorEmpty(msg)) {
            Alert alert = new Alert();
            AtvMore atvMore = this.atv;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } else if (!FormatUtil.isNullorEmpty(msg)) {
        }
    }
}
