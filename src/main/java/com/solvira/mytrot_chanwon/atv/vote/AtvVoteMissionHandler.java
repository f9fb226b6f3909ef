/*
 * Handles the mission request AtvVote sends at start: it dismisses the progress dialog, offers a
 * reward alert when the mission is complete but unrewarded, and shows or hides the notification
 * badge by the unread push count. Errors while reading the body are caught and printed, and if one
 * comes before the badge line the badge stays unchanged.
 */
package com.solvira.mytrot_chanwon.atv.vote;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvVoteMissionHandler extends CustomJsonHttpResponseHandler {
    private final Dialog dialog;
    final AtvVote vote;

    public AtvVoteMissionHandler(AtvVote vote, Context context, String logMsg, Dialog dialog) {
        super(context, logMsg);
        this.vote = vote;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(int code, String msg, JSONObject body) {
        try {
            CommonUtil.dismiss(dialog);

            JSONObject data = CommonUtil.getJSONObject(body, "data");
            String reward_yn = CommonUtil.getString(data, "reward_yn");
            String can_reward_yn = CommonUtil.getString(data, "can_reward_yn");
            int push_unread_cnt = CommonUtil.getInteger(data, "push_unread_cnt");

            // Both flags must match: can_reward_yn Y with reward_yn N prompts, while Y with Y, the
            // reward already taken, shows nothing.
            if("Y".equals(can_reward_yn) && "N".equals(reward_yn)) {
                Alert alert = new Alert();
                alert._closeListener = new AtvVoteRewardAlertListener(AtvVoteMissionHandler.this);

                alert.showAlert(vote, "미션 100% 달성하였습니다.\n\n미션 보상을 받으세요.");
            }

            // An unread count of 0 hides the badge; 1 or more shows it.
            vote._txtAlrimNew.setVisibility(push_unread_cnt > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        CommonUtil.dismiss(dialog);
    }
}
