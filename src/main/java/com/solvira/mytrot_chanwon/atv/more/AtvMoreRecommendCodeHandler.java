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
    public final /* synthetic */ Dialog val$dialog;
    public final /* synthetic */ AtvMore this$0;

    public AtvMoreRecommendCodeHandler(AtvMore atvMore, Context arg0, String arg1, Dialog dialog) {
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
        // Both heart values are set from the response even when no code comes back, and each
        // defaults to 0 when missing.
        CommonUtil.dismiss(this.val$dialog);
        JSONObject data = CommonUtil.getJSONObject(respon, "data");
        String text = CommonUtil.getString(data, "rcmd_code");
        int cnt = CommonUtil.getInteger(data, "rcmd_cnt", 0);
        this.this$0._heart_recommend = CommonUtil.getInteger(data, "point", 0);
        this.this$0._heart_recommend_rcv = CommonUtil.getInteger(data, "point_target", 0);
        // When the code is empty, nothing is stored and the hint text stays as it was.
        if (!FormatUtil.isNullorEmpty(text)) {
            SPUtilBase spu = SPUtil.getInstance();
            AtvMore atvMore = this.this$0;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            spu.writeString(atvMore, "spu.pn.sys", "SPU_K_RCMD_CODE", text);
            text = "초대하기 (추천인 코드 : <font color='#d4364f'>" + text + "</font>)";
            // The count defaults to 0, so this line is added even when "rcmd_cnt" is missing.
            if (cnt >= 0) {
                text = text + "<br>내 추천인 코드를 입력한 회원 수 : " + cnt + "명";
            }
            // The text holds font markup, so it is parsed as HTML.
            this.this$0._txtHintShare02.setText(Html.fromHtml(text));
        }
    }
}
