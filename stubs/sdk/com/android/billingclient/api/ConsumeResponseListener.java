// Stand-in for the Play Billing Library 3.x ConsumeResponseListener (the library is not available here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
