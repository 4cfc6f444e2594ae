/*
 * Wraps one drawable in a stateful layer that changes its alpha and tint by view state. Disabled
 * draws at alpha 100 with no filter, and enabled and pressed draws at full alpha with a lighting
 * filter. Enabled but not pressed draws at full alpha with no filter.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.baidu.browser.videoplayer.VideoImageView;

public final class PressedStateDrawable   extends LayerDrawable
{
	final VideoImageView view;
	protected ColorFilter pressedFilter;
	protected int normalAlpha;
	protected int pressedAlpha;

	public PressedStateDrawable(VideoImageView videoImageView, Drawable drawable)
	{
		super(new Drawable[] { drawable });
		view = videoImageView;
		// Multiplies colors by a color read from resources, with 1 as the add term.
		pressedFilter =  new LightingColorFilter(view.getResources().getColor(2131296530), 1);
		normalAlpha = 100;
		pressedAlpha = 255;
	}

	@Override
	public final boolean isStateful() {
		return true;
	}

	@Override
	protected final boolean onStateChange(int[] states)
	{
		int k = states.length;
		boolean stateEnable = false;
		boolean statePressed = false;
		for (int i = 0; i < k; i++)
		{
			if (states[i] == android.R.attr.state_enabled) {
				stateEnable = true;
			} else if (states[i] == android.R.attr.state_pressed) {
				statePressed = true;
			}
		}
		
		
		// mutate keeps the alpha and filter changes from reaching other drawables that share the
		// same constant state.
		mutate();
		if ((stateEnable) && (statePressed)) {
			setAlpha(pressedAlpha);
			setColorFilter(pressedFilter);
		} else if (!stateEnable) {
			setColorFilter(null);
			setAlpha(normalAlpha);
		} else {
			setAlpha(pressedAlpha);
			setColorFilter(null);
		}

		invalidateSelf();
		return super.onStateChange(states);
	}
}
