/*
 * Reads the default locale and returns its country code, or a language and country pair where
 * Chinese gets a script name instead of a country.
 */
package com.dallenex.sblocale;

import java.util.Locale;

public class SBLocale
{

    public static String GetLocale()
    {
        return Locale.getDefault().getCountry();
    }

    public static String GetLanguage()
    {

        String country = Locale.getDefault().getCountry();
        String lang = Locale.getDefault().getLanguage();

        // Chinese is reported as simplified (Hans) or traditional (Hant) script instead of a country
        if(lang.equals("zh"))
        {
            if( country.contains("Hans"))
            {
                country = "Hans";
            }
            else if( country.contains("Hant"))
            {
                country = "Hant";
            }
            else if( country.equals("rCN") || country.equals("CN") || country.equals("SG") )
            {
                country = "Hans";
            }
            else if( country.equals("rTW") || country.equals("TW") || country.equals("HK") || country.equals("MO") )
            {
                // Taiwan, Hong Kong and Macau codes map to Hant, so zh with TW returns zh_Hant.
                country = "Hant";
            }
            else
            {
                // Any other country falls back to the simplified script.
                country = "Hans";
            }
        }

        // Other languages keep their country code, so en with US gives en_US.
        return lang + "_" + country ;
    }
}
