/*
 * Engine listener with the same install-outcome handling as EngineInstallListener: on result code
 * 0 it marks the zeus controller installed and enabled and notifies WebEngineState. On failure it
 * also calls BWebKitFactory.setEngine(1) before marking the engine uninstalled and notifying state
 * 6.
 */
package unnamed;

import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;

final class EngineUpgradeListener implements BEngineManager.OnEngineListener {
	final WebEngineState owner;
	final boolean alternate = false;

	EngineUpgradeListener(final WebEngineState owner) {
		this.owner = owner;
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
		if (n == 0) {
			if (!this.alternate) {
				PluginManager2.getInstance().zeusController.markInstalled(this.owner.context);
				PluginManager2.getInstance().zeusController.markEnabled(this.owner.context);
				this.owner.notifyState(4);
			} else {
				PluginManager2.getInstance().zeusController.markInstalled(this.owner.context);
				PluginManager2.getInstance().zeusController.markEnabled(this.owner.context);
				this.owner.notifyState(5);
			}
		} else {
			// This runs first in the failure path, ahead of the uninstalled mark and the state 6
			// notification.
			BWebKitFactory.setEngine(1);
			PluginManager2.getInstance().zeusController.markUninstalled(this.owner.context);
			this.owner.notifyState(6);
		}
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
