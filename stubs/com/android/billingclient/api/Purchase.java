/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

import java.util.List;

/** Compra de um produto; a loja entrega cópias, que guardam o estado do momento **/
public class Purchase
{
    public interface PurchaseState
    {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String productId;

    final int purchaseState;

    final String purchaseToken;

    boolean acknowledged;

    Purchase(String productId, int purchaseState, String purchaseToken, boolean acknowledged)
    {
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /** Cópia a entregar ao aplicativo **/
    Purchase copy()
    {
        return new Purchase(productId, purchaseState, purchaseToken, acknowledged);
    }

    public List<String> getProducts()
    {
        return List.of(productId);
    }

    public List<String> getSkus()
    {
        return getProducts();
    }

    public int getPurchaseState()
    {
        return purchaseState;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }
}
