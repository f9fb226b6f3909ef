package com.solvira.mytrot_chanwon.atv.vote;

import android.content.Context;
import android.content.Intent;

import com.solvira.mytrot_chanwon.atv.attend.AtvAttend;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles the attendance call. On a response it stores today as the attendance date, shows the
 * server's message as a toast, then opens the attendance screen.
 */
public class AtvVoteAttendanceHandler extends CustomJsonHttpResponseHandler {
    final AtvVote vote;

    public AtvVoteAttendanceHandler(AtvVote vote, Context context, String logMsg) {
        super(context, logMsg);
        this.vote = vote;
    }

    @Override
    public void onResponse(int code, String msg, JSONObject body) {
        try {
            SPUtil.getInstance().writeString(vote, "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
            // 출석 완료 메시지
            Alert.toast(vote, msg, 2);

            // 출석부. 액티비티 화면 이동.
            Intent intent = new Intent();
            // This screen opens after every response, whatever the response contains.
            intent.setClass(vote, AtvAttend.class);

            vote.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure asks the user to try again and opens nothing; the attendance date stays unset, so
     * the prompt comes back.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        Alert.toast(vote, "다시 시도해 주세요.", 1);
    }
}
