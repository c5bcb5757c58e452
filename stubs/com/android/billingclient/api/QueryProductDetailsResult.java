/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

import java.util.List;

/** Produtos encontrados por uma consulta **/
public class QueryProductDetailsResult
{
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList)
    {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList()
    {
        return productDetailsList;
    }
}
