// Stand-in for the Play Billing Library 3.x BillingClient (the library is not available here).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Unpaid: setup succeeds, SKUs get a price, the history is empty, every purchase flow is
// cancelled by the user, and nothing is ever bought. Only a test (code in src/test) may set a
// client's "paid" to true: its flows then end in one purchase of the flow's SKU, and consuming
// succeeds.
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final String PRICE = "\u20a91,000";

    private final PurchasesUpdatedListener purchasesListener;
    boolean paid;
    private static int purchases;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PRICE));
        }
        main.post(() -> listener.onSkuDetailsResponse(ok(), details));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        main.post(() -> listener.onPurchaseHistoryResponse(ok(), Collections.emptyList()));
    }

    // Unpaid, nothing is owned, so there is nothing to consume.
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult consumed = paid ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> listener.onConsumeResponse(consumed, params.getPurchaseToken()));
    }

    // The flow "opens" (OK), then the user cancels it (or, paid, buys the SKU).
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = paid ? ok() : new BillingResult(BillingResponseCode.USER_CANCELED);
        purchases++;
        List<Purchase> bought = paid ? Collections.singletonList(new Purchase(params.getSkuDetails().getSku(), "GPA.0000-" + purchases, "token-" + purchases)) : null;
        main.post(() -> {
            if (purchasesListener != null) purchasesListener.onPurchasesUpdated(result, bought);
        });
        return ok();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
