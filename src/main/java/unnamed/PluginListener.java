package unnamed;

/**
 * Listener PluginManager.initPlugins gives the shared plugin manager for its plugin root.
 */
public final class PluginListener {
}
