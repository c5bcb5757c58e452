/**
 * Stand-in da Google Play Billing: o cliente e o serviço da Play Store juntos, num só processo.
 * A biblioteca real só funciona ligada ao serviço da Play Store num dispositivo, o que não existe aqui.
 * Só o que SBGoogleBilling chama; os ouvintes são respondidos na hora, na thread de quem chama.
 * Sem uma chamada de teste a setPurchaseState, toda compra é respondida como não paga.
 **/
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient
{
    public interface BillingResponseCode
    {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType
    {
        String INAPP = "inapp";
    }

    /** Catálogo fixo da loja (produtos de compra única) **/
    private static final ProductDetails[] CATALOG = {
            new ProductDetails("gems_100", "100 Gems", "$0.99", 990000),
            new ProductDetails("gems_550", "550 Gems", "$4.99", 4990000),
            new ProductDetails("remove_ads", "Remove Ads", "$2.99", 2990000)
    };

    /** Resposta do próximo fluxo de compra; UNSPECIFIED_STATE é a compra não paga **/
    private static int purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    /** Compras que este cliente possui **/
    private final List<Purchase> owned = new ArrayList<>();

    private PurchasesUpdatedListener listener;

    private boolean ready;

    public static BillingClient newBuilder(Context context)
    {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases(PendingPurchasesParams params)
    {
        return this;
    }

    public BillingClient build()
    {
        return this;
    }

    /**
     * Define como os próximos fluxos de compra são respondidos; só os testes o chamam
     *
     * @param state PURCHASED, PENDING ou UNSPECIFIED_STATE (não paga)
     */
    public static void setPurchaseState(int state)
    {
        purchaseState = state;
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady()
    {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener)
    {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : CATALOG) {
                if (ProductType.INAPP.equals(product.productType) && details.getProductId().equals(product.productId))
                    found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (owned.stream().anyMatch(purchase -> purchase.productId.equals(productId))) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        } else if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(productId, purchaseState, UUID.randomUUID().toString(), false);
            owned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(purchase.copy()));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener)
    {
        Purchase purchase = findOwned(params.purchaseToken);
        if (purchase != null)
            purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(resultFor(purchase));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener)
    {
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            for (Purchase purchase : owned)
                purchases.add(purchase.copy());
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener)
    {
        Purchase purchase = findOwned(params.purchaseToken);
        owned.remove(purchase);
        responseListener.onConsumeResponse(resultFor(purchase), params.purchaseToken);
    }

    /** Compra possuída com esse token, ou null **/
    private Purchase findOwned(String purchaseToken)
    {
        return owned.stream().filter(purchase -> purchase.purchaseToken.equals(purchaseToken)).findFirst().orElse(null);
    }

    /** OK para uma compra possuída; ITEM_NOT_OWNED para nenhuma **/
    private static BillingResult resultFor(Purchase purchase)
    {
        return new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }
}
