/*
 * Engine listener that, once an install finishes, records the outcome with the zeus controller of
 * PluginManager2 and reports a state code to the owning WebEngineState. A result code of 0 marks
 * the engine installed and enabled, and any other code marks it uninstalled. The remaining
 * callbacks return fixed values.
 */
package unnamed;

import com.baidu.webkit.sdk.BEngineManager;

final class EngineInstallListener implements BEngineManager.OnEngineListener
{
    final WebEngineState owner;
    /**
     * This is final and false, so the success path always notifies state 4 rather than 5.
     */
    final boolean alternate = false;

    EngineInstallListener(WebEngineState owner)
    {
        this.owner = owner;
    }

    public final int onDownload(int i, int j)
    {
        return 0;
    }

    public final void onHasNewVersion(com.baidu.webkit.sdk.BEngineManager.UpdateInfo updateinfo)
    {
    }

    public final void onInstalled(int i, String s)
    {
        if (i == 0)
        {
            if (!alternate)
            {
                PluginManager2.getInstance().zeusController.markInstalled(owner.context);
                PluginManager2.getInstance().zeusController.markEnabled(owner.context);
                owner.notifyState(4);
            } else
            {
                PluginManager2.getInstance().zeusController.markInstalled(owner.context);
                PluginManager2.getInstance().zeusController.markEnabled(owner.context);
                owner.notifyState(5);
            }
        } else
        {
            PluginManager2.getInstance().zeusController.markUninstalled(owner.context);
            owner.notifyState(6);
        }
    }

    public final int onPreInstall()
    {
        return 0;
    }

    public final boolean onPrepare()
    {
        return true;
    }
}
