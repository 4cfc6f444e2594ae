/*
 * Maps language codes to positions in the update flag string and gives the key and file format
 * that CardUpdater uses with it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CardConstants {

    private static Map languageIndexes = new HashMap();

    public static Map getLanguageIndexes() {
        // Filled on the first call only; indexes 0 to 7 pick one character of the flag string, and
        // with the default "00000" indexes 5 to 7 fall past its end.
        if(languageIndexes == null || languageIndexes.size() <= 0) {
            languageIndexes.put("gb", 0);
            languageIndexes.put("in", 1);
            languageIndexes.put("id", 2);
            languageIndexes.put("br", 3);
            languageIndexes.put("th", 4);
            languageIndexes.put("eg", 5);
            languageIndexes.put("ru", 6);
            //西班牙
            languageIndexes.put("es", 7);
        }
        return languageIndexes;
    }

    public static String getCardUpdateKey() {
        return "contentcard_need_update_config";
    }

    public static String getContentCardUrlFormat() {
        return CardConfig.contentCardPathFormat;
    }
}
