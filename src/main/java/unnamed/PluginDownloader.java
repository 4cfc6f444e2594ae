package unnamed;

/**
 * The downloader a PluginSetup uses for plugin packages (PluginDownloaderImpl).
 */
public interface PluginDownloader {
}
