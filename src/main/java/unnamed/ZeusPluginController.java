/*
 * A thin layer over ZeusPreferences that records the Zeus plugin's enabled version and its
 * installed and enabled flags in the default shared preferences. isZeusEngine reports whether the
 * current web engine code is 1.
 */
package unnamed;

import android.content.Context;

import com.baidu.webkit.sdk.BWebKitFactory;

public final class ZeusPluginController {
	public Context context;
	public ZeusListener listener;
	private PluginManager2 manager;
	public ZeusPreferences prefs;
	
	public ZeusPluginController(PluginManager2 manager2) {
		manager = manager2;
		prefs = new ZeusPreferences(this);
	}

	public static boolean isZeusEngine() {
		return BWebKitFactory.getCurEngine() == 1;
	}

	public final void setEnabledVersion(Context context1, String s) {
		ZeusPreferences.saveEnabledVersion(context1, s); 
	}

	public final boolean isInstalled(Context context1) {
		return ZeusPreferences.isInstalled(context1);
	} 

	/**
	 * Installing also resets the launched flag to false.
	 */
	public final void markInstalled(Context context1) {
		ZeusPreferences.saveInstalled(context1, true);
		ZeusPreferences.clearLaunched(context1);
	}

	public final void markUninstalled(Context context1) {
		ZeusPreferences.saveInstalled(context1, false);
	}

	public final void markEnabled(Context context1) {
		ZeusPreferences.saveEnabled(context1);
	}
}
