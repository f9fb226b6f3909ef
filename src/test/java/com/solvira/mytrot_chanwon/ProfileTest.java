/*
 * Exercises a member's own settings reached from the More tab (favourite artist, nickname, phone
 * check, recommend code, review and share rewards, the favourite's star room, point and ticket
 * histories) and checks each against host.server's member record. Most tests begin with signIn(),
 * which creates a new Kakao member from a guest launch and then re-enters More so it loads as that
 * member; it sets the more and memberNo fields the test and tickets() read. The dialog helpers all
 * wait for an AlertDialog before reading or pressing it, so a step may act before the dialog has
 * shown.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.etc.AtvPayment;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.more.AtvMorePoint;
import com.solvira.mytrot_chanwon.atv.more.AtvMoreVote;
import com.solvira.mytrot_chanwon.atv.star.AtvStarWrite;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoom;
import com.solvira.mytrot_chanwon.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.frg.etc.FrgVoteHistory;
import com.solvira.mytrot_chanwon.frg.point.FrgPoint;
import com.solvira.mytrot_chanwon.view.GListView;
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
    /**
     * Set by enterMore() to the newest More activity; re-entering More creates a new instance, so
     * tests read this field again after each enterMore().
     */
    AtvMore more;
    /**
     * The encrypted number of the member signed in by signIn(), used as the key into
     * host.server.member().
     */
    String memberNo;

    @After
    public void stop() {
        host.stop();
    }

    AlertDialog dialog() throws InterruptedException {
        // type(), press() and alert() all go through this wait, so they wait for the dialog rather
        // than reading null.
        host.until(() -> host.dialog() instanceof AlertDialog);
        return (AlertDialog) host.dialog();
    }

    void press(int button) throws InterruptedException {
        dialog().getButton(button).performClick();
        // Half a second for the click's work, such as a server call and the alert that follows,
        // before the next step.
        host.run(0.5);
    }

    /**
     * Looks the EditText up in the showing dialog, not the activity, since the nick, phone and
     * code fields are in dialogs.
     */
    void type(int id, String text) throws InterruptedException {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    String alert() throws InterruptedException {
        // The message is read before pressing, because the press closes the dialog.
        String message = shadowOf(dialog()).getMessage().toString();
        press(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    int tickets() {
        // Read from the server rather than the screen, so reward checks count what was actually
        // granted.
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
        // The new member's number is not known in advance; it is read once SPUtil has stored it.
        host.until(() -> !SPUtil.getInstance().getUserNoEnc(host.top()).isEmpty());
        memberNo = SPUtil.getInstance().getUserNoEnc(host.top());
        enterMore();
    }

    void enterMore() throws InterruptedException {
        // The old instance is kept so the wait can tell the new More screen from it.
        AtvMore before = (AtvMore) host.top();
        before.baseMenu05.performClick();
        // cnt_addVoteTicketShare of 0 or more marks that the share count has arrived; the share
        // test sets it to -1 to act as a tap made before that.
        host.until(() -> host.top() != before && host.top() instanceof AtvMore && ((AtvMore) host.top()).cnt_addVoteTicketShare >= 0);
        more = (AtvMore) host.top();
    }

    @Test
    public void theFavouriteArtistIsSetShownWithItsFansAndReset() throws Exception {
        signIn();
        more._btnArtist.performClick();
        ListView list = dialog().getListView();
        // At least two rows are waited for so the child at index 1 exists; it is clicked with
        // position and id 1.
        host.until(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.until(() -> more._txtArtist.getText().toString().equals("박가요, 팬 : 2명"));  // with the seeded 1002

        more._btnArtist.performClick();
        // With an artist set, a second tap on the button asks to reset, which the positive button
        // confirms; the server then holds artist_no -1.
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._txtArtist.getText().toString().equals("최애 가수를 선택해주세요."));
        assertEquals(-1, host.server.member(memberNo).get("artist_no").getAsInt());
    }

    @Test
    public void aNickIsChangedAndATakenOneRefused() throws Exception {
        signIn();
        more._btnChangeNick.performClick();
        // The nick dialog stays up across refusals, so each retype and press reuses it: a taken
        // nick, then an empty one, each answered by an alert, then a free nick that is saved.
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
        // btnSend makes host.server text a code; the wait holds until its sms record has text.
        host.until(() -> !host.server.sms.lastText().isEmpty());
        // The test expects 12345 to differ from the texted code; the refusal must leave phone
        // unset on the server.
        type(R.id.edtAuthNo, "12345");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("인증번호가 일치하지 않습니다.", alert());
        assertTrue(host.server.member(memberNo).get("phone") == null);
        // The right code is the last text with every non-digit stripped.
        type(R.id.edtAuthNo, host.server.sms.lastText().replaceAll("\\D", ""));
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._txtPhone.getText().toString().equals("01012345678"));
    }

    @Test
    public void aCodeIsPutOnceAndCreditsBothMembersTheOwnCodeRefused() throws Exception {
        signIn();
        // Both members' points are taken first, so credits are checked as differences: +300 for
        // this member, +500 for the seeded member whose code TROT02 is.
        String own = host.server.member(memberNo).get("rcmd_code").getAsString();
        double point = host.server.member(memberNo).get("point").getAsDouble();
        double owner = host.server.member("1PTdEJb9OHIblWmVFmBBQ4Cq").get("point").getAsDouble();
        more._baseInputRcmd.performClick();
        // Empty code, own code, then a valid one: the first two end in alerts, the third is
        // accepted.
        type(R.id.edtCode, "");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("존재하지 않는 추천인 코드입니다.", alert());
        type(R.id.edtCode, own);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("본인의 추천인 코드는 입력할 수 없습니다.", alert());
        type(R.id.edtCode, "TROT02");
        press(AlertDialog.BUTTON_POSITIVE);
        // The input row hides once a code is accepted; a later tap on it gives the
        // already-registered alert instead of the code dialog.
        host.until(() -> more._baseInputRcmd.getVisibility() == View.GONE);
        assertEquals(point + 300, host.server.member(memberNo).get("point").getAsDouble(), 0);
        assertEquals(owner + 500, host.server.member("1PTdEJb9OHIblWmVFmBBQ4Cq").get("point").getAsDouble(), 0);

        more._baseInputRcmd.performClick();
        assertEquals("추천인 코드를 이미 등록 하셨습니다.", alert());
    }

    @Test
    public void theReviewRewardIsGrantedOnceAndTheShareRewardFiveTimes() throws Exception {
        signIn();
        // The starting count, so rewards are checked as increments: +5 for the review, +2 for each
        // paid share.
        int start = tickets();
        more._baseReview.performClick();
        host.until(() -> tickets() == start + 5);
        // Re-entered so the review count is reloaded; the second review tap must then add nothing,
        // which the later totals confirm.
        enterMore();
        assertEquals(1, more.cnt_addVoteTicketReview);
        more._baseReview.performClick();
        host.run(1);

        // Six shares against a limit of five: all six reach the server, but only five pay 2
        // tickets, so start + 5 + 10.
        for (int i = 0; i < 6; i++) {
            more._baseShare.performClick();
            press(AlertDialog.BUTTON_POSITIVE);
        }
        host.until(() -> tickets() == start + 5 + 5 * 2);
        assertEquals(6, host.server.calls().stream().filter("vote_put_ticket_ad"::equals).count());
        assertEquals((start + 15) + "장", more._txtVoteCount.getText().toString());

        more.cnt_addVoteTicketShare = -1;  // a tap before the count arrived
        more._baseShare.performClick();
        // With the local count unknown, the tap still reaches the server as the seventh call; the
        // refusal comes back as an alert and the tickets stay at start + 15.
        host.until(() -> host.server.calls().stream().filter("vote_put_ticket_ad"::equals).count() == 7);
        host.run(1);
        assertEquals("이미 보상을 모두 받으셨습니다.", alert());
        assertEquals(start + 15, tickets());
    }

    @Test
    public void theFavouritesStarRoomIsEnteredFromTheMoreTabAndTakesAPostOnItsBoard() throws Exception {
        host.signIn("Hx3Vb8NqTz5RcW1mJd7KfL2p");  // 1005: Lv.6, no favourite, no phone
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);
        ((AtvBase) host.top()).baseMenu05.performClick();
        host.until(() -> host.top() instanceof AtvMore);
        press(AlertDialog.BUTTON_NEGATIVE);
        more = (AtvMore) host.top();
        host.until(() -> more._txtHintShare02.getText().toString().contains("S00GSH"));  // its invite code
        more._btnArtist.performClick();
        ListView list = dialog().getListView();
        host.until(() -> list.getChildCount() > 2);
        // Row 2 is picked once at least three rows exist; the star-room button then names that
        // artist.
        list.performItemClick(list.getChildAt(2), 2, 2);
        host.until(() -> ((TextView) more.findViewById(R.id.txtStarRoom)).getText().toString().equals("최노을 별방 입장"));

        more.findViewById(R.id.baseStarRoom).performClick();
        // From the favourite's star-room main screen, its own baseStarRoom leads into the room,
        // and btnWrite there opens the editor.
        host.until(() -> host.top() instanceof AtvStarRoomMain);
        host.run(1);
        host.top().findViewById(R.id.baseStarRoom).performClick();
        host.until(() -> host.top() instanceof AtvStarRoom);
        host.top().findViewById(R.id.btnWrite).performClick();
        host.until(() -> host.top() instanceof AtvStarWrite);
        AtvStarWrite write = (AtvStarWrite) host.top();
        // The editor carries the chosen artist's board id, so the post goes to that board.
        assertEquals("star_3", write._artist_board_id);
        write._edtCont.setText("최노을 별방 첫 글");
        write._btnSend.performClick();
        // Back on the room, a list holding one post shows the write returned and the list
        // reloaded.
        host.until(() -> host.top() instanceof AtvStarRoom && ((AtvStarRoom) host.top())._list.getCountAll() == 1);
        assertEquals("최노을 별방 첫 글", ((AtvStarRoom) host.top())._list.getItem(0).getString("cont"));
    }

    @Test
    public void theRecommendRewardAndAnExchangeAreInTheHistoriesAndTheMoreTabsPointSums() throws Exception {
        signIn();
        // The recommend code comes first, so the earned history holds 300 P besides the join's 100
        // P.
        more._baseInputRcmd.performClick();
        type(R.id.edtCode, "TROT02");
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> more._baseInputRcmd.getVisibility() == View.GONE);
        more.findViewById(R.id.basePay).performClick();
        host.until(() -> host.top() instanceof AtvPayment);
        AtvPayment pay = (AtvPayment) host.top();
        // 10 on the SeekBar is 10 P, which ShopTest shows exchanges for 20 tickets.
        pay._seekBar.setProgress(10);
        pay._btnTrade.performClick();
        // The first positive press confirms the exchange; the one after the wait closes the result
        // alert.
        press(AlertDialog.BUTTON_POSITIVE);
        host.until(() -> host.message().contains("교환했습니다"));
        press(AlertDialog.BUTTON_POSITIVE);
        // Back to More, whose earned and used sums must then include the code and the exchange.
        host.back();
        host.until(() -> more._txtPointGet.getText().toString().equals("400 P"));  // the join's 100 P and the recommend's 300 P
        assertEquals("10 P", more._txtPointUse.getText().toString());

        more.findViewById(R.id.basePointHistory).performClick();
        host.until(() -> host.top() instanceof AtvMorePoint);
        AtvMorePoint points = (AtvMorePoint) host.top();
        // The pager's fragment 0 lists points earned and fragment 1 points used.
        GListView got = ((FrgPoint) points._adapter.mFragments.get(0))._list, used = ((FrgPoint) points._adapter.mFragments.get(1))._list;
        // Two earned rows (the join and the recommend) and one used row (the exchange); item 0 is
        // the recommend row, the later of the two.
        host.until(() -> got.getCountAll() == 2 && used.getCountAll() == 1);
        assertEquals("추천인 코드 입력 300.0", got.getItem(0).getString("subject") + " " + got.getItem(0).getDouble("point_amount"));
        assertEquals("포인트 투표권 교환 10.0", used.getItem(0).getString("subject") + " " + used.getItem(0).getDouble("point_amount"));
        host.back();
        more.findViewById(R.id.baseVoteHistory).performClick();
        host.until(() -> host.top() instanceof AtvMoreVote);
        GListView tickets = ((FrgVoteHistory) ((AtvMoreVote) host.top())._adapter.mFragments.get(0))._list;
        // Two ticket rows, item 0 being the exchange's 20.
        host.until(() -> tickets.getCountAll() == 2);
        assertEquals("포인트 투표권 교환 20", tickets.getItem(0).getString("subject") + " " + tickets.getItem(0).getInt("amount"));
    }
}
