package unnamed;

/**
 * Listener PluginManager.initPlugins gives the zeus plugin config.
 */
public final class ZeusPluginListener {
}
