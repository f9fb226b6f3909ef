/*
 * Applies a member-info response to AtvMore. The progress dialog closes on every outcome. On
 * result code 0, the "data" object is stored through SPUtil.setUserInfo, and only then does
 * setDataBinding refresh the screen.
 */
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
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreMemberInfoHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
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
        CommonUtil.dismiss(this.dialog);
        // The object is read before the code check but used only on success. A nonzero code leaves
        // both the stored info and the screen unchanged.
        JSONObject obj = CommonUtil.getJSONObject(respon, "data");
        if (resultcode == 0) {
            SPUtil spu = SPUtil.getInstance();
            AtvMore atvMore = this.atv;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu.setUserInfo(atvMore, obj);
            this.atv.setDataBinding();
        }
    }
}
