/*
 * Drives SBGoogleBilling through its static entry points in the order the game calls them, and
 * checks the lines UnityPlayer records for each call. The billing client answers every listener at
 * once on the calling thread. So a call's messages are already in UnityPlayer.messages when it
 * returns, and received() can read them right away. The plug-in instance, the message list, the
 * client's purchase state and the default locale are all static, so setUp and tearDown reset them
 * around each test.
 */
package com.dallenex.sbgooglebilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Os trabalhos de SBGoogleBilling, chamados como o jogo os chama **/
@RunWith(RobolectricTestRunner.class)
public class SBGoogleBillingTest
{
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can put
     * the JVM-wide default back.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @Before
    public void setUp()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        // Clearing the instance makes each test start with no connected plug-in, which
        // connectsOnlyAfterSetup relies on.
        SBGoogleBilling.instance = null;
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown()
    {
        // The purchase state is static on BillingClient. Resetting it keeps a PURCHASED or PENDING
        // answer from leaking into the next test, where purchases would otherwise not come back as
        // cancelled.
        BillingClient.setPurchaseState(Purchase.PurchaseState.UNSPECIFIED_STATE);
        Locale.setDefault(defaultLocale);
    }

    /** Mensagens recebidas desde a última leitura **/
    private static List<String> received()
    {
        // Copy before clearing, so each read returns only what arrived since the previous read.
        List<String> messages = new ArrayList<>(UnityPlayer.messages);
        UnityPlayer.messages.clear();
        return messages;
    }

    /** Configura o plug-in e consulta a lista de produtos, como o jogo faz antes de comprar **/
    private static void setUpShop()
    {
        SBGoogleBilling.SetupBillingPlugin("Shop");
        // Product ids are separated by '['. The init and list messages are thrown away so a test
        // sees only what follows.
        SBGoogleBilling.GetIAPList("gems_100[gems_550[remove_ads");
        received();
    }

    /** Compra o produto com a resposta dada pela loja **/
    private static List<String> buy(String id, int purchaseState)
    {
        BillingClient.setPurchaseState(purchaseState);
        SBGoogleBilling.PurchaseIAP(id);
        return received();
    }

    @Test
    public void connectsOnlyAfterSetup()
    {
        assertFalse(SBGoogleBilling.IsBillingConnected());
        assertFalse(SBGoogleBilling.CheckBillingConnection());

        SBGoogleBilling.SetupBillingPlugin("Shop");

        assertEquals(List.of("Shop.InitComplete: success"), received());
        assertTrue(SBGoogleBilling.IsBillingConnected());
        assertTrue(SBGoogleBilling.CheckBillingConnection());
    }

    @Test
    public void sendsLocaleAndLanguage()
    {
        SBGoogleBilling.SetupBillingPlugin("Shop");
        received();
        Locale.setDefault(Locale.US);
        SBGoogleBilling.GetLocale();
        SBGoogleBilling.GetLanguage();
        assertEquals(List.of("Shop.IAPLocale: US", "Shop.IAPLanguage: en_US"), received());

        // TW, HK and MO give the Traditional script, Hant, while CN, SG and an empty country give
        // Hans. The country code is passed as the assertion message to name the failing case.
        String[][] chinese = {{"TW", "Hant"}, {"HK", "Hant"}, {"MO", "Hant"}, {"CN", "Hans"}, {"SG", "Hans"}, {"", "Hans"}};
        for (String[] country : chinese) {
            Locale.setDefault(new Locale("zh", country[0]));
            SBGoogleBilling.GetLanguage();
            assertEquals(country[0], List.of("Shop.IAPLanguage: zh_" + country[1]), received());
        }
    }

    @Test
    public void listsOnlyKnownProducts()
    {
        SBGoogleBilling.SetupBillingPlugin("Shop");
        received();

        SBGoogleBilling.GetIAPList("gems_100[remove_ads[no_such_item");

        // no_such_item is not in the catalog and is dropped. Entries are joined by \[ and fields
        // by \], each bracket escaped with a backslash. The price in micros is the price times one
        // million, so $0.99 gives 990000.
        assertEquals(List.of("Shop.IAPListSuccess: gems_100\\]100 Gems\\]$0.99\\]990000\\[remove_ads\\]Remove Ads\\]$2.99\\]2990000"), received());
    }

    @Test
    public void answersEachPurchaseOutcome()
    {
        setUpShop();

        // Order matters, because the client checks ownership before the state. The second
        // PURCHASED buy of gems_100 gets ITEM_ALREADY_OWNED and reports Owned rather than Success.
        // UNSPECIFIED_STATE answers USER_CANCELED, which is reported as Cancelled.
        assertEquals(List.of("Shop.IAPPurchaseCancelled: gems_100"), buy("gems_100", Purchase.PurchaseState.UNSPECIFIED_STATE));
        assertEquals(List.of("Shop.IAPPurchaseSuccess: gems_100"), buy("gems_100", Purchase.PurchaseState.PURCHASED));
        assertEquals(List.of("Shop.IAPPurchaseOwned: gems_100"), buy("gems_100", Purchase.PurchaseState.PURCHASED));
        assertEquals(List.of("Shop.IAPPurchasePending: gems_550"), buy("gems_550", Purchase.PurchaseState.PENDING));
    }

    @Test
    public void restoresOwnedPurchases()
    {
        setUpShop();
        buy("gems_100", Purchase.PurchaseState.PURCHASED);

        // Every restore reports each owned purchase. The first restore after setup ends with
        // IAPInitRestoreComplete, and later ones end with IAPRestoreComplete.
        SBGoogleBilling.RestorePurchases();
        assertEquals(List.of("Shop.IAPPurchaseOwned: gems_100", "Shop.IAPInitRestoreComplete: success"), received());

        SBGoogleBilling.RestorePurchases();
        assertEquals(List.of("Shop.IAPPurchaseOwned: gems_100", "Shop.IAPRestoreComplete: success"), received());
    }

    @Test
    public void consumesOnlyTheGivenProduct()
    {
        setUpShop();
        buy("gems_100", Purchase.PurchaseState.PURCHASED);
        SBGoogleBilling.RestorePurchases();
        received();

        // remove_ads was never bought, so consuming it leaves gems_100 owned.
        SBGoogleBilling.ConsumeIAP("remove_ads");
        SBGoogleBilling.RestorePurchases();
        assertEquals(List.of("Shop.IAPPurchaseOwned: gems_100", "Shop.IAPRestoreComplete: success"), received());

        // Consuming gems_100 removes it from the client's owned list. The next restore then
        // reports nothing, and buying it again succeeds instead of answering Owned.
        SBGoogleBilling.ConsumeIAP("gems_100");
        SBGoogleBilling.RestorePurchases();
        assertEquals(List.of("Shop.IAPRestoreComplete: success"), received());
        assertTrue(ShadowLog.getLogsForTag("SBGOOGLEBILLING").stream().anyMatch(log -> log.msg.equals("Consuming PURCHASE gems_100")));

        assertEquals(List.of("Shop.IAPPurchaseSuccess: gems_100"), buy("gems_100", Purchase.PurchaseState.PURCHASED));
    }
}
