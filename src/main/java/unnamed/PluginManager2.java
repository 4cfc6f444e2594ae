package unnamed;

import android.app.Activity;

/**
 * Lazily created singleton that owns one Zeus controller, one plugin setup and the zeus and video
 * plugin configs, created together.
 */
public final class PluginManager2 {
	private static PluginManager2 instance = null;
	public Activity activity;
	public PluginSetup installer;
	public PluginInfo pluginInfo;
	public String version;
	public ZeusPluginController zeusController;
	/** Folder the plugins live in (files/plugin), set by PluginManager.initPlugins. */
	public String rootPath;
	public PluginListener listener;
	public ZeusPluginConfig zeusConfig;
	public VideoPluginConfig videoConfig;
	
	private PluginManager2() {
		zeusController = new ZeusPluginController(this);
		installer = new PluginSetup(this);
		zeusConfig = new ZeusPluginConfig();
		videoConfig = new VideoPluginConfig();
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
