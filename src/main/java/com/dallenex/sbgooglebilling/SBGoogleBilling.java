/*
 * Bridges a Unity game to Google Play Billing through static entry points that share one object
 * held in instance, and reports each outcome back with UnityPlayer.UnitySendMessage on the
 * GameObject named at setup. SetupBillingPlugin must run first, since it builds the BillingClient
 * and starts the connection, and the other entry points dereference instance. GetIAPList fills
 * skuDetailsList, which PurchaseIAP searches to launch the purchase flow. Flow results arrive in
 * onPurchasesUpdated and pass to handlePurchase, which acknowledges new purchases.
 * RestorePurchases sends owned purchases through the same handlePurchase, while ConsumeIAP
 * consumes owned purchases matching an id and only logs the result.
 */
package com.dallenex.sbgooglebilling;

import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements PurchasesUpdatedListener so the BillingClient built in SetupBillingPlugin can route
 * purchase flow results to onPurchasesUpdated on this same shared object.
 */
public class SBGoogleBilling extends Application implements PurchasesUpdatedListener {

    /** Recuperar instância atual da classe **/
    public static SBGoogleBilling instance;

    /** Cliente de cobrança do Google Play**/
    BillingClient  billingClient;

    /** Detalhes dos produtos consultados**/
    List<ProductDetails> skuDetailsList;

    /** Produto da compra em andamento**/
    ProductDetails currentPurchase;

    /** Nome do GameObject Unity que recebe as mensagens**/
    String gameObjectName;

    /** Indica se a configuração inicial ainda está em andamento**/
    Boolean settingUp;

    /** Separador principal **/
    private static String DELIM_MAIN = "\\[";

    /** Separador secundário**/
    private static String DELIM_SUB = "\\]";

    private static String UNITY_CODE_FALSE = "FALSE";

    private static String UNITY_CODE_TRUE = "TRUE";

    /**
     * Argument sent with InitComplete, IAPInitRestoreComplete and IAPRestoreComplete when the step
     * worked; UNITY_CODE_FAIL is the argument for the failed case.
     */
    private static String UNITY_CODE_SUCCESS = "success";

    private static String UNITY_CODE_FAIL = "fail";

    private static String UNITY_CODE_CANCEL = "cancel";

    /**
     * The UNITY_FUNCTION_ values are method names that UnitySendMessage invokes by name on the
     * Unity GameObject, so each must match a method on that object's scripts.
     */
    private static String UNITY_FUNCTION_LANGUAGE = "IAPLanguage";

    private static String UNITY_FUNCTION_LOCALE = "IAPLocale";

    private static String UNITY_FUNCTION_LISTSUCCESS = "IAPListSuccess";

    private static String UNITY_FUNCTION_LISTFAILED = "IAPListFailed";

    private static String UNITY_FUNCTION_PURCHASEOWNED = "IAPPurchaseOwned";

    private static String UNITY_FUNCTION_PURCHASESUCCESS = "IAPPurchaseSuccess";

    private static String UNITY_FUNCTION_PURCHASECANCEL = "IAPPurchaseCancelled";

    private static String UNITY_FUNCTION_PURCHASEFAILED = "IAPPurchaseFailed";

    private static String UNITY_FUNCTION_PURCHASEPENDING = "IAPPurchasePending";

    private static String UNITY_FUNCTION_INITRESTORECOMPLETE = "IAPInitRestoreComplete";

    private static String UNITY_FUNCTION_RESTORECOMPLETE = "IAPRestoreComplete";

    /**
     * InitComplete carries both connection outcomes and, while settingUp is true, also the failure
     * of a purchase query.
     */
    private static String UNITY_FUNCTION_CONNECTRESPONSE = "InitComplete";

