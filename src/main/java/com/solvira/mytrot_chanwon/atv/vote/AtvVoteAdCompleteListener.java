package com.solvira.mytrot_chanwon.atv.vote;

import com.solvira.mytrot_chanwon.common.InterfaceSet;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Installed on the shared ad manager right before an ad is shown. Closing that ad records
 * attendance on the server, and then locally.
 */
public class AtvVoteAdCompleteListener implements InterfaceSet.OnAdCompleteListener {
    private final AtvVote vote;

    public AtvVoteAdCompleteListener(AtvVote vote) {
        this.vote = vote;
    }

    @Override
    public void onAdClose() {
        // 광고 종료 리스너 > 출석 리스너
        AtvVote.getAdFullManager()._onAdCompleteListener = null;
        // Today's date is stored by AtvVoteAttendanceHandler once the server answers, so the
        // delayed attendance prompt in AtvVote stops appearing today only then.

        // 출석 처리. -> 출석 처리 완료 리스너 > 출석부 이동
        Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).attendance_attendance(
                SPUtil.getInstance().getUserNoEnc(vote)
        );
        // The activity serves as both the owner and the context of the response handler.
        call.enqueue(new AtvVoteAttendanceHandler(vote, vote, call.toString()));
    }
}
