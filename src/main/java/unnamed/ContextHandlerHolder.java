/*
 * Base holder for a Context and a Handler that subclasses read directly; the constructor stores
 * both arguments as given, null included.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ContextHandlerHolder {
	protected Context context;
	protected Handler handler;
	
	public ContextHandlerHolder(Context context, Handler handler) {
		this.context = null;
		this.handler = null;
		this.context = context;
		this.handler = handler;
	}
}
