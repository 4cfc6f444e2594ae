/*
 * When fades are enabled, posts the indicator's fade runnable to the indicator's message queue so
 * fading starts on a later pass; otherwise it does nothing.
 */
package unnamed;

import com.baidu.browser.indicator.UnderlinePageIndicator;

public final class ShowRunnable implements Runnable {
	final UnderlinePageIndicator indicator;
	
	public ShowRunnable(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public final void run() {
		if (UnderlinePageIndicator.isFadesEnabled(this.indicator)) {
			this.indicator.post(UnderlinePageIndicator.getFadeRunnable(this.indicator));
		}
	}
}
