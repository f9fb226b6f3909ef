// Stand-in for the Play Billing Library 3.x PurchaseHistoryRecord (the library is not available here).
package com.android.billingclient.api;

// Never created: the purchase history is always empty.
public abstract class PurchaseHistoryRecord {
    public abstract long getPurchaseTime();

    public abstract String getPurchaseToken();
}
