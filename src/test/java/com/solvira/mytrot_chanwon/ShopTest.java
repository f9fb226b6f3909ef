/*
 * Checks the paying side of the More tab (the draw grid, the booster bought with points, in-app
 * packs and the point-to-ticket exchange) as member RICH, reading vote_cnt and point back from
 * host.server. openFromMore() launches as a guest, signs RICH in, opens More and taps the view
 * with the given id; press() answers alerts by button number; call() sends a request outside the
 * screens, with APIClient._member_no set to -1 for its duration. Each test checks the alert text
 * the app shows as well as the counts on the server.
 */
package com.solvira.mytrot_chanwon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.atv.AtvBase;
import com.solvira.mytrot_chanwon.atv.main.AtvMain;
import com.solvira.mytrot_chanwon.atv.more.AtvMore;
import com.solvira.mytrot_chanwon.atv.etc.AtvPayment;
import com.solvira.mytrot_chanwon.atv.event.AtvEventPP;
import com.solvira.mytrot_chanwon.network.APIClient;
import com.solvira.mytrot_chanwon.network.APIInterface;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.widget.ItemPayment;
import com.solvira.mytrot_chanwon.widget.ItemPaymentDev;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
public class ShopTest {
    static final String RICH = "Wq7Lc2RdXe9KmP4tYb6NhS3v";  // 1004: 30 tickets, 12000 P
    /**
     * A second seeded member, used only to take a grid slot from another device.
     */
    static final String OTHER = "qtn92CypwH1qHZh1B5Gq2Lbe";
    AppHost host = new AppHost();
    /**
     * A Retrofit interface on the app's own client, for requests made outside the screens.
     */
    APIInterface api = APIClient.getClient().create(APIInterface.class);

    @After
    public void stop() {
        host.stop();
    }

    /** Signs RICH in, goes to the More tab and taps the view with this id there. */
    void openFromMore(int id) throws Exception {
        host.launch();
        host.until(() -> host.top() instanceof AtvMain);
        // Signed in only once the guest's main screen is up, so the More tab opened next loads as
        // RICH.
        host.signIn(RICH);
        ((AtvBase) host.top()).baseMenu05.performClick();
        host.until(() -> host.top() instanceof AtvMore);
        host.top().findViewById(id).performClick();
        // Two seconds for the opened screen's loading.
        host.run(2);
    }

    /** Taps button 1, 2 or 3 of the showing alert (positive, negative, neutral). */
    void press(int which) throws Exception {
        ((AlertDialog) host.dialog()).getButton(-which).performClick();
        // -which works as the button id because AlertDialog's BUTTON_POSITIVE, BUTTON_NEGATIVE and
        // BUTTON_NEUTRAL are -1, -2 and -3; a second then lets the click's handler run.
        host.run(1);
    }

    int count(String key) {
        return host.server.member(RICH).get(key).getAsInt();
    }

    /** A call from another device, with a guest's token. */
    JSONObject call(Call<JsonObject> call) throws Exception {
        // The current number is saved and restored in finally, so an exception from execute() or
        // the JSON parse still leaves the app signed in as before.
        int me = APIClient._member_no;
        APIClient._member_no = -1;
        try {
            // execute() runs the request on this thread; the Gson body is reparsed with org.json
            // so the test can read "code".
            return new JSONObject(call.execute().body().toString());
        } finally {
            APIClient._member_no = me;
        }
    }

    @Test
    public void aDrawTakesAFreeSlotAfterTheAdAndPaysItsPrize() throws Exception {
        openFromMore(R.id.baseEventPP);
        host.top().findViewById(R.id.btnPP01).performClick();
        assertEquals("광고 시청 후 뽑기가 선택됩니다.", host.message());
        // The slot is taken only after the ad, which this press accepts; the prize alert follows.
        press(1);
        host.until(() -> host.message().contains("5등"));
        // 30 seeded tickets plus a prize of 10 make 40.
        assertEquals(40, count("vote_cnt"));
        press(1);
        assertEquals("com.solvira.mytrot_chanwon.atv.more.AtvMore", host.top().getClass().getName());
    }

