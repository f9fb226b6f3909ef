package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class ProfileTest {
    AppHost host = new AppHost();
    AtvMore more;
    String memberNo;

    @After
    public void stop() {
        host.stop();
    }

    AlertDialog dialog() throws InterruptedException {
        host.until(() -> host.dialog() instanceof AlertDialog);
        return (AlertDialog) host.dialog();
    }

    void press(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        host.run(0.5);
    }

    void type(int id, String text) throws InterruptedException {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    String alert() throws InterruptedException {
        String message = shadowOf(dialog()).getMessage().toString();
        press(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    int tickets() {
        return host.server.member(memberNo).get("vote_cnt").getAsInt();
    }

    /** A new member signed in with Kakao on the More tab, which is then entered again as the member. */
    void signIn() throws InterruptedException {
        host.launch();
        host.until(() -> host.top() instanceof AtvMain);
        ((AtvBase) host.top()).baseMenu05.performClick();
        host.until(() -> host.top() instanceof AtvMore);
        press(AlertDialog.BUTTON_NEGATIVE);
        ((AtvMore) host.top())._baseKakao.performClick();
        host.until(() -> !SPUtil.getInstance().getUserNoEnc(host.top()).isEmpty());
        memberNo = SPUtil.getInstance().getUserNoEnc(host.top());
        enterMore();
    }

    void enterMore() throws InterruptedException {
        AtvMore before = (AtvMore) host.top();
        before.baseMenu05.performClick();
        host.until(() -> host.top() != before && host.top() instanceof AtvMore && ((AtvMore) host.top()).cnt_addVoteTicketShare >= 0);
        more = (AtvMore) host.top();
    }

    @Test
    public void theFavouriteArtistIsSetShownWithItsFansAndReset() throws Exception {
        signIn();
        more._btnArtist.performClick();
        ListView list = dialog().getListView();
        host.until(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.until(() -> more._txtArtist.getText().toString().equals("박가요, 팬 : 2명"));  // with the seeded 1002

        more._btnArtist.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._txtArtist.getText().toString().equals("최애 가수를 선택해주세요."));
        assertEquals(-1, host.server.member(memberNo).get("artist_no").getAsInt());
    }

    @Test
    public void aNickIsChangedAndATakenOneRefused() throws Exception {
        signIn();
        more._btnChangeNick.performClick();
        type(R.id.edtNick, "찬원사랑");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("이미 사용중인 닉네임입니다.", alert());
        type(R.id.edtNick, "");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("닉네임을 입력해주세요.", alert());
        type(R.id.edtNick, "새벽별");
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._txtNick.getText().toString().equals("새벽별"));
        assertEquals("새벽별", host.server.member(memberNo).get("nick").getAsString());
    }

    @Test
    public void aPhoneIsVerifiedWithTheTextedCodeAndAWrongCodeRefused() throws Exception {
        signIn();
        more.findViewById(R.id.btnAuth).performClick();
        type(R.id.edtPhone, "01012345678");
        dialog().findViewById(R.id.btnSend).performClick();
        host.until(() -> !host.server.sms.lastText().isEmpty());
        type(R.id.edtAuthNo, "12345");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("인증번호가 일치하지 않습니다.", alert());
        assertTrue(host.server.member(memberNo).get("phone") == null);
        type(R.id.edtAuthNo, host.server.sms.lastText().replaceAll("\\D", ""));
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._txtPhone.getText().toString().equals("01012345678"));
    }

    @Test
    public void aCodeIsPutOnceAndCreditsBothMembersTheOwnCodeRefused() throws Exception {
        signIn();
        String own = host.server.member(memberNo).get("rcmd_code").getAsString();
        double point = host.server.member(memberNo).get("point").getAsDouble();
        double owner = host.server.member("1PTdEJb9OHIblWmVFmBBQ4Cq").get("point").getAsDouble();
        more._baseInputRcmd.performClick();
        type(R.id.edtCode, own);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("본인의 추천인 코드는 입력할 수 없습니다.", alert());
        type(R.id.edtCode, "TROT02");
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._baseInputRcmd.getVisibility() == View.GONE);
        assertEquals(point + 300, host.server.member(memberNo).get("point").getAsDouble(), 0);
        assertEquals(owner + 500, host.server.member("1PTdEJb9OHIblWmVFmBBQ4Cq").get("point").getAsDouble(), 0);

        more._baseInputRcmd.performClick();
        assertEquals("추천인 코드를 이미 등록 하셨습니다.", alert());
    }

    @Test
    public void theReviewRewardIsGrantedOnceAndTheShareRewardFiveTimes() throws Exception {
        signIn();
        int start = tickets();
        more._baseReview.performClick();
        host.until(() -> tickets() == start + 5);
        enterMore();
        assertEquals(1, more.cnt_addVoteTicketReview);
        more._baseReview.performClick();
        host.run(1);

        for (int i = 0; i < 6; i++) {
            more._baseShare.performClick();
            press(AlertDialog.BUTTON_POSITIVE);
        }
        host.until(() -> tickets() == start + 5 + 5 * 2);
        assertEquals(6, host.server.calls().stream().filter("vote_put_ticket_ad"::equals).count());
        assertEquals((start + 15) + "장", more._txtVoteCount.getText().toString());

        more.cnt_addVoteTicketShare = -1;  // a tap before the count arrived
        more._baseShare.performClick();
        host.until(() -> host.server.calls().stream().filter("vote_put_ticket_ad"::equals).count() == 7);
        host.run(1);
        assertEquals("이미 보상을 모두 받으셨습니다.", alert());
        assertEquals(start + 15, tickets());
    }
}
