package com.solvira.mytrot_chanwon.atv.etc;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handler for member_get_cert_info. The loading dialog is dismissed on every outcome.
 */
public class AtvCertification$4 extends CustomJsonHttpResponseHandler
{
    public final AtvCertification certification;
    public final Dialog dialog;

    public AtvCertification$4(AtvCertification atvcertification, Context context1, String s, Dialog dialog1)
    {
        super(context1, s);
        certification = atvcertification;
        dialog = dialog1;
    }

    @Override
    public void onResponse(int resultCode, String msg, JSONObject data)
    {
        CommonUtil.dismiss(dialog);
        // A nonzero resultCode shows the server message and skips both the binding and the mission
        // check.
        if(resultCode != 0)
        {
            (new Alert()).showAlert(certification, msg);
            return;
        } else
        {
            // Binds the "data" object, then reports the certificate view to the mission check
            // endpoint.
            JSONObject data_object = CommonUtil.getJSONObject(data, "data");
            certification.setDataBinding(data_object);

            //  활동 인증서 체크 완료 카운트 체크
            Call<JsonObject> call_mission = APIClient.getClient().create(APIInterface.class).memberMission_check_mission_get_cert(SPUtil.getInstance().getUserNoEnc(certification));
            call_mission.enqueue(new AtvCertification$5(certification, certification, call_mission.toString()));

            return;
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable)
    {
        // A network failure only dismisses the dialog, so the screen keeps its first binding.
        CommonUtil.dismiss(dialog);
    }
}
