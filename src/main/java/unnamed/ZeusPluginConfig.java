/*
 * A plain holder with two public fields and no logic. Both fields stay null until they are
 * assigned.
 */
package unnamed;

import android.app.Activity;

/**
 * Settings of the zeus engine plugin: the activity it runs for and its listener, both set by
 * PluginManager.initPlugins.
 */
public final class ZeusPluginConfig {
    public Activity activity;
    public ZeusPluginListener listener;
}
