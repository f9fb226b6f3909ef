// Stand-in for the Wafour ads SDK's WErrorCode (the SDK is not available here).
package com.wafour.ads.sdk;

public enum WErrorCode {
    NO_FILL,
    UNSPECIFIED
}
