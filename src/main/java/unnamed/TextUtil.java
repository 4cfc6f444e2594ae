/*
 * String helpers for fitting text into a pixel width, using either plain cutting or an end
 * ellipsis, plus an empty-string check.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextUtil {
    /**
     * Full-width comma, kept as a separator for callers.
     */
    public static String commaSeparator = "，";

    
    /**
     * Returns null for null or empty input. When the text fits, one trailing "/" is dropped. When
     * it is too wide, the longest prefix narrower than width is returned, measured on the original
     * text, so a slash may stay. For example, with 12-px characters and width 50, the 5-char
     * prefix measures 60, so 4 characters are returned. If the first character alone reaches the
     * width, the result is "".
     */
    public static String truncateToWidth(String srcStr, int width, Paint paint) {
        String returnStr = null;
        if (!TextUtils.isEmpty(srcStr)) {
            returnStr = srcStr;
            if (returnStr.endsWith("/")) {
                returnStr = returnStr.substring(0, returnStr.length() - 1);
            }
            try {
                if (paint.measureText(srcStr) > width) {
                    int i = 1;
                    while (i <= srcStr.length()) {
                        returnStr = srcStr.substring(0, i);
                        if (paint.measureText(returnStr) >= width) {
                            returnStr = srcStr.substring(0, i - 1);
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                srcStr = returnStr;
            } catch (IndexOutOfBoundsException e) {
                return srcStr;
            }
        } else {
            Logger.warn("srcStr is empty.");
            srcStr = returnStr;
        }
        return srcStr;
    }

    /**
     * null becomes ""; other text is cut at the end by TextUtils.ellipsize, which appends an
     * ellipsis when it does not fit.
     */
    public static String ellipsize(String srcStr, Paint paint, int width) {
        if (srcStr == null) {
            srcStr = "";
        } else {
            TextPaint textPaint = new TextPaint(paint);
            srcStr = TextUtils.ellipsize(srcStr, textPaint, width, TextUtils.TruncateAt.END).toString();
        }
        return srcStr;
    }

    public static boolean isEmpty(String src) {
        return TextUtils.isEmpty(src);
    }
}
