package com.solvira.mytrot_chanwon.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 서버 응답 {"code": int, "msg": String, "data": ...} 을 풀어 onResponse(code, msg, 응답 전체) 로 넘긴다.
 * code 0 이 성공이다. APIClient 가 콜백을 메인 루퍼에서 부르므로 결과도 메인 루퍼에서 전달된다.
 * 응답 본문이 없거나 JSON 이 아니면 onFailure 로 간다.
 */
public abstract class CustomJsonHttpResponseHandler implements Callback<JsonObject> {

    protected Context _context;
    protected String _tag;

    public CustomJsonHttpResponseHandler(Context context, String tag) {
        _context = context;
        _tag = tag;
    }

    public abstract void onResponse(int code, String msg, JSONObject body);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        JSONObject body;
        try {
            body = new JSONObject(response.body().toString());
        } catch (Exception e) {
            onFailure(call, new Exception("HTTP " + response.code(), e));
            return;
        }
        onResponse(body.optInt("code", -1), body.optString("msg", ""), body);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("API", _tag, t);
    }
}
