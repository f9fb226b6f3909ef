package com.solvira.mytrot_chanwon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {
    Context cx = RuntimeEnvironment.getApplication();
    SPUtil spu = SPUtil.getInstance();

    @Test
    public void setUserInfoKeepsAMemberOnlyWithANumberAndAMemberNo() throws Exception {
        spu.setUserInfo(cx, new JSONObject("{\"no\":0,\"member_no\":\"abc\"}"));
        spu.setUserInfo(cx, new JSONObject("{\"no\":7,\"member_no\":\"\"}"));
        assertFalse(spu.getIsLogin(cx));
        assertNull(spu.getUserInfo(cx));

        spu.setUserInfo(cx, new JSONObject("{\"no\":7,\"member_no\":\"abc\",\"nick\":\"n\"}"));
        assertTrue(spu.getIsLogin(cx));
        assertEquals(7, spu.getUserNo(cx));
        assertEquals("abc", spu.getUserNoEnc(cx));
        assertEquals("n", spu.getUserInfo(cx).getString("nick"));
    }

    @Test
    public void setAppConfigTakesAConfigOnlyWithTheNaverFlag() throws Exception {
        spu.setAppConfig(cx, new JSONObject("{\"repeat_ppobkki_ad\":5}"));
        assertEquals(30, spu.getRepeatPpomkkiAd(cx));

        spu.setAppConfig(cx, new JSONObject("{\"login_naver_yn\":\"Y\",\"repeat_ppobkki_ad\":5,\"amount_ticket_ad\":3,"
                + "\"use_wad_yn\":\"Y\",\"btn_info\":{\"btn_week\":\"N\"},\"vote_ad_info_v2\":{\"full_screen\":1}}"));
        assertEquals(5, spu.getRepeatPpomkkiAd(cx));
        assertEquals(3, spu.getAmountTicketAd(cx));
        assertEquals("N", spu.getAdFullScreen(cx));
        assertEquals("Y", spu.readString(cx, "spu.pn.sys", "SPU_K_AD_WAD_YN", ""));
        assertEquals("N", spu.getBtnInfo(cx).getString("btn_week"));
        assertEquals(1, spu.getVoteAdInfo(cx).getInt("full_screen"));
    }
}
