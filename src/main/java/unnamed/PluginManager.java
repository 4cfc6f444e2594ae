/*
 * initPlugins wires the shared PluginManager2 to an activity. It sets the plugin root under the
 * app's files directory and creates it, then gives the main listener slot, zeusConfig and
 * videoConfig the activity and a new listener each. The PluginManager singleton itself holds no
 * state.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

public final class PluginManager {

	private static PluginManager self;

	private PluginManager() {
	}

	/**
	 * Synchronized so concurrent first calls create one instance.
	 */
	public static synchronized PluginManager getInstance() {
		if (self == null) {
			self = new PluginManager();
		}
		return self;
	}

	public static void initPlugins(Activity activity) {
		String luaPath = activity.getFilesDir().getAbsolutePath() + "/plugin";
		PluginManager2 pluginManager = PluginManager2.getInstance();
		PluginListener listener = new PluginListener();
		pluginManager.activity = activity;
		// 去掉末尾的分隔符
		if (luaPath.endsWith("/")) {
			pluginManager.rootPath = luaPath.substring(0, luaPath.length() - 1);
		} else {
			pluginManager.rootPath = luaPath;
		}
		// mkdirs creates any missing parents too.
		new File(pluginManager.rootPath).mkdirs();
		pluginManager.listener = listener;

		String zeusPath = activity.getFilesDir().getAbsolutePath()
				+ "/plugin/zeus";
		ZeusPluginConfig zeusConfig = PluginManager2.getInstance().zeusConfig;
		ZeusPluginListener zeusListener = new ZeusPluginListener();
		zeusConfig.activity = activity;
		zeusConfig.listener = zeusListener;

		String pluginPath = activity.getFilesDir().getAbsolutePath()
				+ "/plugin/video";
		VideoPluginConfig videoConfig = PluginManager2.getInstance().videoConfig;
		VideoPluginListener videoListener = new VideoPluginListener();
		videoConfig.activity = activity;
		videoConfig.listener = videoListener;
	}
}
