package com.solvira.mytrot_chanwon.util;

/**
 * 제휴 웹광고 코드.
 */
public class CodeUtil {

    // AtvMore 가 "<html><center>[AD]</center></html>" 의 [AD] 자리에 넣는 광고 HTML.
    public static String getCoupangUrl() {
        return "";
    }
}
