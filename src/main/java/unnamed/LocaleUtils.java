/*
 * Picks the app locale from the stored country code, and reports language and country either from
 * the JVM default locale or from a cached language code. applyLanguage changes both the JVM
 * default and the application's resource configuration, so strings loaded after it follow the new
 * locale. getCurrentLanguage uses its own mapping and caches the first result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.browser.inter.BdApplication;

import java.util.Locale;

public final class LocaleUtils {
    /**
     * Filled by the first successful getCurrentLanguage call and never reset here, so a later
     * change of country code is not reflected.
     */
    private static String currentLanguage;

    public static void applyLanguage() {
        System.out.println("appLanguageInit");

        Context context = BdApplication.getInstance();
        // The country code is reloaded first so the mapping below uses the current setting; it
        // must be non-null, since equals is called on it.
        AppSettings.getInstance().loadCountryCode(context);
        String countryCode = AppSettings.getInstance().countryCode;
        System.out.println("switch countryCode:" + countryCode);
        if (countryCode.equals("de")) {
            setLocale(Locale.GERMAN);
        } else if (countryCode.equals("gb")) {
            // "gb" maps to en_US, not en_GB, and every unlisted code also falls back to en_US.
            setLocale(new Locale("en", "US"));
            System.out.println("switch gb");
        } else if (countryCode.equals("in")) {
            setLocale(new Locale("en", "IN"));
        } else if (countryCode.equals("id")) {
            // Java's locale code for Indonesian is "in", while the country code is "id".
            setLocale(new Locale("in"));
        } else if (countryCode.equals("br")) {
            setLocale(new Locale("pt"));
        } else if (countryCode.equals("eg")) {
            setLocale(new Locale("ar"));
            System.out.println("switch eg ar");
        } else if (countryCode.equals("ru")) {
            setLocale(new Locale("ru"));
        } else if (countryCode.equals("es")) {
            setLocale(new Locale("es"));
        } else if (countryCode.equals("th")) {
            setLocale(new Locale("th"));
        } else {
            setLocale(new Locale("en", "US"));
            System.out.println("switch default us");
        }
    }

    /**
     * Sets both Locale.setDefault and the resources configuration; later getString calls resolve
     * against lo.
     */
    private static void setLocale(Locale lo) {
        Resources resources = BdApplication.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = lo;
        Locale.setDefault(lo);
        resources.updateConfiguration(config, dm);
    }

    /**
     * Reads the JVM default locale, so after applyLanguage with "gb" this returns "US". On an
     * exception it returns an empty string.
     */
    public static String getCountryCode() {
        String result;
        try {
            result = Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toLowerCase();
    }

    /**
     * This mapping differs from applyLanguage: "de" is not listed and yields "en", and "in" yields
     * "en-rIN". On an exception, such as a null country code, it returns "en" without caching, so
     * the next call tries again.
     */
    public static String getCurrentLanguage() {
        String result;
        if (TextUtils.isEmpty(currentLanguage)) {
            System.out.println("getCurrentLanguage");
            try {
                AppSettings settings = AppSettings.getInstance();
                String countryCode = settings.countryCode;
                if (countryCode.equals("gb")) {
                    currentLanguage = "en";
                } else if (countryCode.equals("in")) {
                    currentLanguage = "en-rIN";
                } else if (countryCode.equals("id")) {
                    currentLanguage = "id";
                } else if (countryCode.equals("br")) {
                    currentLanguage = "pt";
                } else if (countryCode.equals("th")) {
                    currentLanguage = "th";
                } else if (countryCode.equals("es")) {
                    currentLanguage = "es";
                } else if (countryCode.equals("eg")) {
                    currentLanguage = "ar";
                } else if (countryCode.equals("ru")) {
                    currentLanguage = "ru";
                } else {
                    currentLanguage = "en";
                }
                result = currentLanguage;
            } catch (Exception e) {
                e.printStackTrace();
                result = "en";
            }
        } else {
            result = currentLanguage;
        }
        return result;
    }
}
