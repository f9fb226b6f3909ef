// Stand-in for the Play Billing Library 3.x PurchaseHistoryResponseListener (the library is not available here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
