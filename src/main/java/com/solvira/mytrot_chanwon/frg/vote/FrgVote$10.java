package com.solvira.mytrot_chanwon.frg.vote;

import android.app.Dialog;
import android.content.Context;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.R;
import com.solvira.mytrot_chanwon.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_chanwon.util.Alert;
import com.solvira.mytrot_chanwon.util.AlertAction;
import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Handles the vote result. It holds the row position and count so the result can be applied to the
 * list.
 */
public class FrgVote$10 extends CustomJsonHttpResponseHandler {
    public final FrgVote frgVote;
    public final String artistName;
    public final int artistNo;
    public final Dialog loadingDialog;
    public final int position;
    public final int voteCnt;

    public FrgVote$10(FrgVote frgVote, Context basicContext, String callKey, Dialog loadingDialog, String artistName, int voteCnt, int position, int artistNo) {
        super(basicContext, callKey);
        this.frgVote = frgVote;
        this.loadingDialog = loadingDialog;
        this.artistName = artistName;
        this.voteCnt = voteCnt;
        this.position = position;
        this.artistNo = artistNo;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // A failure only closes the loading dialog, and the counts stay unchanged.
        CommonUtil.dismiss(this.loadingDialog);
    }

    @Override
    public void onResponse(int systemStatusCode, String message, JSONObject jsonObject) {
        try {
            CommonUtil.dismiss(this.loadingDialog);
            // A nonzero status with a message is shown and stops here, so the vote is not applied.
            if (systemStatusCode != 0 && !FormatUtil.isNullorEmpty(message)) {
                new Alert().showAlert(this.frgVote.getContext(), message);
                return;
            }
            // An empty message is replaced by the default completion text with the artist name and
            // vote count filled in.
            if (FormatUtil.isNullorEmpty(message)) {
                message = String.format("%s 님에게 투표권 %d장이 투표 되었습니다.", new Object[]{this.artistName, Integer.valueOf(this.voteCnt)});
            }
            if (!FormatUtil.isNullorEmpty(message)) {
                AlertAction alert = new AlertAction();
                int resPic = R.drawable.img_pop_vote_1;
                // Even minutes show the first picture, odd minutes the second.
                int min = FormatUtil.getCurrentMinute();
                if (resPic == 2 || min % 2 == 0) {
                    resPic = R.drawable.img_pop_vote_1;
                } else {
                    resPic = R.drawable.img_pop_vote_2;
                }
                alert.showAlertAction(this.frgVote.getContext(), "투표 완료", message, resPic);
            }
            // Applies the counts locally after the completion alert.
            FrgVote.applyVoteResult(this.frgVote, this.position, this.artistNo, this.voteCnt);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
