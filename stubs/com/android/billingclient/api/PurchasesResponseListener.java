/*
 * Stand-in for Play billing (the billing service can't be had here): the owned purchases listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
