/*
 * Stand-in for Play billing (the billing service can't be had here): the parameters of a product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private String productId;

            private Builder() {}

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /** The store sells in-app products alone. */
            public Builder setProductType(String productType) {
                // The product type is ignored and never stored, unlike Play billing, whose
                // Product.Builder keeps it and requires it before build().
                return this;
            }

            public Product build() {
                return new Product(productId);
            }
        }

        final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private List<Product> productList;

        private Builder() {}

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
