/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

/** Resultado de uma chamada à cobrança **/
public class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }
}
