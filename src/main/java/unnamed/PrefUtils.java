/*
 * Static helpers that set a preference summary text and write single keys.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.TextView;

/**
 * 偏好设置工具类
 */
public final class PrefUtils {

    public static void setSummaryFromIndex(SharedPreferences prefs, TextView summaryTextView, String key, String[] summaryArray, String dvalue) {
        try {
            String value = prefs.getString(key, dvalue);
            if (value != null) {
                // Stored values are 1-based indexes into summaryArray, e.g. "2" shows
                // summaryArray[1]; a non-numeric or out-of-range value is caught and logged, and
                // the text stays as it was.
                summaryTextView.setText(summaryArray[Integer.valueOf(value).intValue() - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putStringPref(SharedPreferences sp, String modeKey, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(modeKey, value);
        // Each helper commits synchronously at once.
        editor.commit();
    }

    public static void putBooleanPref(SharedPreferences sp, String modeKey, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(modeKey, value);
        editor.commit();
    }
}
