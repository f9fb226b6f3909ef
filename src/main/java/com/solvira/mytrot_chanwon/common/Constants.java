package com.solvira.mytrot_chanwon.common;

public class Constants {

    // 광고 종류. 이름 그대로 서버에 광고명으로 보낸다.
    public enum enum_ad { none, g_full_screen, g_reward, g_reward_full, cauly_full, adcolony_full, facebook_full, iron_full, unityAds_full, unityAds_reward, mopub_full, wad_full }

    // 보여줄 광고 형태
    public enum enum_ad_type { none, full, reward }
}
