/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

/** Parâmetros do consumo de uma compra; a própria classe serve de builder **/
public class ConsumeParams
{
    String purchaseToken;

    public static ConsumeParams newBuilder()
    {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public ConsumeParams build()
    {
        return this;
    }
}
