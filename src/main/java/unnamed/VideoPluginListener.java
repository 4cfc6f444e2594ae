package unnamed;

/**
 * Listener PluginManager.initPlugins gives the video plugin config.
 */
public final class VideoPluginListener {
}
