/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

import java.util.List;

/** Parâmetros da consulta de produtos; a própria classe serve de builder **/
public class QueryProductDetailsParams
{
    /** Produto pedido; a própria classe serve de builder **/
    public static class Product
    {
        String productId;

        String productType;

        public static Product newBuilder()
        {
            return new Product();
        }

        public Product setProductId(String productId)
        {
            this.productId = productId;
            return this;
        }

        public Product setProductType(String productType)
        {
            this.productType = productType;
            return this;
        }

        public Product build()
        {
            return this;
        }
    }

    List<Product> productList;

    public static QueryProductDetailsParams newBuilder()
    {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> productList)
    {
        this.productList = productList;
        return this;
    }

    public QueryProductDetailsParams build()
    {
        return this;
    }
}
