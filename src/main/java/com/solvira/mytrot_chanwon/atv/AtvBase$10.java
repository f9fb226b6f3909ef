package com.solvira.mytrot_chanwon.atv;

import android.content.Context;

import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles the member lookup for an SNS login. The lookup's status code is not checked, so the
 * outcome depends only on the "member_no" and "sns_id" values in the data.
 */
public class AtvBase$10 extends CustomJsonHttpResponseHandler {

    public final AtvBase activity;
    public final String snsId;
    public final String email;
    public final String loginType;

    public AtvBase$10(AtvBase activity, Context context, String tag, String snsId, String email, String loginType) {
        super(context, tag);
        this.activity = activity;
        this.snsId = snsId;
        this.email = email;
        this.loginType = loginType;
    }

    public void onResponse(int statusCode, String message, JSONObject response) {
        JSONObject dataInfo = CommonUtil.getJSONObject(response, "data");
        String member_no = CommonUtil.getString(dataInfo, "member_no");
        String userSnsId = CommonUtil.getString(dataInfo, "sns_id");

        String userLoginType = CommonUtil.getString(dataInfo, "login_type");
        if (!FormatUtil.isNullorEmpty(member_no)) {
            // An existing member is logged in only when the returned SNS id matches the one
            // requested. On a mismatch nothing happens.
            if (userSnsId.equals(snsId)) {
                activity.callApi_login(email, "", loginType, snsId, null);
            }
        } else {
            // 해당 유저 부재시 : 회원가입 후 로그인
            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class)
                    .member_add(email, "", loginType, snsId, "1", "MYTROT_CHANWON", CommonUtil.getCurrentVersion(activity),
                            SPUtil.getInstance().readString(activity, "spu.pn.sys", "SPU_K_REGISTKEY", ""));
            call.enqueue(new CustomJsonHttpResponseHandler(activity, call.toString()) {
                @Override
                public void onResponse(int statusCode, String message, JSONObject response) {
                    // A refused registration shows the server message; otherwise the new account
                    // logs in with its own login type and SNS id.
                    if (statusCode != 0) {
                        new Alert().showAlert(activity, message);
                        return;
                    }
                    activity.callApi_login(email, "", loginType, snsId, null);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    Alert.toast(activity, "다시 시도해 주세요.", 1);
                }
            });
        }
    }

    /**
     * A failure asks the user to try again; nothing is retried.
     */
    public void onFailure(Call<JsonObject> call, Throwable error) {
        Alert.toast(activity, "다시 시도해 주세요.", 1);
    }
}
