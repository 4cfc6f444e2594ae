package unnamed;

/**
 * Description of the installed plugins kept by PluginManager2 (PluginInfoImpl).
 */
public interface PluginInfo {
}
