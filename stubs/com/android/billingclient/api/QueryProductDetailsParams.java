// Stand-in for Play Billing 5's com.android.billingclient.api.QueryProductDetailsParams: the
// products (id and type) a product details query asks about.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QueryProductDetailsParams {

    private final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> getProductList() {
        return products;
    }

    public static final class Builder {
        private List<Product> products;

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            this.products = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            if (products == null || products.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            final String type = products.get(0).getProductType();
            for (Product product : products) {
                if (!type.equals(product.getProductType())) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
            }
            return new QueryProductDetailsParams(Collections.unmodifiableList(new ArrayList<>(products)));
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String getProductId() {
            return productId;
        }

        String getProductType() {
            return productType;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
                return new Product(productId, productType);
            }
        }
    }
}
