package unnamed;

import android.app.Activity;

/**
 * Lazily created singleton that owns one Zeus controller and one plugin setup, created together.
 */
public final class PluginManager2 {
	private static PluginManager2 instance = null;
	public Activity activity;
	public PluginSetup installer;
	public PluginInfo pluginInfo;
	public String version;
	public ZeusPluginController zeusController;
	
	private PluginManager2() {
		zeusController = new ZeusPluginController(this);
		installer = new PluginSetup(this);
	}

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized PluginManager2 getInstance() {
		if (instance == null)
			instance = new PluginManager2();
		return instance;
	}
}
