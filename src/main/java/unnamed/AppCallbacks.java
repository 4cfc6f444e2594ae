/*
 * Host callbacks that put the push manager's network type into a bundle, trim formatted result
 * strings, and send a search page-view report on finish.
 */
package unnamed;

import android.os.Bundle;

public final class AppCallbacks implements HostCallback {

	public void restoreState(Bundle bundle) {
		PushManager pushmanager = PushManager.getInstance();
		String s = pushmanager.getNetType();
		bundle.putString("NetType", s);
	}
	
	public String onResult(String s) {
		return UrlUtil.format(s).trim();
	}	
	
	public void onFinish() {
		SearchPvReporter.getInstance().sendPvRequest();	
	}	
	
}
