// Stand-in for the Play Billing Library 3.x PurchaseHistoryRecord (the library is not available here).
package com.android.billingclient.api;

// Never created: the purchase history is always empty.
public class PurchaseHistoryRecord {
    private final long purchaseTime;
    private final String purchaseToken;

    private PurchaseHistoryRecord(long purchaseTime, String purchaseToken) {
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
