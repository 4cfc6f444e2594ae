/*
 * Holds a back-reference to PluginManager2 plus a context and a plugin downloader that are set
 * from outside.
 */
package unnamed;

import android.content.Context;

public final class PluginSetup {
	private PluginManager2 manager;
	public Context context;
	public PluginDownloader pluginLoader;
	
	public PluginSetup(PluginManager2 manager2) {
		manager = manager2;
	}
}
