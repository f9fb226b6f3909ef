/*
 * Handles the reply to the withdrawal request, and the progress dialog closes on either outcome.
 * Any response, whatever its result code, shows the server message in an alert with a single
 * confirm button. Closing that alert runs AtvMoreWithdrawCloseListener, which deletes the member's
 * stored data and closes the app. A transport failure only closes the dialog and leaves stored
 * data in place.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreWithdrawHandler extends CustomJsonHttpResponseHandler {
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreWithdrawHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
        super(context, tag);
        this.atv = atvMore;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.dialog);
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        CommonUtil.dismiss(this.dialog);
        Alert alert = new Alert();
        alert._closeListener = new AtvMoreWithdrawCloseListener(this);
        AtvMore atvMore = this.atv;
        if (atvMore == null) {
            throw new NullPointerException();
        }
        alert.showAlert(atvMore, msg, false, new String[]{"확인"});
    }
}
