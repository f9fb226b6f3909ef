package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreMemberInfoHandler extends CustomJsonHttpResponseHandler {
    public final /* synthetic */ Dialog val$dialog;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreMemberInfoHandler(AtvMore atvMore, Context arg0, String arg1, Dialog dialog) {
        super(arg0, arg1);
        this.this$0 = atvMore;
        this.val$dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.val$dialog);
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        // The data object is read before the code check, but it is used only when the result code
        // is 0.
        CommonUtil.dismiss(this.val$dialog);
        JSONObject obj = CommonUtil.getJSONObject(respon, "data");
        if (resultcode == 0) {
            SPUtil spu = SPUtil.getInstance();
            AtvMore atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            // User info is stored before setDataBinding runs; any non-zero code leaves both the
            // stored data and the screen unchanged.
            spu.setUserInfo(atvMore, obj);
            this.this$0.setDataBinding();
        }
    }
}
