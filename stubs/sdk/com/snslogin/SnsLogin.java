// Stand-in for the SNS sign-in SDKs (Kakao, Naver), which can't be had here: answers the account
// signed in on this device, from the system properties sns.id and sns.email.
package com.snslogin;

public final class SnsLogin {
    private SnsLogin() {
    }

    public static String id() {
        return System.getProperty("sns.id", "1234567890");
    }

    public static String email() {
        return System.getProperty("sns.email", "device@example.com");
    }
}
