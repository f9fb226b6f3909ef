/*
 * Closes a progress dialog when a request ends, without using the reply. Both callbacks dismiss
 * the same dialog, so it closes after a response with any result code and after a transport
 * failure.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreDismissHandler extends CustomJsonHttpResponseHandler {
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreDismissHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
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
        // The result code, message and body are all ignored.
        CommonUtil.dismiss(this.dialog);
    }
}
