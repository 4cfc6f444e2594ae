/*
 * Builds the pictures and colours for home-page site icons. A colour string is parsed with a
 * fallback value. createIconBitmap turns a colour plus an optional image resource or a URL into a
 * 48dp rounded square, and draws the domain as text when no image loads. Other helpers derive a
 * favicon address from a page URL and build a vanish animation timed by ANIMATION_DURATION. No
 * state is kept beyond TAG and that duration.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.baidu.global.util.ScreenUtil;
import com.baidu.global.util.StringUtil;

public class IconHelper
{

    private static String TAG = IconHelper.class.getSimpleName();
    public static int ANIMATION_DURATION = 500;

    public static int getThemeColor(Context context)
    {
        int i = context.getResources().getColor(0x7f09007b);
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        // When a wallpaper loads, NightModeManager's cached colour for the resource is used;
        // otherwise the resource colour itself is used.
        return WallpaperManager.getInstance(context).loadWallpaper() ? NightModeManager.getCachedColor(context, 0x7f09007b) : i;
    }

    public static int parseColor(String s, int i)
    {
        // A leading '#' goes to Color.parseColor, as in "#FF0000". Anything else is read as a
        // decimal int, as in "-65536". A blank or unparsable string logs the error and returns the
        // fallback i unchanged.
        if (!StringUtil.isTrimEmpty(s))
            if (s.charAt(0) == '#')
            {
                try
                {
                    i = Color.parseColor(s);
                }
                catch (IllegalArgumentException illegalargumentexception)
                {
                    Logger.error((new StringBuilder()).append(TAG).append(" getGradientDrawable...parseColor IllegalArgumentException ..").toString(), illegalargumentexception);
                }
            } else
            {
                try
                {
                    i = Integer.valueOf(s).intValue();
                }
                catch (NumberFormatException numberformatexception)
                {
                    Logger.error((new StringBuilder()).append(TAG).append(" getGradientDrawable...parseColor NumberFormatException ..").toString(), numberformatexception);
                }
            }
        return i;
    }

    public static Bitmap createIconBitmap(Context context, int i, int j, String s, String s1)
    {
        // k is 48 scaled to pixels and sizes the square bitmap.
        int k = (int)ScreenUtil.getScalePx(context, 48F);
        Bitmap bitmap = Bitmap.createBitmap(k, k, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(i);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        float af[] = new float[3];
        // The gradient runs from the given colour to the same hue at full saturation and half
        // brightness. For example, HSV (0, 0.3, 0.9) ends at HSV (0, 1, 0.5), running diagonally
        // from top-right to bottom-left.
        Color.colorToHSV(i, af);
        af[1] = 1.0F;
        af[2] = 0.5F;
        int l = Color.HSVToColor(af);
        Shader.TileMode tilemode = Shader.TileMode.REPEAT;
        LinearGradient lineargradient = new LinearGradient(k, 0.0F, 0.0F, k, i, l, tilemode);
        paint.setShader(lineargradient);
        float f = bitmap.getWidth();
        float f1 = bitmap.getHeight();
        RectF rectf = new RectF(0.0F, 0.0F, f, f1);
        f = (int)ScreenUtil.getScalePx(context, 5F);
        f1 = (int)ScreenUtil.getScalePx(context, 5F);
        canvas.drawRoundRect(rectf, f, f1, paint);
        paint.setShader(null);
        boolean flag = false;
        // The image fills the full width with its aspect kept, its height capped at the square's
        // height, and it is centred vertically. For a 96px square and a 200x100 image, the height
        // is 96*100/200 = 48 and the top is (96-48)/2 = 24, so the image is drawn into
        // (0,24)-(96,72).
        if (j > 0)
        {
            Bitmap bitmap1 = BitmapLoader.loadBitmap(context, j);
            if (bitmap1 != null)
            {
                int j1 = (bitmap.getWidth() * bitmap1.getHeight()) / bitmap1.getWidth();
                j = j1;
                if (j1 > bitmap.getHeight())
                    j = bitmap.getHeight();
                j1 = (bitmap.getHeight() - j) / 2;
                // k is reused for the image width. The text branch below runs only when flag stays
                // false, so there k still holds the square size.
                k = bitmap1.getWidth();
                int k1 = bitmap1.getHeight();
                Rect rect = new Rect(0, 0, k, k1);
                int l1 = bitmap.getWidth();
                Rect rect1 = new Rect(0, j1, l1, j + j1);
                canvas.drawBitmap(bitmap1, rect, rect1, paint);
                flag = true;
            }
        }
        if (!flag)
        {
            // No icon available: draw the site's domain (or the given title for local files) as text
            paint.setColor(-1);
            paint.setTextSize(12F * context.getResources().getDisplayMetrics().density);
            String s2;
            if (s.startsWith("file://"))
                s2 = s1;
            else
                s2 = StringUtil.getDomain(s);
            s = s2;
            // Text wider than the square starts at x 0; narrower text is centred horizontally.
            float f2 = paint.measureText(s);
            if (f2 > (float)k)
                f = 0.0F;
            else
                f = ((float)k - f2) / 2.0F;
            Rect rect2 = new Rect();
            paint.getTextBounds(s, 0, s.length(), rect2);
            Paint.FontMetrics fontmetrics = paint.getFontMetrics();
            // Centres the font's line box vertically, then subtracts bottom to get the baseline.
            // For k=96, top=-20 and bottom=5, f2 = 96 - (96-25)/2 = 60.5 and the baseline is 55.5.
            f2 = (float)k - ((float)k - (fontmetrics.bottom - fontmetrics.top)) / 2.0F;
            f1 = fontmetrics.bottom;
            canvas.drawText(s, f, f2 - f1, paint);
        }
        return bitmap;
    }

    public static AnimationSet createIconAnimation()
    {
        AnimationSet animationset;
        RotateAnimation rotateanimation;
        ScaleAnimation scaleanimation;
        AlphaAnimation alphaanimation;
        // Passing true makes the three animations share one interpolator. The rotation turns a
        // full circle about the view's centre, while the scale shrinks to half about the top-left
        // corner. fillAfter keeps the icon shrunk and transparent once the animations end.
        animationset = new AnimationSet(true);
        rotateanimation = new RotateAnimation(0.0F, 360F, 1, 0.5F, 1, 0.5F);
        rotateanimation.setFillAfter(true);
        rotateanimation.setDuration(ANIMATION_DURATION);
        scaleanimation = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F);
        scaleanimation.setFillAfter(true);
        scaleanimation.setDuration(ANIMATION_DURATION);
        alphaanimation = new AlphaAnimation(1.0F, 0.0F);
        alphaanimation.setFillAfter(true);
        alphaanimation.setDuration(ANIMATION_DURATION);
        animationset.addAnimation(scaleanimation);
        animationset.addAnimation(alphaanimation);
        animationset.addAnimation(rotateanimation);
        return animationset;
    }

    public static String getFaviconUrl(String s)
    {
        s = StringUtil.removeSchemeIfNeed(s);
        if (!StringUtil.isTrimEmpty(s))
        {
            String as[] = s.split("/");
            s = (new StringBuilder()).append(as[0]).append("/favicon.ico").toString();
        } else
        {
            return null;
        }
        return StringUtil.addSchemeIfNeed(s);
    }

}
