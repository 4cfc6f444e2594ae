/*
 * Keeps a Scroller built from the given context along with its owning pool and a scrolling flag.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

import com.baidu.browser.webpool.BdWebPoolView;

/**
 * 包装一个Scroller和与滚动相关的状态
 */
public final class ScrollerHolder {

	private BdWebPoolView poolView;
	public Scroller scroller;
	private boolean isScrolling;

	public ScrollerHolder(BdWebPoolView view, Context context) {
		scroller = null;
		poolView = null;
		isScrolling = false;

		poolView = view;

		// The only field exposed publicly; created once here.
		scroller = new Scroller(context);

	}

	
}
