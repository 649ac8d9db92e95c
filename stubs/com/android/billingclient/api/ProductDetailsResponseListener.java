/*
 * Stand-in for Play billing (the billing service can't be had here): the product details listener.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
