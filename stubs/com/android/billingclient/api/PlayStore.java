/*
 * Stand-in for Play billing (the billing service can't be had here): the store behind BillingClient.
 * One store per app (its Application). Its catalogue is empty and it answers unpaid: a purchase
 * flow ends USER_CANCELED until a test's own call sets it to pay.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class PlayStore {
    private static final Map<Context, PlayStore> stores = new WeakHashMap<>();
    /** Formatted prices by product id. */
    final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Owned purchases by purchase token. */
    final Map<String, Purchase> owned = new LinkedHashMap<>();
    boolean pays = false;

    private PlayStore() {}

    public static synchronized PlayStore of(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(), app -> new PlayStore());
    }

    public void addProduct(String productId, String formattedPrice) {
        catalogue.put(productId, formattedPrice);
    }

    public void setPays(boolean pays) {
        this.pays = pays;
    }

    boolean owns(String productId) {
        for (Purchase purchase : owned.values()) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }
}
