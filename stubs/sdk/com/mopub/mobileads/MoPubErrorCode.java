// Stand-in for the MoPub SDK's MoPubErrorCode (the SDK is not available here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3, "No ads found."),
    UNSPECIFIED(10000, "Unspecified error.");

    private final int intCode;
    private final String message;

    MoPubErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
