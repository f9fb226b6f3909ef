/*
 * Handles the response listing the member's PP event entries on AtvMore. A nonzero result code
 * shows the server message and stops. Otherwise the remaining time is set from "diff" and the
 * shared countdown timer is restarted. The PP panel is then shown with its total and unused
 * counts, or hidden when the list is empty.
 */
package com.solvira.mytrot_chanwon.atv.more;

import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvMorePPListHandler extends CustomJsonHttpResponseHandler {
    public final AtvMore atv;

    public AtvMorePPListHandler(AtvMore atvMore, Context context, String tag) {
        super(context, tag);
        this.atv = atvMore;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
    }

    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        if (resultcode != 0) {
            Alert alert = new Alert();
            AtvMore atvMore = this.atv;
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
            return;
        }
        JSONObject data = CommonUtil.getJSONObject(respon, "data");
        JSONArray array = CommonUtil.getJSONArray(data, "list");
        // Set to -1 when "diff" is missing. setRemainTimePP runs right after it is set.
        this.atv._diff = CommonUtil.getInteger(data, "diff", -1);
        this.atv.setRemainTimePP();
        // The timer is created only once and reused. It starts on every successful response, even
        // when the panel is hidden below; a running one is cancelled first, so one tick chain runs.
        if (this.atv._timer == null) {
            // The timer runs four hours (14,400,000 ms) at a one-second interval, so onTick can
            // fire up to 14,400 times before finishing.
            this.atv._timer = new AtvMorePPTimer(this.atv, 14400000L, 1000L);
        }
        this.atv._timer.cancel();
        this.atv._timer.start();
        // A null or empty "list" hides the panel with GONE (8) and skips the count text.
        if (array == null || array.length() < 1) {
            this.atv._baseEventPP.setVisibility(8);
            return;
        }
        this.atv._baseEventPP.setVisibility(0);
        if (array.length() > 0) {
            int usecnt = 0;
            // Entries whose use_yn is "N" are counted as remaining, and any other or missing value
            // counts as used. For example, five entries with two "N" show a total of 5 with 2
            // remaining.
            for (int k = 0; k < array.length(); k++) {
                if ("N".equals(CommonUtil.getString(CommonUtil.getJSONObject(array, k), "use_yn"))) {
                    usecnt++;
                }
            }
            this.atv._txtRemainCountPP.setText(String.format("총 %s장, 지금 %s장 남았어요.", FormatUtil.toPriceFormat(array.length()), FormatUtil.toPriceFormat(usecnt)));
            this.atv._txtRemainCountPP.setVisibility(0);
        }
    }
}
