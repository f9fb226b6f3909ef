/*
 * Checks that SPUtil refuses incomplete server data: a user record needs both a nonzero no and a
 * non-empty member_no before it counts as a login, and a config without the flag it expects leaves
 * the repeat setting at its default.
 */
package com.solvira.mytrot_chanwon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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
    public void setUserInfoKeepsNoMemberWithoutANumberAndAMemberNo() throws Exception {
        // Each record lacks one of the two fields: the first has no 0, the second has an empty
        // member_no.
        spu.setUserInfo(cx, new JSONObject("{\"no\":0,\"member_no\":\"abc\"}"));
        spu.setUserInfo(cx, new JSONObject("{\"no\":7,\"member_no\":\"\"}"));
        assertFalse(spu.getIsLogin(cx));
        assertNull(spu.getUserInfo(cx));
    }

    @Test
    public void setAppConfigTakesNoConfigWithoutTheNaverFlag() throws Exception {
        spu.setAppConfig(cx, new JSONObject("{\"repeat_ppobkki_ad\":5}"));
        // 30 is the value read back when no config was taken, so the 5 in the JSON must not show
        // through.
        assertEquals(30, spu.getRepeatPpomkkiAd(cx));
    }
}
