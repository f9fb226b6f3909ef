/*
 * Fills AtvMore's recommendation data from a server response, and the dialog closes on every
 * outcome. Any response assigns both heart values, defaulting to 0, and once neither is negative
 * AtvMoreItemListHandler stops chaining this request. When a code is present, it is saved to
 * preferences and shown as HTML with the code colored and the member count appended.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.util.SPUtilBase;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvMoreRecommendCodeHandler extends CustomJsonHttpResponseHandler {
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreRecommendCodeHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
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
        JSONObject data = CommonUtil.getJSONObject(respon, "data");
        String text = CommonUtil.getString(data, "rcmd_code");
        int cnt = CommonUtil.getInteger(data, "rcmd_cnt", 0);
        // These are assigned without checking resultcode, and missing fields become 0 rather than
        // staying negative.
        this.atv._heart_recommend = CommonUtil.getInteger(data, "point", 0);
        this.atv._heart_recommend_rcv = CommonUtil.getInteger(data, "point_target", 0);
        if (!FormatUtil.isNullorEmpty(text)) {
            SPUtilBase spu = SPUtil.getInstance();
            AtvMore atvMore = this.atv;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu.writeString(atvMore, "spu.pn.sys", "SPU_K_RCMD_CODE", text);
            text = "초대하기 (추천인 코드 : <font color='#d4364f'>" + text + "</font>)";
            // The member-count line is added for any count of 0 or more. Because a missing
            // rcmd_cnt defaults to 0, the line appears unless the server sends a negative value.
            if (cnt >= 0) {
                text = text + "<br>내 추천인 코드를 입력한 회원 수 : " + cnt + "명";
            }
            this.atv._txtHintShare02.setText(Html.fromHtml(text));
        }
    }
}
