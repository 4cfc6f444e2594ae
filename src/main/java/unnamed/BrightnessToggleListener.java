/*
 * Click listener for the auto-brightness toggle. Each click calls updateState(true) on the slider,
 * flipping auto mode and updating the icon and brightness.
 */
package unnamed;

import android.view.View;

final class BrightnessToggleListener implements View.OnClickListener {
    final BrightnessSlider sliderView;
    final BrightnessDialog dialog;

    BrightnessToggleListener(BrightnessSlider sliderView, BrightnessDialog dialog) {
        this.sliderView = sliderView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        sliderView.updateState(true);
    }
}
