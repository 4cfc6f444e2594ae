/*
 * Fades the indicator's underline paint. When fades are enabled, each run lowers the paint's alpha
 * by the fade step, clamped at 0, and reposts itself every 30 ms until alpha reaches 0. With alpha
 * 255 and step 51, that takes five runs.
 */
package unnamed;

import com.baidu.browser.indicator.UnderlinePageIndicator;

public final class FadeRunnable implements Runnable {
	final UnderlinePageIndicator indicator;
	
	public FadeRunnable(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public final void run() {
		if (UnderlinePageIndicator.isFadesEnabled(this.indicator)) {
			int alpha = Math.max(this.indicator.paint.getAlpha() - UnderlinePageIndicator.getFadeStep(this.indicator),
					0);
			this.indicator.paint.setAlpha(alpha);
			if (alpha > 0) {
				this.indicator.postDelayed(this, 30L);
			}
		}
	}
}
