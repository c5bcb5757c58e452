/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

import java.util.List;

/** Parâmetros do fluxo de compra; a própria classe serve de builder **/
public class BillingFlowParams
{
    /** Produto a comprar; a própria classe serve de builder **/
    public static class ProductDetailsParams
    {
        ProductDetails productDetails;

        public static ProductDetailsParams newBuilder()
        {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails productDetails)
        {
            this.productDetails = productDetails;
            return this;
        }

        public ProductDetailsParams build()
        {
            return this;
        }
    }

    List<ProductDetailsParams> productDetailsParamsList;

    public static BillingFlowParams newBuilder()
    {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList)
    {
        this.productDetailsParamsList = productDetailsParamsList;
        return this;
    }

    public BillingFlowParams build()
    {
        return this;
    }
}
