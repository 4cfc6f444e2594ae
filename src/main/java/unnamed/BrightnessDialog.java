/*
 * Dialog that hosts a BrightnessSlider and converts between screen brightness and slider progress.
 * On this scale, progress p in 0..1 stands for (10^(2p) − 1)/100 above the minimum brightness. The
 * two static conversions are inverses of each other, each clamped to 0..1. The slider reads this
 * dialog's activity and autoBrightness fields directly.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

public final class BrightnessDialog extends CustomAlertDialog {
    private BrightnessSlider seekBarView;
    Activity activity;
    boolean autoBrightness = false;

    /**
     * The context must be an Activity, otherwise the cast throws. The activity is stored before
     * onCreate builds the slider that reads it.
     */
    public BrightnessDialog(Context context) {
        this(context, (byte) 0);
        activity = (Activity) context;
    }

    private BrightnessDialog(Context context, byte b) {
        super(context, R.style.BrightnessDialogTheme);
    }

    // Maps a brightness value onto the logarithmic 0..1 slider scale
    static float brightnessToProgress(float brightness) {
        float f1 = brightness - BrightnessUtil.getMinBrightness();
        // Example: 0.09 above the minimum gives log10(10)/2 = 0.5, and 0.99 above gives
        // log10(100)/2 = 1. Anything below the minimum counts as 0.
        float progress = (float) Math.log10((f1 < 0.0F ? 0.0F : f1) * 100.0F + 1.0F) / 2.0F;
        if (progress < 0.0F) {
            return 0.0F;
        }
        return progress > 1.0F ? 1.0F : progress;
    }

    public static boolean isAutoBrightnessSupported() {
        return false;
    }

    static float progressToBrightness(float progress) {
        // Inverse of brightnessToProgress: progress 0.5 gives (10 − 1)/100 = 0.09 above the
        // minimum brightness.
        float value = (float) Math.pow(10D, 2.0F * progress);
        float f1 = (value - 1.0F) / 100F + BrightnessUtil.getMinBrightness();
        if (f1 < 0.0F) {
            return 0.0F;
        }
        return f1 > 1.0F ? 1.0F : f1;
    }

    public final float getBrightness() {
        // Seek bar progress is treated as hundredths. Returns 0 until onCreate has created the
        // slider.
        return seekBarView != null ? progressToBrightness(seekBarView.getSeekBar().getProgress() / 100F) : 0.0F;
    }

    public final boolean isAutoBrightness() {
        return autoBrightness;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.dialogborder);
        // Any views already in the content panel are replaced by a slider that fills it. Without
        // that panel no slider exists.
        Object obj = (ViewGroup) findViewById(R.id.content_panel);
        if (obj != null) {
            ((ViewGroup) obj).removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            seekBarView = new BrightnessSlider(this, getContext());
            ((ViewGroup) obj).addView(seekBarView, params);
            ((ViewGroup) obj).requestLayout();
        }
    }
}
