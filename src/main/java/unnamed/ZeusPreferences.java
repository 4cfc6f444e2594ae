/*
 * Static helpers that read and write the Zeus plugin's settings in the default shared preferences:
 * the enabled version and the installed, launched and enabled flags. Each write opens an editor
 * and commits it synchronously. An instance only holds the ready and started flags for its
 * controller.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ZeusPreferences {
	public static final String defaultVersion = null;
	private ZeusPluginController controller;
	private boolean ready;
	private boolean started;

	public ZeusPreferences(ZeusPluginController zeusplugincontroller) {
		controller = zeusplugincontroller;
	}

	public static void saveEnabledVersion(Context context, String s) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putString("plugin_zeus_enabled_version", s);
		// commit blocks until the value is written, and its success result is ignored.
		editor.commit();
	}

	public static void saveInstalled(Context context, boolean flag) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("plugin_zeus_installed", flag);
		editor.commit();
	}

	/**
	 * Returns false when the key was never written; isEnabled has the same default.
	 */
	public static boolean isInstalled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("plugin_zeus_installed", false);
	}

	public static void clearLaunched(Context context) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("plugin_zeus_launched", false);
		editor.commit();
	}

	public static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("plugin_zeus_enabled", false);
	}

	/**
	 * Only writes true; no method in this class clears the enabled flag.
	 */
	public static void saveEnabled(Context context) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("plugin_zeus_enabled", true);
		editor.commit();
	}

	public final void setReady() {
		ready = true;
	}

	public final void setStarted() {
		started = true;
	}
}
