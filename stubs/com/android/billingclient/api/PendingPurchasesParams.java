/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

/** Aceitação de compras pendentes; a própria classe serve de builder **/
public class PendingPurchasesParams
{
    public static PendingPurchasesParams newBuilder()
    {
        return new PendingPurchasesParams();
    }

    public PendingPurchasesParams enableOneTimeProducts()
    {
        return this;
    }

    public PendingPurchasesParams build()
    {
        return this;
    }
}
