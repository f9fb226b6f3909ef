// Stand-in for the AdColony SDK's AdColonyZone (the SDK is not available here).
package com.adcolony.sdk;

public class AdColonyZone {
    AdColonyZone() {
    }
}
