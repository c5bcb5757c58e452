/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
