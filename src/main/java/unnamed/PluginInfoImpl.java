/*
 * Implements PluginInfo without adding members of its own.
 */
package unnamed;

public final class PluginInfoImpl implements PluginInfo {
}
