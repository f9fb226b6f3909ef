/*
 * Handles the reply to a request made from AtvMore. On a failure or a reply, the loading dialog is
 * dismissed. A successful reply passes its "data" object to AtvMore.updateVotePoint, and any other
 * reply shows its message in an alert over AtvMore. Exceptions thrown while doing so are caught
 * and printed.
 */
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
    public final Dialog dialog;
    public final AtvMore atv;

    public AtvMoreTicketInfoHandler(AtvMore atvMore, Context context, String tag, Dialog dialog) {
        super(context, tag);
        this.atv = atvMore;
        this.dialog = dialog;
    }

    /**
     * Replaces the base class's logging, so a network failure or a body that is not JSON only
     * closes the dialog, with nothing logged or shown.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtil.dismiss(this.dialog);
    }

    /**
     * A zero code or an empty message counts as success, so a failure code without a message still
     * passes "data" to updateVotePoint.
     */
    @Override
    public void onResponse(int resultcode, String msg, JSONObject respon) {
        try {
            CommonUtil.dismiss(this.dialog);
            if (resultcode == 0 || FormatUtil.isNullorEmpty(msg)) {
                JSONObject data = CommonUtil.getJSONObject(respon, "data");
                this.atv.updateVotePoint(data);
                return;
            }
            Alert alert = new Alert();
            AtvMore atvMore = this.atv;
            // A null activity ends here: the exception is caught below and printed, so no alert
            // shows.
            if (atvMore == null) {
                throw new NullPointerException();
            }
            alert.showAlert(atvMore, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
