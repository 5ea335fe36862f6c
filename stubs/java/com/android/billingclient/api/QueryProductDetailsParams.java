/* Stand-in for the store's billing library (not served here): see Store. Only the members the app calls. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private String productId;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * The product type is ignored here, unlike the billing library, which keeps it on the
             * product.
             */
            public Builder setProductType(String productType) {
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
        private final List<String> productIds = new ArrayList<>();

        public Builder setProductList(List<Product> products) {
            for (Product product : products)
                productIds.add(product.productId);
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productIds);
        }
    }

    final List<String> productIds;

    private QueryProductDetailsParams(List<String> productIds) {
        this.productIds = productIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
