/*
 * Maps the stored country code to a region code through two fixed substitutions; every other code,
 * null included, is returned unchanged.
 */
package unnamed;

/**
 * The region whose bundled start-page items are used: the country code that AppSettings loaded at
 * start, with the Spanish-speaking code "es" shown as "mx" and Brazil's "br" as "pt".
 */
public final class RegionConfig {

    private RegionConfig() {
    }

    public static String getRegion() {
        String code = AppSettings.getInstance().countryCode;
        if ("es".equals(code)) {
            return "mx";
        }
        if ("br".equals(code)) {
            return "pt";
        }
        return code;
    }
}
