/*
 * Compares only the language part of the default locale, so region is ignored: "en" matches en-GB.
 */
package app.util;

import java.util.Locale;

public final class LocaleUtils {

    public static boolean isCurrentLanguage(String languageCode) {
        String currentLanguage = Locale.getDefault().getLanguage();
        String testLanguage = new Locale(languageCode).getLanguage();

        return currentLanguage.equals(testLanguage);
    }

}