    /**
     * Configura o cliente de cobrança e inicia a conexão
     *
     * @param name nome do GameObject Unity que recebe as mensagens
     */
    public static void SetupBillingPlugin(String name)
    {
        // Each call replaces the shared instance, so a product list or current purchase from an
        // earlier setup is no longer reachable through instance.
        instance = new SBGoogleBilling();
        // settingUp stays true until the first successful purchase query, which decides whether
        // restore results go to IAPInitRestoreComplete or IAPRestoreComplete.
        instance.settingUp = true;
        instance.gameObjectName = name;
        // Pending purchases are enabled for one-time products, which lets handlePurchase see the
        // PENDING state and report IAPPurchasePending.
        PendingPurchasesParams pendingPurchasesParams  = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // The shared instance is registered as the purchase listener, so every billing flow result
        // lands in onPurchasesUpdated.
        instance.billingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).setListener(instance).enablePendingPurchases(pendingPurchasesParams).build();
        // startConnection returns at once; Unity learns the outcome only from this listener, as
        // InitComplete with success or fail.
        instance.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    Log.i("SBGOOGLEBILLING", "billing setup complete "  );
                    UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_CONNECTRESPONSE, UNITY_CODE_SUCCESS);

                } else {

                    Log.i("SBGOOGLEBILLING", "billing setup failed "  );
                    UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_CONNECTRESPONSE, UNITY_CODE_FAIL);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported the same way as a failed setup, as InitComplete
                // with fail.
                Log.i("SBGOOGLEBILLING", "billing setup disconnected "  );
                UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_CONNECTRESPONSE, UNITY_CODE_FAIL);

            }
        });
    }

    /**
     * Metodo que checa a conexão
     *
     */
    public static  boolean CheckBillingConnection()
    {

        // Returns false instead of throwing when setup has not run; otherwise isReady gives the
        // current connection state.
        if (instance != null && instance.billingClient != null) {

            return instance.billingClient.isReady();
        }

        return false;
    }

    /**
     * Verifica se o cliente de cobrança está conectado
     *
     */
    public static  boolean IsBillingConnected()
    {


        // Performs the same check as CheckBillingConnection and gives the same result.
        if (instance != null && instance.billingClient != null) {
            return instance.billingClient.isReady();
        }
        return false;
    }

    /**
     * Envia o país do locale padrão para o Unity
     *
     */
    public static void GetLocale()
    {
        // getCountry gives the region code, for example BR for a pt-BR default locale, or an empty
        // string when the locale has no country.
        String stringLocale = Locale.getDefault().getCountry();
        UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_LOCALE, stringLocale);


    }

    /**
     * Recuperar idioma local do sistema
     *
     */
    public static void GetLanguage()
    {
        String stringLocale = Locale.getDefault().getCountry();
        String stringLanguage = Locale.getDefault().getLanguage();

        // Chinês: converte o país para a escrita simplificada (Hans) ou tradicional (Hant)
        if (stringLanguage.equals("zh"))
        {
            // The chain works out as follows: a value containing Hans gives Hans, and one
            // containing Hant gives Hant; otherwise rCN, CN and SG give Hans, while rTW, HK, MO
            // and TW give Hant; any other value, including an empty country, gives Hans. Example:
            // country TW sends zh_Hant, and CN sends zh_Hans.
            if (stringLocale.contains("Hans") || (!stringLocale.contains("Hant") && (stringLocale.equals("rCN") || (!stringLocale.equals("rTW") && (stringLocale.equals("CN") || (!stringLocale.equals("HK") && !stringLocale.equals("MO") && (stringLocale.equals("SG") || !stringLocale.equals("TW"))))))))
                stringLocale = "Hans";
            else
                stringLocale = "Hant";
        }
        // Unity receives language and region joined by an underscore, for example pt_BR, or
        // zh_Hans after the rewrite above.
        UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_LANGUAGE, stringLanguage + "_" + stringLocale);
    }

    /**
     * Consulta os detalhes dos produtos cujos ids vêm separados por DELIM_MAIN
     *
     */
    public static void GetIAPList( String ids)
    {
        // split takes a regex, so DELIM_MAIN matches a single '['; the input coins[gems becomes
        // [coins, gems], and trailing empty pieces are dropped.
        List<String> productIds = Arrays.asList(ids.split( DELIM_MAIN));

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        // Every id is queried as a one-time INAPP product.
        for (int i=0; i<productIds.size(); i++) {
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productIds.get(i))
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                products)
                        .build();


        // The query is asynchronous, so GetIAPList returns before Unity gets any reply; the result
        // comes through this listener.
        instance.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();



                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    String packs = "";
                    if (instance.skuDetailsList == null)
                        instance.skuDetailsList = new ArrayList<>();

                    // The cache is cleared on each successful reply, so it then holds only the
                    // latest query's products, in reply order; getSkuDetailsFromId searches this
                    // list.
                    instance.skuDetailsList.clear();

                    for (int i = 0; i < productDetailsList.size(); ++i) {



                        // Concatenated as a plain string, DELIM_SUB is the two characters
                        // backslash and ], so an entry reads like coins\]100 Coins\]$0.99\]990000,
                        // where micros are millionths of the currency unit (990000 is 0.99).
                        packs += productDetailsList.get(i).getProductId() + DELIM_SUB
                                + productDetailsList.get(i).getTitle() + DELIM_SUB
                                + productDetailsList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice() + DELIM_SUB
                                + productDetailsList.get(i).getOneTimePurchaseOfferDetails().getPriceAmountMicros() ;



                        // Entries are joined by backslash and [ only between entries, so the last
                        // one has no trailing separator; zero products send an empty string with
                        // IAPListSuccess.
                        if (i < productDetailsList.size() - 1) {
                            packs += DELIM_MAIN;


                        }

                        instance.skuDetailsList.add(productDetailsList.get(i));


                    }

                    Log.i("SBGOOGLEBILLING", "Get IAP list successful, " + packs);
                    UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_LISTSUCCESS, packs);

                }
                else
                {
                    Log.i("SBGOOGLEBILLING", "Get IAP list failure " + billingResult.getResponseCode());
                    // Failure sends an empty argument and leaves skuDetailsList unchanged.
                    UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_LISTFAILED, "");

                }
            }
        });
    }

    /**
     * Validar o estado da compra.
     *
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


        Log.i("SBGOOGLEBILLING", "HANDLE UPDATE" + billingResult.getResponseCode());
        // Purchases are handled only for OK with a non-null list; an OK result with a null list
        // reaches the final else. The cancel, owned and other-error branches report
        // currentPurchase, set by PurchaseIAP, rather than an id from the purchase list.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {

                // Only the first product of each purchase is logged here and reported by
                // handlePurchase.
                Log.i("SBGOOGLEBILLING", "Handling purchase" + purchase.getSkus().get(0));
                handlePurchase(purchase);


            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_PURCHASECANCEL, instance.currentPurchase.getProductId());

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The item is already owned by the user.
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_PURCHASEOWNED, instance.currentPurchase.getProductId());

        } else {
            // Handle any other error codes.
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_PURCHASEFAILED, instance.currentPurchase.getProductId());
            Log.i("SBGOOGLEBILLING", "PURCHASE FAIL" );
        }



    }

    /**
     * Validar que a compra foi efetuada com sucesso.
     *
     */
    void handlePurchase(Purchase purchase)
    {
        // Runs both for new purchases and for those returned by queryPurchases, so an already
        // acknowledged purchase reports IAPPurchaseOwned instead of success.
        Log.i("SBGOOGLEBILLING", "HANDLE PURCHASE " + purchase.getPurchaseState() + " " + purchase.getSkus().get(0));
        // Purchase states other than PURCHASED and PENDING send nothing to Unity.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.i("SBGOOGLEBILLING", "PURCHASE PURCHASED " + purchase.getPurchaseState() + " " + purchase.getSkus().get(0));
            // Acknowledge purchase and grant the item to the user.
            if (!purchase.isAcknowledged())
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Success or failure reaches Unity only from this asynchronous callback, once Play
                // answers the acknowledgement.
                instance.billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                    {
                        // The captured Purchase object is checked again; only when it still
                        // reports not acknowledged does Unity receive IAPPurchaseSuccess or
                        // IAPPurchaseFailed.
                        if (!purchase.isAcknowledged()) {
                            Log.i("SBGOOGLEBILLING", "billingResult " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.i("SBGOOGLEBILLING", "Handle purchase " + purchase.getSkus().get(0));
                                UnityPlayer.UnitySendMessage(instance.gameObjectName, UNITY_FUNCTION_PURCHASESUCCESS, purchase.getSkus().get(0));
                            } else {
                                Log.i("SBGOOGLEBILLING", "Handle purchase failure " + purchase.getSkus().get(0));
                                UnityPlayer.UnitySendMessage(instance.gameObjectName, UNITY_FUNCTION_PURCHASEFAILED, purchase.getSkus().get(0));

                            }
                        }
                    }

                    });
            }
            else
            {
                Log.i("SBGOOGLEBILLING", "Handle purchase owned " + purchase.getSkus().get(0));
                // Already acknowledged purchases, such as those found again by queryPurchases, are
                // reported as owned.
                UnityPlayer.UnitySendMessage(instance.gameObjectName, UNITY_FUNCTION_PURCHASEOWNED, purchase.getSkus().get(0));
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
        {
            // Pending purchases are only reported; no acknowledgement is attempted for them here.
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_PURCHASEPENDING, purchase.getSkus().get(0));
        }
    }

    /**
     * Recuperar compra.
     *
     */
    public static void RestorePurchases()
    {
        // Needs SetupBillingPlugin first; the result arrives later as IAPRestoreComplete, or as
        // IAPInitRestoreComplete while settingUp is still true.
        instance.queryPurchases();
    }

    /**
     * Buscar compra.
     *
     */
    public void queryPurchases()
    {

        Log.i("SBGOOGLEBILLING", "Restoring purchase" );
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();


        // Asynchronous; onQueryPurchasesFinished runs inside the callback.
        billingClient.queryPurchasesAsync(
                params,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        onQueryPurchasesFinished(billingResult, purchases);
                    }
                });


    }

    /**
     * Trata o resultado da consulta de compras.
     *
     */
    private void onQueryPurchasesFinished(BillingResult result, List<Purchase> purchases) {
        Log.w("SBGOOGLEBILLING", "onQueryPurchasesFinished response : " + result.getResponseCode());
        // A null client or a non-OK result sends fail to InitComplete during setup and to
        // IAPRestoreComplete afterwards; settingUp stays true, so a later successful query still
        // sends the init message.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {

            if (instance.settingUp)
            {
                Log.i("SBGOOGLEBILLING", "Restoring purchase failed setting up" );
                UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_CONNECTRESPONSE, UNITY_CODE_FAIL);
            }
            else
            {
                Log.i("SBGOOGLEBILLING", "Restoring purchase failed" );
                UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_RESTORECOMPLETE, UNITY_CODE_FAIL);
            }

            return;
        }

        // Owned messages for already acknowledged purchases go out before the completion message
        // below, while acknowledgement results arrive later from their own callbacks.
        for (Purchase purchase : purchases) {
            Log.w("SBGOOGLEBILLING", "onQueryPurchasesFinished purchase list : " + purchase.getSkus().get(0));
            handlePurchase(purchase);
        }

        if (instance.settingUp)
        {
            Log.i("SBGOOGLEBILLING", "Restoring purchase complete, setting up" );
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_INITRESTORECOMPLETE, UNITY_CODE_SUCCESS);
            // Cleared only here, so the init completion message goes out at most once per
            // SetupBillingPlugin call.
            instance.settingUp = false;
        }
        else
        {
            Log.i("SBGOOGLEBILLING", "Restoring purchase complete" );
            UnityPlayer.UnitySendMessage( instance.gameObjectName, UNITY_FUNCTION_RESTORECOMPLETE, UNITY_CODE_SUCCESS);
        }


    }

    /**
     * Realizar a compra.
     *
     */
    public static void PurchaseIAP(String id)
    {
        Log.i("SBGOOGLEBILLING", "MAKING PURCHASE " + id);
         // Holds the product from the latest successful GetIAPList with this id, or null when none
         // matches; onPurchasesUpdated reads it for cancel, owned and failure messages.
         instance.currentPurchase = getSkuDetailsFromId(id);



        // A single product goes into each flow, wrapped in the list that BillingFlowParams takes.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                new ArrayList<>();

        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(instance.currentPurchase)
                        .build()
        );

        // The flow's outcome is not returned here; it is delivered to onPurchasesUpdated through
        // the listener registered at setup.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();




        // Launch the billing flow
        instance.billingClient.launchBillingFlow(UnityPlayer.currentActivity, billingFlowParams);
    }

    /**
     * Consumir a compra do produto informado.
     *
     */
    public static void ConsumeIAP(String id)
    {


        // Consuming first asks Play for the owned INAPP purchases, because consumption needs each
        // purchase's token and no token is stored.
        QueryPurchasesParams queryPurchases = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        SendLogMessage("Consuming PURCHASE " + id);

        instance.billingClient.queryPurchasesAsync
                (queryPurchases, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        // A non-OK query or a null list ends silently, with no message to Unity.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                            if ( purchases != null) {




                                for (Purchase purchase : purchases) {

                                    // Every owned purchase that lists id among its products is
                                    // consumed.
                                    for (String sku : purchase.getProducts()) {


                                        Log.d("SBGOOGLEBILLING", "found purchase history " + sku + " , does it match the target:" + id);
                                    if (sku.equals(id)) {
                                        ConsumeParams consumeParams =
                                                ConsumeParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();

                                        // The consume result is only logged; Unity is never told
                                        // whether consumption worked.
                                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

                                                Log.d("SBGOOGLEBILLING", "consume response " + purchaseToken);
                                            }

                                        };

                                            instance.billingClient.consumeAsync(consumeParams, listener);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Recuperar detalhes do prdutos
     *
     * @param skuid id do produto
     */
    public static ProductDetails getSkuDetailsFromId(String skuid)
    {

        // Dereferences skuDetailsList, so GetIAPList must have completed successfully at least
        // once before a purchase.
        SendLogMessage("LIST SIZE " + instance.skuDetailsList.size());
        // Linear search in query order: the first product with an equal id is returned, and null
        // comes back when none matches.
        for (int i = 0; i < instance.skuDetailsList.size(); ++i)
        {
            SendLogMessage("LIST VAL " + instance.skuDetailsList.get(i).getProductId() + " " + skuid);

            if (instance.skuDetailsList.get(i).getProductId().equals(skuid))
            {
                SendLogMessage("LIST FOUND");
                return instance.skuDetailsList.get(i);
            }
        }
        return null;
    }

 ///////////////// UTILS //////////////////////////

    public static void SendLogMessage(String str)
    {
        // All plugin logs share the SBGOOGLEBILLING tag, so one logcat filter shows them.
        Log.i("SBGOOGLEBILLING", str);
    }


}
