// Stand-in for the Play Billing Library 3.x PurchasesUpdatedListener (the library is not available here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