    @Test
    public void aTakenSlotAndADrawDuringTheWaitAreRefusedAndTheGridShowsTheSlotTaken() throws Exception {
        openFromMore(R.id.baseEventPP);
        AtvEventPP pp = (AtvEventPP) host.top();
        // on other devices, while this grid stands: another member takes slot 2, RICH draws slot 4
        assertEquals(0, call(api.ppobkki_play(OTHER, 2)).getInt("code"));
        // Code 0 for both means the server took the slots; tickets is read after RICH's remote
        // draw, so only this screen's steps are measured.
        assertEquals(0, call(api.ppobkki_play(RICH, 4)).getInt("code"));
        int tickets = count("vote_cnt");

        // After RICH's own draw, tapping slot 3 is refused with the wait alert, and the grid stays
        // open.
        pp.findViewById(R.id.btnPP03).performClick();
        press(1);
        host.until(() -> host.message().contains("후에"));
        press(1);
        assertFalse(pp.isFinishing());

        // Slot 2 still shows free until the refused tap; half a second after the already-taken
        // alert it shows selected, so the grid has reloaded.
        assertFalse(pp.findViewById(R.id.btnPP02).isSelected());
        pp.findViewById(R.id.btnPP02).performClick();
        host.until(() -> host.message().contains("이미 뽑았습니다"));
        host.run(0.5);
        assertTrue(pp.findViewById(R.id.btnPP02).isSelected());
        press(1);
        assertFalse(pp.isFinishing());
        // Neither refusal changed the tickets.
        assertEquals(tickets, count("vote_cnt"));
    }

    @Test
    public void theBoosterBoughtWithPointsIsHeldASecondIsRefusedAndAnAdRewardPaysDouble() throws Exception {
        openFromMore(R.id.basePay);
        AtvPayment pay = (AtvPayment) host.top();
        ((ItemPayment) pay._baseProduct_VoteBooster.getChildAt(0))._btnPay.performClick();
        assertTrue(host.message().contains("포인트로 구매하시겠습니까?"));
        press(1);
        host.until(() -> host.message().contains("2배"));
        // The booster cost 2200 of RICH's 12000 P.
        assertEquals(12000 - 2200, count("point"));
        assertTrue(SPUtil.getInstance().isHaveBoosterItem(pay));
        press(1);

        // Reopened through the payment screen's own basePay; the new AtvPayment's booster check
        // sees the purchase and refuses.
        host.top().findViewById(R.id.basePay).performClick();
        host.run(2);
        ((ItemPayment) ((AtvPayment) host.top())._baseProduct_VoteBooster.getChildAt(0))._btnPay.performClick();
        assertTrue(host.message().contains("이미 보유중"));
        press(1);
        host.back();

        int tickets = count("vote_cnt");
        // Waits until an ad can be shown before tapping baseAd.
        host.until(() -> AtvBase._adFullManager.canShowAdCount() > 0);
        host.top().findViewById(R.id.baseAd).performClick();
        host.until(() -> count("vote_cnt") > tickets);
        // With the booster held, the ad reward adds 4 tickets, double a base of 2.
        assertEquals(tickets + 4, count("vote_cnt"));
    }

    @Test
    public void anInAppPackEndsUnpaidAndGrantsItOnceWhenTheBillingIsSetPaid() throws Exception {
        openFromMore(R.id.basePay);
        AtvPayment pay = (AtvPayment) host.top();
        // The pack row is read only once the billing client's product list has been set.
        host.until(() -> pay._skuDetailsList != null);
        ItemPaymentDev pack = (ItemPaymentDev) pay._baseProduct_H.getChildAt(0);
        pack._btnPay.performClick();
        host.run(2);
        // An unpaid purchase shows no dialog, makes no pay_sales_add call and leaves the seeded 30
        // tickets.
        assertNull(host.dialog());
        assertFalse(host.server.calls().contains("pay_sales_add"));
        assertEquals(30, count("vote_cnt"));

        // The billing client's private paid field is set by reflection, so the next purchase
        // completes.
        Field paid = pay.mBillingClient.getClass().getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(pay.mBillingClient, true);
        pack._btnPay.performClick();
        host.until(() -> host.message().contains("지급"));
        press(1);
        host.run(1);
        // The pack grants 120 tickets and 100 P.
        assertEquals(30 + 120, count("vote_cnt"));
        assertEquals(12000 + 100, count("point"));
    }

    @Test
    public void anExchangeOf10PointsGivesTheTicketsAnd9IsRefusedByTheAlert() throws Exception {
        openFromMore(R.id.basePay);
        AtvPayment pay = (AtvPayment) host.top();
        // 9 P is refused by an alert; the totals after the 10 P exchange show that nothing was
        // exchanged for it.
        pay._seekBar.setProgress(9);
        pay._btnTrade.performClick();
        assertEquals("10P 이상 부터 교환할 수 있습니다.", host.message());
        press(1);
        pay._seekBar.setProgress(10);
        pay._btnTrade.performClick();
        assertEquals("포인트 10P를 투표권 20장으로 교환하시겠습니까?", host.message());
        press(1);
        host.until(() -> host.message().contains("교환했습니다"));
        // 10 P buys 20 tickets: 50 tickets and 11990 P afterwards.
        assertEquals(30 + 20, count("vote_cnt"));
        assertEquals(12000 - 10, count("point"));
    }
}
