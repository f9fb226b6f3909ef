// Stand-in for the AdMob Unity Ads mediation adapter class (the adapter is not available here).
package com.google.ads.mediation.unity;

public class UnityAdapter {
}
