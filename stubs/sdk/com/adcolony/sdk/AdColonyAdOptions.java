// Stand-in for the AdColony SDK's AdColonyAdOptions (the SDK is not available here).
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
