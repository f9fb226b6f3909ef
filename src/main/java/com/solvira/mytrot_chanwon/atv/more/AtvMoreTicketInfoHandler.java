package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreTicketInfoHandler extends CustomJsonHttpResponseHandler {
    public final /* synthetic */ Dialog val$dialog;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreTicketInfoHandler(AtvMore atvMore, Context arg0, String arg1, Dialog dialog) {
        super(arg0, arg1);
        this.this$0 = atvMore;
        this.val$dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.val$dialog);
    }

    /**
     * A zero code or an empty message counts as success, so a failure code without a message still
     * passes "data" to updateVotePoint.
     */
    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        try {
            CommonUtil.dismiss(this.val$dialog);
            if (resultcode == 0 || FormatUtil.isNullorEmpty(msg)) {
                JSONObject data = CommonUtil.getJSONObject(respon, "data");
                this.this$0.updateVotePoint(data);
                return;
            }
            // The alert is shown only for a non-zero code that has a message.
            Alert alert = new Alert();
            AtvMore atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
