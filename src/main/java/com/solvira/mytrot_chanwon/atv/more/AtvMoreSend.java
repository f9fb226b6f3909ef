package com.solvira.mytrot_chanwon.atv.more;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Sends the form of a More page (a promo post, a request): the server's message shows in an
 * alert; on success the page closes with RESULT_OK when the alert closes.
 */
class AtvMoreSend {

    static void send(final AtvBase atv, Call<JsonObject> call) {
        final Dialog dialog = CommonUtil.show(atv, null);
        call.enqueue(new CustomJsonHttpResponseHandler(atv, call.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int code, String msg, JSONObject body) {
                CommonUtil.dismiss(dialog);
                Alert alert = new Alert();
                if (code == 0) {
                    atv.setResult(Activity.RESULT_OK);
                    alert._closeListener = (d, which) -> atv.finish();
                }
                alert.showAlert(atv, msg);
            }
        });
    }
}
