/*
 * Static helpers with no shared state. save writes a bitmap to a file and reports whether it
 * succeeded, isEmpty wraps TextUtils, and hideSoftInput and saveView close the soft keyboard for a
 * view's window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers: saving a bitmap to a file, whether external storage can be written, empty text,
 * and the soft keyboard of a view.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /**
     * Writes the bitmap as PNG to path, creating the parent folder. A null bitmap writes nothing.
     */
    public static boolean save(Bitmap bitmap, String path) {
        // A null path also returns false before any file is touched.
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream
        // throws, and the method returns false through the catch.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports whether encoding succeeded. PNG is lossless, so the quality value
            // of 100 is ignored by the encoder.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return false;
        } finally {
            // The stream is closed on every path, after the return value has already been
            // computed; a failed close is only logged and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the service and the view are checked, so a null view does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes the keyboard off the view's window, so a page swapped into it does not keep the
     * previous page's input open.
     */
    public static void saveView(Context context, View view) {
        hideSoftInput(context, view);
    }
}
