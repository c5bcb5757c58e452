package com.dallenex.sbgooglebilling;

import android.app.Activity;

import com.dallenex.sblocale.SBLocale;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Exemplo que faz a parte do jogo Unity: chama os plug-ins como os scripts C# os chamam.
 * Não verifica nada e não é um teste; rodar com: mvn -q test -Dtest=UnityHostExample
 **/
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void runAsTheGame()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        System.out.println(SBLocale.GetLocale());
        System.out.println(SBLocale.GetLanguage());
        SBGoogleBilling.SetupBillingPlugin("IAPManager");
        System.out.println(SBGoogleBilling.IsBillingConnected());
        SBGoogleBilling.GetLocale();
        SBGoogleBilling.GetLanguage();
        SBGoogleBilling.RestorePurchases();
        SBGoogleBilling.GetIAPList("gems_100[gems_550[remove_ads");
        SBGoogleBilling.PurchaseIAP("gems_100");
        SBGoogleBilling.ConsumeIAP("gems_100");
    }
}
