/*
 * Central point for loading resources. A lazily made singleton owns a SparseArray cache, keyed by
 * resource id, that holds the shared bitmaps. The many static decode methods are thin aliases that
 * all end in BitmapFactory.decodeResource and return a fresh bitmap on each call. Cache access is
 * synchronized on the cache object, so the startup thread can preload while the UI thread reads or
 * reload runs. String lookups go to StringResourceUtil, and inflate uses LayoutInflater.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Loads resources by id: bitmaps, strings and layouts. Every bitmap call decodes a new bitmap
 * that the caller owns and may recycle, except loadFromResources, which hands out shared
 * bitmaps for code that draws them on every frame; reload decodes those again.
 */
public final class BitmapLoader {

    /**
     * Created on the first getInstance call and kept for the process; the static helpers reach the
     * cache through it.
     */
    private static BitmapLoader instance;

    /** Bitmaps handed out by loadFromResources, by resource id. */
    private final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    private BitmapLoader() {
    }

    /**
     * synchronized stops two threads from each creating a loader, which would split the cache in
     * two.
     */
    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * Decodes every shared bitmap again from the context's resources, so they follow a change
     * of resources (language, theme, screen). The old bitmaps are not recycled, since views may
     * still hold them.
     */
    public void reload(Context context) {
        Resources res = context.getResources();
        // The lock is held for the whole pass, so loadFromResources cannot read or insert an entry
        // while values are being swapped by index.
        synchronized (cache) {
            for (int i = 0; i < cache.size(); i++) {
                // setValueAt keeps the keys in place, so walking by index visits every cached id
                // exactly once. A failed decode leaves null in the slot, and loadFromResources
                // decodes that id again on its next use.
                cache.setValueAt(i, BitmapFactory.decodeResource(res, cache.keyAt(i)));
            }
        }
    }

    /**
     * Shared bitmap for the id, decoded on first use. Callers must not recycle it.
     */
    public static Bitmap loadFromResources(Resources res, int resId) {
        BitmapLoader loader = getInstance();
        // Lookup and insert happen under one lock, so two threads asking for the same id get a
        // single shared bitmap.
        synchronized (loader.cache) {
            Bitmap bitmap = loader.cache.get(resId);
            // A recycled entry counts as missing: if a caller recycled a shared bitmap, the next
            // call decodes the id again and replaces it, instead of returning a bitmap that can no
            // longer be drawn.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(res, resId);
                // A null decode result is stored as well, and the id is then tried again on the
                // next call.
                loader.cache.put(resId, bitmap);
            }
            return bitmap;
        }
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap loadBitmap(Context context, int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap loadBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap loadBitmap(Resources res, int resId, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap load(Context context, int resId) {
        return loadBitmap(context, resId);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return loadBitmap(context, resId);
    }

    public static Bitmap getBitmap(Resources res, int resId) {
        return loadBitmap(res, resId);
    }

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return loadBitmap(res, resId);
    }

    public static Bitmap decodeBitmap(Context context, int resId, BitmapFactory.Options options) {
        return loadBitmap(context, resId, options);
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return loadBitmap(res, resId);
    }

    public static Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options options) {
        return loadBitmap(res, resId, options);
    }

    public static Bitmap loadResource(Resources res, int resId) {
        return loadBitmap(res, resId);
    }

    /**
     * The drawable resource as a bitmap, for menu items that draw bitmaps.
     */
    public static Bitmap loadDrawable(Resources res, int resId) {
        return loadBitmap(res, resId);
    }

    /**
     * The bitmap a list row draws as its icon. Bitmaps from the decoders here are already scaled
     * to the screen density, so the same bitmap is returned.
     */
    public static Bitmap process(Bitmap bitmap) {
        // The argument is returned unchanged, null included.
        return bitmap;
    }

    /**
     * Null and already recycled bitmaps are left alone.
     */
    public static void recycle(Bitmap bitmap) {
        // Checking isRecycled first makes a second call on the same bitmap harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static String getString(int resId) {
        // StringResourceUtil resolves the id without a Context argument, so these helpers need
        // none either.
        return StringResourceUtil.getString(resId);
    }

    public static String getText(int resId) {
        return StringResourceUtil.getString(resId);
    }

    /**
     * Inflates the layout without a parent.
     */
    public static View inflate(Context context, int layoutId) {
        // With a null parent, the layout_ attributes on the layout's root are not applied; the
        // caller sets layout params when it adds the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
