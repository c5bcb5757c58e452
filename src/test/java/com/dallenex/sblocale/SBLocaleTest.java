/*
 * Checks SBLocale's country and language strings against the JVM default locale, which each case
 * sets and tearDown restores.
 */
package com.dallenex.sblocale;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

/** Os trabalhos de SBLocale **/
public class SBLocaleTest
{
    /**
     * Captured before any test changes the JVM-wide default, so tearDown can restore it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown()
    {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void returnsCountry()
    {
        Locale.setDefault(Locale.TAIWAN);
        assertEquals("TW", SBLocale.GetLocale());
        Locale.setDefault(Locale.ENGLISH);
        // Locale.ENGLISH has no country, so the country string is empty.
        assertEquals("", SBLocale.GetLocale());
    }

    @Test
    public void returnsLanguageWithCountryOrChineseScript()
    {
        // Each row holds language, country and expected result. The country follows an underscore
        // even when empty, as in en_. Chinese gets a script instead of the country, and no country
        // gives Hans.
        String[][] cases = {{"en", "US", "en_US"}, {"en", "", "en_"}, {"zh", "TW", "zh_Hant"}, {"zh", "CN", "zh_Hans"}, {"zh", "", "zh_Hans"}};
        for (String[] locale : cases) {
            Locale.setDefault(new Locale(locale[0], locale[1]));
            assertEquals(locale[2], SBLocale.GetLanguage());
        }
    }
}
