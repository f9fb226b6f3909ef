package com.solvira.mytrot_chanwon.network;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 입력 화면의 등록 응답: 실패면 메시지를 보여주고, 성공이면 메시지를 토스트로 보여준 뒤 RESULT_OK 로 화면을 닫는다.
 * 성공 뒤의 처리는 onSuccess 를 바꿔 쓸 수 있다 (AtvVsInfo 는 화면을 닫지 않고 받은 글을 다시 그린다).
 */
public class FinishOnSuccessHandler extends CustomJsonHttpResponseHandler {

    private final Activity _activity;
    private final Dialog _dialog;

    public FinishOnSuccessHandler(Activity activity, Call<JsonObject> call) {
        super(activity, call.toString());
        _activity = activity;
        _dialog = CommonUtil.show(activity, null);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(_dialog);
    }

    @Override
    public void onResponse(int code, String msg, JSONObject body) {
        CommonUtil.dismiss(_dialog);
        if (code != 0) {
            new Alert().showAlert(_activity, msg);
            return;
        }
        if (!FormatUtil.isNullorEmpty(msg)) {
            Alert.toast(_activity, msg, Toast.LENGTH_SHORT);
        }
        onSuccess(body);
    }

    protected void onSuccess(JSONObject body) {
        _activity.setResult(Activity.RESULT_OK);
        _activity.finish();
    }
}
