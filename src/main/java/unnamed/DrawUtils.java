/*
 * Stateless static drawing helpers: a baseline that vertically centres text, two 4x5 ColorMatrix
 * filters that keep alpha (uniform RGB scaling and flat RGB replacement), and closed Paths for a
 * rectangle with optional rounded corners and for a box with a triangular peak.
 */
package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class DrawUtils {

    public DrawUtils() {
    }

    /**
     * Centres the font's top-to-bottom box in h, then subtracts top (which is negative) to get the
     * baseline. E.g. h=100, top=-30, bottom=10 gives (100-40)/2=30, and 30+30=60. A null paint
     * returns 0.
     */
    public static float getCenteredBaseline(int h, Paint paint) {
        float baseline = 0.0F;
        if (paint != null) {
            float fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
            baseline = (h - fontHeight) / 2.0F;
            baseline -= paint.getFontMetrics().top;
        }
        return baseline;
    }

    public static ColorMatrixColorFilter scaleColorFilter(float scale) {
        //Rs' = scale*Rs + 0*Gs + 0*Bs + 0*As + 0    Gs' = 0*Rs + scale*Gs + 0*Bs + 0*As + 0
        //Bs' = 0*Rs + 0*Gs + scale*Bs + 0*As + 0    As' =  0*Rs + 0*Gs + 0*Bs + 1*As + 0

        float dynamicRangeTable[] = new float[20];
        // Row-major 4x5 matrix: indices 0, 6 and 12 are the R, G and B diagonal, and 18 is alpha's
        // own term. E.g. scale 0.5 turns (200,100,50) into (100,50,25).
        dynamicRangeTable[18] = 1.0F;
        dynamicRangeTable[0] = dynamicRangeTable[6] = dynamicRangeTable[12] = scale;
        return new ColorMatrixColorFilter(dynamicRangeTable);
    }

    public static ColorMatrixColorFilter tintColorFilter(int color) {
        //R' = 0*Rs + 0*Gs + 0*Bs + 0*As + R    G' =  0*Rs + 0*Gs + 0*Bs + 0*As + G
        //B' = 0*Rs + 0*Gs + 0*Bs + 0*As + B    A' =  0*Rs + 0*Gs + 0*Bs + 1*As + 0

        float tintColorTable[] = new float[20];
        tintColorTable[18] = 1.0F;
        // Indices 4, 9 and 14 are the offset column, so every pixel's RGB becomes the color's.
        // E.g. 0xFF3366CC gives 51, 102, 204; the alpha byte is ignored.
        tintColorTable[4] = color >> 16 & 0xff;
        tintColorTable[9] = color >> 8 & 0xff;
        tintColorTable[14] = color & 0xff;
        return new ColorMatrixColorFilter(tintColorTable);
    }

    /**
     * Traces clockwise inside (0,0)-(ft,fb), taking the corners top-left, top-right, bottom-right,
     * bottom-left. Each true flag replaces its corner with a 90-degree arc of radius r. Because l
     * and t are 0, subtracting them changes nothing.
     */
    public static Path roundedRectPath(float ft, float fb, float r, boolean rtl, boolean rtr, boolean rbr, boolean rbl) {
        Path p = new Path();
        float l = 0.0F;
        float t = 0.0F;
        float r2 = ft;
        float b = fb;

        if (rtl) {
            p.moveTo(l, t + r);
            RectF corner = new RectF(l, t, l + r * 2.0F, t + r * 2.0F);
            p.arcTo(corner, 180.0F, 90.0F);
        } else {
            p.moveTo(l, t);
        }
        if (rtr) {
            p.lineTo((r2 - r) - l, t);
            RectF corner = new RectF((r2 - l) - r * 2.0F, t, r2 - l, t + r * 2.0F);
            p.arcTo(corner, 270.0F, 90.0F);
        } else {
            p.lineTo(r2 - l, t);
        }
        if (rbr) {
            p.lineTo(r2 - l, (b - t) - r);
            RectF corner = new RectF((r2 - l) - r * 2.0F, (b - t) - r * 2.0F, r2 - l, b - t);
            p.arcTo(corner, 0.0F, 90F);
        } else {
            p.lineTo(r2 - l, b - t);
        }
        if (rbl) {
            p.lineTo(l + r, b - t);
            RectF corner = new RectF(l, (b - t) - r * 2.0F, l + r * 2.0F, b - t);
            p.arcTo(corner, 90F, 90F);
        } else {
            p.lineTo(l, b - t);
        }
        p.close();
        return p;
    }

    /**
     * Full-width box from y+offset down to h-offset, with a triangle whose apex is at (x, offset)
     * and whose base runs from x-y to x+y. E.g. w=100,h=50,x=30,y=10,offset=2 gives top 12, apex
     * (30,2), base 20..40, bottom 48.
     */
    public static Path tabPath(int w, int h, int x, int y, int offset) {
        Path path = new Path();
        float l = y + offset;
        float r = w + 0;
        float b = h - offset;
        path.moveTo(0.0F, l);
        path.lineTo(x - y, l);
        path.lineTo(x, offset);
        path.lineTo(x + y, l);
        path.lineTo(r, l);
        path.lineTo(r, b);
        path.lineTo(0.0F, b);
        path.close();
        return path;
    }
}
