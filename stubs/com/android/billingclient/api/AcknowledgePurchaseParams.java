/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

/** Parâmetros do reconhecimento de uma compra; a própria classe serve de builder **/
public class AcknowledgePurchaseParams
{
    String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder()
    {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgePurchaseParams build()
    {
        return this;
    }
}
