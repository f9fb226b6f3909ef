/*
 * Runs the app through AppHost to check sign-in and membership: SNS login creating or reusing a
 * member, withdrawal, push-bundle routing and refused logins. Most tests call more(), which sets
 * the sns.id and sns.email system properties, launches, reaches the More tab and returns it; the
 * test then taps a login button. Results are read two ways: from host.server's member records and
 * from the encrypted member number SPUtil stores. stop() shuts the host and clears both properties
 * so one test's SNS identity does not carry into the next.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.push.AtvPush;
import com.solvira.mytrot_chanwon.atv.star.AtvStarInfo;
import com.solvira.mytrot_chanwon.atv.vote.AtvVote;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class MemberTest {
    /**
     * A fresh host per test, since JUnit 4 builds a new instance of the class for each test
     * method.
     */
    AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
        // Cleared here because more() sets them as JVM-wide system properties, which outlive the
        // test instance.
        System.clearProperty("sns.id");
        System.clearProperty("sns.email");
    }

    /**
     * Read anew on each call, so the lambdas passed to host.until see the stored number change.
     */
    String enc() {
        return SPUtil.getInstance().getUserNoEnc(RuntimeEnvironment.getApplication());
    }

    void press(int button) throws InterruptedException {
        // The dialog is waited for rather than read at once, because it can appear a moment after
        // the action that caused it; the 0.3 s run afterwards gives the button's handler time.
        host.until(() -> host.dialog() instanceof AlertDialog);
        ((AlertDialog) host.dialog()).getButton(button).performClick();
        host.run(0.3);
    }

    /** Launches as the device's current state has it, goes to the More tab and declines the phone prompt. */
    AtvMore more(String snsId, String email) throws InterruptedException {
        // Set before the launch, so the login tap a test makes later uses this identity; stop()
        // clears both.
        System.setProperty("sns.id", snsId);
        System.setProperty("sns.email", email);
        host.launch();
        // Either screen is accepted because, as LaunchTest checks, a guest lands on AtvMain and a
        // signed-in member on AtvVote.
        host.until(() -> host.top() instanceof AtvMain || host.top() instanceof AtvVote);
        ((com.solvira.mytrot_chanwon.atv.AtvBase) host.top()).baseMenu05.performClick();
        host.until(() -> host.top() instanceof AtvMore);
        press(AlertDialog.BUTTON_NEGATIVE);
        return (AtvMore) host.top();
    }

    @Test
    public void aNewSnsAccountBecomesAMemberAndSignsInAgainAsThatMember() throws Exception {
        AtvMore more = more("kakao-new", "new@example.com");
        more._baseKakao.performClick();
        // Waits for both the stored number and the nickname text, so the asserts below find the
        // member created and the tab showing it.
        host.until(() -> !enc().isEmpty() && more._txtNick.getText().length() > 0);
        String memberNo = enc();
        assertEquals("kakao-new", host.server.member(memberNo).get("sns_id").getAsString());
        assertEquals("K", host.server.member(memberNo).get("login_type").getAsString());
        assertEquals(host.server.member(memberNo).get("nick").getAsString(), more._txtNick.getText().toString());
        assertTrue(host.server.calls().containsAll(java.util.List.of("memberItem_get_all", "ppobkki_get_list", "member_get_rcmd_code")));
        host.run(1);
        // Sampled after 1 s, then again 3 s later: a countdown of one per second lowers _diff by
        // about 3, and the bound of 4 allows one extra tick.
        int diff = more._diff;
        host.run(3);
        assertTrue(diff - more._diff <= 4);  // the draw countdown, loaded again on sign-in, ticks once a second

        // the next launch routes a member to the vote tab
        host.launch();
        host.until(() -> host.top() instanceof AtvVote);

        // the same account on a reinstalled app signs in as the same member
        SPUtil.getInstance().deleteData(more, "spu.pn.sys", "SPU_K_USER_NO_ENC");
        APIClient._member_no = -1;
        more._baseKakao.performClick();
        host.until(() -> !enc().isEmpty());
        assertEquals(memberNo, enc());
        // One member_add over the whole test shows the second login reused the member instead of
        // creating another.
        assertEquals(1, host.server.calls().stream().filter("member_add"::equals).count());
    }

    @Test
    public void aNewSnsAccountWithNoEmailSignsInAsItsNewMember() throws Exception {
        // An empty email still yields a member whose sns_id is the one set.
        AtvMore more = more("kakao-noemail", "");
        more._baseKakao.performClick();
        host.until(() -> !enc().isEmpty());
        assertEquals("kakao-noemail", host.server.member(enc()).get("sns_id").getAsString());
    }

    @Test
    public void withdrawDeletesTheMemberAndTheNextLaunchIsAGuests() throws Exception {
        AtvMore more = more("naver-1003", "fan1003@example.com");
        more._baseNaver.performClick();
        // Waits for the number seeded for this account; the three positive presses then answer the
        // chain of withdrawal confirmations.
        host.until(() -> "GdWjA4UUr7cea5yN9QCds8C4".equals(enc()));
        more._txtWidraw.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        // The withdrawal ends with every activity closed; afterwards the server has no such member
        // and the stored number is empty.
        host.until(() -> host.stack.isEmpty());
        assertNull(host.server.member("GdWjA4UUr7cea5yN9QCds8C4"));
        assertEquals("", enc());

        host.launch();
        host.until(() -> host.top() instanceof AtvMain);
    }

    @Test
    public void aPushBundleOfType40OpensItsPost() throws Exception {
        host.signIn("1PTdEJb9OHIblWmVFmBBQ4Cq");
        Bundle push = new Bundle();
        push.putString("type", "40");
        push.putString("board_no", "3");
        // The Bundle goes under the "push" extra of an Intent for AtvPush, as a notification tap
        // would start it.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AtvPush.class).putExtra("push", push));
        host.until(() -> host.top() instanceof AtvStarInfo);
        assertEquals(3, host.top().getIntent().getIntExtra("EXTRAS_BOARD_NO", -1));
        // AtvVote must be in the stack under the opened post.
        assertTrue(host.stack.stream().anyMatch(c -> c.get() instanceof AtvVote));
    }

    @Test
    public void aPushBundleOfAnotherTypeWithNoBoardOpensTheVoteTabWhole() throws Exception {
        host.signIn("1PTdEJb9OHIblWmVFmBBQ4Cq");
        Bundle push = new Bundle();
        push.putString("type", "10");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AtvPush.class).putExtra("push", push));
        host.until(() -> host.top() instanceof AtvVote);
        // A click listener bound on _txtTopRight is taken as the sign that the vote tab opened and
        // set up its views.
        assertTrue(((AtvVote) host.top())._txtTopRight.hasOnClickListeners());
    }

    @Test
    public void anotherSnsIdOfAMembersEmailOrAnUnknownLoginLeavesAGuest() throws Exception {
        // The email belongs to a seeded member under another SNS id: the app looks the id up, and
        // the test expects no member_add and nothing stored.
        AtvMore more = more("kakao-other", "fan1002@example.com");
        more._baseKakao.performClick();
        host.run(2);
        assertTrue(host.server.calls().contains("member_get_by_sns_id"));
        assertFalse(host.server.calls().contains("member_add"));
        assertEquals("", enc());

        // Calls the login directly with type "A" and an unknown email, bypassing the SNS buttons;
        // the refusal comes back as an alert and nothing is stored.
        more.callApi_login("nobody@example.com", "", "A", "nobody@example.com", null);
        host.until(() -> host.dialog() instanceof AlertDialog);
        assertEquals("가입된 회원 정보가 없습니다.", shadowOf((AlertDialog) host.dialog()).getMessage().toString());
        assertEquals("", enc());
    }
}
