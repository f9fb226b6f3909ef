// Stand-in for the AdMob Facebook mediation adapter class (the adapter is not available here).
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
