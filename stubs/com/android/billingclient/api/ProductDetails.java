/** Stand-in da Google Play Billing (cliente e Play Store juntos; ver BillingClient): só o que SBGoogleBilling chama. **/
package com.android.billingclient.api;

/** Produto do catálogo da loja **/
public class ProductDetails
{
    /** Oferta de compra única: preço formatado e em micros **/
    public static class OneTimePurchaseOfferDetails
    {
        private final String formattedPrice;

        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros)
        {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice()
        {
            return formattedPrice;
        }

        public long getPriceAmountMicros()
        {
            return priceAmountMicros;
        }
    }

    private final String productId;

    private final String title;

    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String title, String formattedPrice, long priceAmountMicros)
    {
        this.productId = productId;
        this.title = title;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros);
    }

    public String getProductId()
    {
        return productId;
    }

    public String getTitle()
    {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails()
    {
        return oneTimePurchaseOfferDetails;
    }
}
