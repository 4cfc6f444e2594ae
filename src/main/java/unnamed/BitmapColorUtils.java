/*
 * Bitmap helpers that render drawables and views into bitmaps, build tint color filters, recycle
 * bitmaps and pick a prominent color. The capture methods catch allocation failures and other
 * exceptions and return null instead of throwing, and they request garbage collection after each
 * attempt. captureViewCache hands out one shared bitmap, so each call overwrites what earlier
 * callers received.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BitmapColorUtils {
   /**
    * Single buffer shared by every captureViewCache call. It is replaced only when the view's
    * measured size changes to a positive size.
    */
   private static Bitmap cachedBitmap = null;

   /**
    * Renders the drawable at its intrinsic size. An opacity of -1 gets RGB_565 with no alpha; any
    * other value gets ARGB_8888. A zero or negative intrinsic size makes createBitmap throw, which
    * returns null.
    */
   public static Bitmap drawableToBitmap(Drawable drawable) {
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      Bitmap.Config config;
      if(drawable.getOpacity() != -1) {
         config = Bitmap.Config.ARGB_8888;
      } else {
         config = Bitmap.Config.RGB_565;
      }

      Bitmap bitmap;
      try {
         bitmap = Bitmap.createBitmap(width, height, config);
      } catch (OutOfMemoryError e) {
         bitmap = null;
         Logger.warn("bitmap outofmemory error");
      } catch (Exception e) {
         bitmap = null;
         Logger.warn("unknow exception");
      }

      if(bitmap == null) {
         return null;
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);
      return bitmap;
   }

   /**
    * The view must already be measured. If the size changes to zero, the old buffer is kept and
    * drawn into. A zero size on the first call fails and returns null. When GlobalConfig.flagG2 is
    * set, the whole tree is invalidated before drawing.
    */
   public static Bitmap captureViewCache(View view) {
      Bitmap result = null;

      try {
         if(cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
         } else if(cachedBitmap.getWidth() != view.getMeasuredWidth() || cachedBitmap.getHeight() != view.getMeasuredHeight()) {
            if(view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
               cachedBitmap = null;
               cachedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
               System.gc();
            }
         }

         if(GlobalConfig.flagG2) {
            AppLifecycle.invalidateTree(view);
         }

         view.draw(new Canvas(cachedBitmap));
         result = cachedBitmap;
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         Logger.error(e.getMessage());
         System.gc();
      } catch (Exception e) {
         Logger.error(e.getMessage());
         e.printStackTrace();
      } finally {
         System.gc();
      }

      return result;
   }

   /**
    * Allocates a new bitmap at the measured size on every call, so the caller owns the result.
    * Returns null on any failure.
    */
   public static Bitmap captureView(View view, Bitmap.Config config) {
      Bitmap bitmap;
      try {
         bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), config);
         view.draw(new Canvas(bitmap));
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         Logger.error(e.getMessage());
         System.gc();
         return null;
      } catch (Exception e) {
         Logger.error(e.getMessage());
         e.printStackTrace();
         return null;
      } finally {
         System.gc();
      }

      return bitmap;
   }

   public static Bitmap captureViewInto(View view, Bitmap reuse, int width, int height) {
      if(view != null) {
         Object target;
         // The reused bitmap is kept only if it matches the view's current width and height.
         // Otherwise it goes to recycleBitmap and a new one is made at the requested width and
         // height.
         if(reuse != null && (reuse.getWidth() != view.getWidth() || reuse.getHeight() != view.getHeight())) {
            recycleBitmap(reuse);
            target = null;
         } else {
            target = reuse;
         }

         try {
            if(target == null) {
               target = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }

            Canvas canvas = new Canvas((Bitmap)target);
            // Shifts by the negative scroll offset so the scrolled-to content lands at the
            // bitmap's origin.
            canvas.translate(-((float)view.getScrollX()), -((float)view.getScrollY()));
            view.draw(canvas);
            return (Bitmap)target;
         } catch (Exception e) {
            Logger.error(e.getMessage());
         } catch (Error e) {
            Logger.error(e.getMessage());
         }
      }

      return null;
   }

   /**
    * Builds a 4x5 color matrix that scales red, green and blue by scale, adds (1 - scale) of the
    * color's matching channel, and leaves alpha unchanged. For example, scale 0.5 with color
    * 0xFF0000 gives R' = 0.5R + 127.5, G' = 0.5G and B' = 0.5B. A null paint is replaced by a new
    * Paint.
    */
   public static Paint applyTintFilter(float scale, int color, Paint paint) {
      float red = (float)((color & 16711680) >> 16);
      float inverse = 1.0F - scale;
      float green = (float)((color & '\uff00') >> 8);
      green *= 1.0F - scale;
      float blue = (float)(color & 255);
      blue *= 1.0F - scale;
      float[] matrix = new float[]{scale, 0.0F, 0.0F, 0.0F, red * inverse, 0.0F, scale, 0.0F, 0.0F, green, 0.0F, 0.0F, scale, 0.0F, blue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
      Paint result = paint;
      if(paint == null) {
         result = new Paint();
      }

      result.setColorFilter(new ColorMatrixColorFilter(matrix));
      return result;
   }

   public static void recycleBitmap(Bitmap bitmap) {
      if(bitmap != null) {
         // Recycles only on SDK 10 or lower; on newer versions this does nothing.
         if(Build.VERSION.SDK_INT <= 10) {
            bitmap.recycle();
         }

      }
   }

   /**
    * Counts each distinct pixel value, skipping -1 and any pixel with alpha 10 or below, and keeps
    * the most frequent. On a tie, the entry met first in HashMap order wins, because only a
    * strictly higher count replaces it. If nothing was counted, pixels[0] is used. Needs width ×
    * height ints of memory.
    */
   public static int findDominantColor(Bitmap bitmap) {
      int color;
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] pixels = new int[width * height];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         Map counts = new HashMap();

         for(int i = 0; i < pixels.length; ++i) {
            int pixel = pixels[i];
            int alpha = Color.alpha(pixel);
            if(pixel != -1 && alpha > 10) {
               if(counts.containsKey(pixel)) {
                  int count = ((Integer)counts.get(pixel)).intValue();
                  counts.put(pixel, Integer.valueOf(count + 1));
               } else {
                  counts.put(pixel, Integer.valueOf(1));
               }
            }
         }

         // The brightness test below computes (3R + 6G + B) / 10. For example, R = G = B = 240
         // gives 240, which is over 200, so that color is replaced.
         color = pixels[0];
         Iterator iterator = counts.entrySet().iterator();

         int maxCount = 0;
         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int count = ((Integer)entry.getValue()).intValue();
            if(count > maxCount) {
               color = ((Integer)entry.getKey()).intValue();
            } else {
               count = maxCount;
            }

            maxCount = count;
         }

         // too bright colors fall back to a fixed dark color
         if((Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)) / 10 > 200) {
            color = -12887656;
         }
      } catch (Exception e) {
         // Any exception, such as the one a zero-sized bitmap causes when reading pixels[0], also
         // returns the fallback color.
         e.printStackTrace();
         color = -12887656;
      }

      return color;
   }
}
