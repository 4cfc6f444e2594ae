/*
 * Implements PluginDownloader without adding members of its own.
 */
package unnamed;

public final class PluginDownloaderImpl implements PluginDownloader {
}
