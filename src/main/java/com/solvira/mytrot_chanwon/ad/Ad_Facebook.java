/*
 * Loads the Ad_Google interstitial unchanged except for its request, which carries Facebook
 * adapter extras with the native banner turned off.
 */
package com.solvira.mytrot_chanwon.ad;

import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdRequest;

///페이스북 전면광고 (구글 미디에이션의 페이스북 어댑터로 받는다)
public class Ad_Facebook extends Ad_Google {
    public Ad_Facebook() {
    }

    @Override
    public AdRequest getAdRequest() {
        Bundle bundle = new FacebookExtras()
                .setNativeBanner(false)
                .build();
        return new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, bundle).build();
    }
}
