/*
 * Stand-in for Play billing (the billing service can't be had here): the parameters of an owned purchases query.
 */
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static final class Builder {
        private Builder() {}

        /** The store sells in-app products alone. */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }

    private QueryPurchasesParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }
}
