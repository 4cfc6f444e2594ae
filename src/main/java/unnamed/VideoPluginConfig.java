/*
 * Plain holder; both fields stay null until initPlugins fills them.
 */
package unnamed;

import android.app.Activity;

/**
 * Settings of the video plugin: the activity it runs for and its listener, both set by
 * PluginManager.initPlugins.
 */
public final class VideoPluginConfig {
    public Activity activity;
    public VideoPluginListener listener;
}
