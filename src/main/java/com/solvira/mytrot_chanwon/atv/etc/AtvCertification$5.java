package com.solvira.mytrot_chanwon.atv.etc;

import android.content.Context;

import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handler for the certificate mission check. Both callbacks are empty, so neither a result nor a
 * failure changes the screen.
 */
public class AtvCertification$5 extends CustomJsonHttpResponseHandler
{
    public final AtvCertification certification;

    public AtvCertification$5(AtvCertification atvcertification, Context context1, String s)
    {
        super(context1, s);
        certification = atvcertification;
    }

    @Override
    public void onResponse(int i, String s, JSONObject jsonobject)
    {

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable)
    {
    }
}
