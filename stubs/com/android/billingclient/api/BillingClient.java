/*
 * Stand-in for Play billing (the billing service can't be had here): the client, answering from its PlayStore at once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The argument is ignored here, while the library uses it to turn on pending-purchase
         * support.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(PlayStore.of(context), listener);
        }
    }

    private final PlayStore store;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PlayStore store, PurchasesUpdatedListener listener) {
        this.store = store;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The client is ready at once and the listener is called synchronously with OK, unlike the
     * library, which binds to the Play billing service and reports setup later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /**
     * This gives OK for any feature, where the library reports whether the Play Store supports it.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener configListener) {
        // The country comes from the device's default locale, not from the Play account as in the
        // library.
        configListener.onBillingConfigResponse(result(BillingResponseCode.OK, ""), new BillingConfig(Locale.getDefault().getCountry()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = store.catalogue.get(product.productId);
            if (price != null) {
                found.add(new ProductDetails(product.productId, price));
            }
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
    }

    /**
     * No purchase screen is shown, and the listener is called before this returns, whereas the
     * library reports the outcome only after the user finishes the flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        BillingResult billingResult;
        List<Purchase> purchases = null;
        if (store.owns(productId)) {
            billingResult = result(BillingResponseCode.ITEM_ALREADY_OWNED, productId + " is already owned");
        } else if (!store.pays) {
            billingResult = result(BillingResponseCode.USER_CANCELED, "the purchase was not paid");
        } else {
            Purchase purchase;
            try {
                purchase = new Purchase(new JSONObject()
                        .put("productId", productId)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                        .put("obfuscatedAccountId", params.obfuscatedAccountId)
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            store.owned.put(purchase.getPurchaseToken(), purchase);
            purchases = Collections.singletonList(purchase);
            billingResult = result(BillingResponseCode.OK, "");
        }
        listener.onPurchasesUpdated(billingResult, purchases);
        return billingResult;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>(store.owned.values()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        if (store.owned.remove(params.purchaseToken) != null) {
            consumeListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
        } else {
            consumeListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase has this token"), params.purchaseToken);
        }
    }
}
