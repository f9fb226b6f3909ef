// Stand-in for the MoPub SDK's MoPubErrorCode (the SDK is not available here).
package com.mopub.mobileads;

// Never created: the stand-in MoPubInterstitial always fills.
public interface MoPubErrorCode {
    int getIntCode();
}
