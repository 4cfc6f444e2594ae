/*
 * Brightness seek bar with an auto-mode toggle, sharing state with its BrightnessDialog through
 * the dialog's activity and autoBrightness fields. Dragging applies brightness to the activity
 * live and again when the touch ends. Any progress change leaves auto mode and stores that in
 * AppSettings. The toggle button flips auto mode through updateState(true).
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

final class BrightnessSlider extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private ImageView toggleIcon;
    final BrightnessDialog dialog;
    private SeekBar seekBar;

    public BrightnessSlider(BrightnessDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.brightness, null);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.brightness_sliderbar_height);
        layoutParams.topMargin = view.getResources().getDimensionPixelOffset(R.dimen.brightness_sliderbar_top_margin);
        layoutParams.rightMargin = view.getResources().getDimensionPixelOffset(R.dimen.brightness_sliderbar_right_margin);
        addView(view, layoutParams);
        
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // The listener is registered before the initial setProgress, so that call may also reach
        // onProgressChanged. No brightness is set there, because the change is not from the user.
        seekBar.setOnSeekBarChangeListener(this);
        // Starts at the activity's current brightness mapped onto the 0..100 scale.
        seekBar.setProgress((int) (BrightnessDialog.brightnessToProgress(BrightnessUtil.getBrightness(dialog.activity)) * 100F));
        BitmapDrawable thumbDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.brightness_dragbutton));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int density = displayMetrics.densityDpi;
        // The thumb bitmap is given the screen's density so it is scaled for that display.
        thumbDrawable.setTargetDensity(density);
        seekBar.setThumb(thumbDrawable);
        // Loaded only after setProgress, so the listener's reset of auto mode during setup cannot
        // clear the stored flag.
        dialog.autoBrightness = AppSettings.getInstance().loadBrightnessAutoFit();
        toggleIcon = (ImageView) view.findViewById(R.id.toggle_icon);
        findViewById(R.id.toggle_button).setOnClickListener(new BrightnessToggleListener(this, dialog));
        updateState(false);
    }

    /**
     * With toggle false this only refreshes the icon and, outside auto mode, reapplies the
     * slider's brightness. With toggle true it flips the mode first. Brightness -1 is sent only
     * when switching into auto mode.
     */
    final void updateState(boolean toggle) {
        boolean isAuto = dialog.autoBrightness;
        if (toggle) {
           isAuto = !isAuto;
        }
        dialog.autoBrightness = isAuto;
        if (isAuto) {
            toggleIcon.setImageResource(R.drawable.btn_white_selected);
            if (toggle) {
                BrightnessUtil.setBrightness(dialog.activity, -1.0F);
            }
        } else {
            Activity activity = dialog.activity;
            float progress = seekBar.getProgress();
            // Same mapping as BrightnessDialog.progressToBrightness: progress 50 gives 10^1 = 10,
            // so (10 − 1)/100 = 0.09 above the minimum.
            float value = (float) Math.pow(10D, progress / 100F * 2.0F);
            float brightness = (value - 1.0F) / 100F + BrightnessUtil.getMinBrightness();
            if (brightness < 0.0F) {
                brightness = 0.0F;
            } else if (brightness > 1.0F) {
                brightness = 1.0F;
            }
            BrightnessUtil.setBrightness(activity, brightness);
            seekBar.setEnabled(true);
            toggleIcon.setImageResource(R.drawable.btn_white_normal);
        }
    }

    public final SeekBar getSeekBar() {
        return seekBar;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        if (dialog.autoBrightness) {
            toggleIcon.setImageResource(R.drawable.btn_white_normal);
            AppSettings.getInstance().setBrightnessAutoFit(false);
            dialog.autoBrightness = false;
        }
        // Progress 0 is not applied while dragging. onStopTrackingTouch applies it when the touch
        // ends, giving the minimum brightness.
        if (!isFromUser || progress == 0) {
            return;
        }
        Activity activity = dialog.activity;
        float progressValue = progress / 100F;
        float brightness = BrightnessDialog.progressToBrightness(progressValue);
        BrightnessUtil.setBrightness(activity, brightness);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        BrightnessDialog brightnessDialog = dialog;
        float brightness = BrightnessDialog.progressToBrightness(progress / 100F);
        BrightnessUtil.setBrightness(dialog.activity, brightness);
    }
}
