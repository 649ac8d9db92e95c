/*
 * Stand-in for Play billing (the billing service can't be had here): which pending purchases the app accepts; the store makes none pending.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static final class Builder {
        private Builder() {}

        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }

    private PendingPurchasesParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }
}
