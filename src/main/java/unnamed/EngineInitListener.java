/*
 * Engine listener that reacts to the end of an engine install by updating the shared
 * WebEngineState and the zeus controller of PluginManager2. Only onInstalled does work, and the
 * other callbacks return fixed values. On result code 0 it activates the engine, marks it
 * installed and enabled, and stores a numeric version. On any other code it marks the engine
 * uninstalled and clears its data.
 */
package unnamed;

import android.content.Context;

import com.baidu.webkit.sdk.BEngineManager;

import java.io.File;

final class EngineInitListener implements BEngineManager.OnEngineListener {
	final boolean deleteAfterInstall;
	final Context context;
	final String path;
	final WebEngineState owner;

	EngineInitListener(final WebEngineState owner, final Context context, final boolean deleteAfterInstall, final String path) {
		this.owner = owner;
		this.context = context;
		this.deleteAfterInstall = deleteAfterInstall;
		this.path = path;
	}

	@Override
	public final int onDownload(final int n, final int n2) {
		return 0;
	}

	@Override
	public final void onHasNewVersion(final BEngineManager.UpdateInfo updateInfo) {
	}

	@Override
	public final void onInstalled(final int n, final String s) {
		// Both branches end with engineReady set to true, so readiness means the install finished,
		// not that it succeeded. The installing flag is cleared last, after the optional deletion
		// of path.
		if (n == 0) {
			this.owner.activateEngine(this.context);
			PluginManager2.getInstance().zeusController.markInstalled(this.context);
			PluginManager2.getInstance().zeusController.markEnabled(this.owner.context);
			if (this.owner.engineVersion != null) {
				this.owner.engineVersionCode = (int) WebEngineState.parseVersion(this.owner.engineVersion);
			}
			this.owner.notifyState(2);
		} else {
			PluginManager2.getInstance().zeusController.markUninstalled(this.context);
			this.owner.clearEngineData(this.context);
			this.owner.notifyState(3);
		}
		this.owner.engineReady = true;
		if (this.deleteAfterInstall) {
			PvStore.deleteRecursively(new File(this.path));
		}
		this.owner.installing = false;
	}

	@Override
	public final int onPreInstall() {
		return 0;
	}

	@Override
	public final boolean onPrepare() {
		return true;
	}
}
