/*
 * Response handler for AtvMore requests whose result needs no action. It only passes the context
 * and tag to CustomJsonHttpResponseHandler and keeps a reference to the screen.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.Context;

import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Both callbacks are empty, so the request's outcome and any failure are ignored.
 */
public class AtvMoreEmptyHandler extends CustomJsonHttpResponseHandler {
    public final AtvMore atv;

    public AtvMoreEmptyHandler(AtvMore atvMore, Context context, String tag) {
        super(context, tag);
        this.atv = atvMore;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
    }
}
