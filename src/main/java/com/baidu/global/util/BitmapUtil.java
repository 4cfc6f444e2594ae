/*
 * Static bitmap helpers over Android's BitmapFactory. They decode from resource ids or asset
 * paths, the asset path optionally scaled for a source density. They also measure a resource
 * without keeping pixels and recycle a bitmap at most once.
 */
package com.baidu.global.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from resources and assets, reads a resource's size, and recycles bitmaps.
 */
public class BitmapUtil {

    /**
     * Decoded at the density the resource system picks for this screen; BitmapFactory gives null
     * when the data cannot be decoded.
     */
    public static Bitmap getImage(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes an image file from the assets, such as "icons/weather/03d.png". With a positive
     * density the file is taken as drawn for that density and scaled to the screen's, like a
     * resource; otherwise (-1) it keeps its own pixel size. Returns null when the file is
     * missing or cannot be decoded.
     */
    public static Bitmap getImage(Context context, String assetPath, int density) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Setting both densities makes decodeStream scale the image. For example, a file marked
        // 160 dpi decoded on a 480 dpi screen comes out three times as wide and three times as
        // high.
        if (density > 0) {
            options.inDensity = density;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the asset stream on both the success path and the
            // failure path; a failed close is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes only the bounds, so outWidth and outHeight hold the resource's size as it would be
     * loaded for this screen, and no bitmap is kept.
     */
    public static BitmapFactory.Options getBitmapOptions(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeResource returns null, so the result is read from the
        // options that were filled in.
        BitmapFactory.decodeResource(res, resId, options);
        return options;
    }

    /**
     * Null and already recycled bitmaps are left alone.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
