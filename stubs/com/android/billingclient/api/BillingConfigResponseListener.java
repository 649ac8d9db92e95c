/*
 * Stand-in for Play billing (the billing service can't be had here): the billing configuration listener.
 */
package com.android.billingclient.api;

public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig);
}
