/*
 * Async task that, when finished, shows the install confirmation dialog for the stored APK path
 * and app name.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.downloads.BdDownloadDefaultCallBack;

/**
 * 异步任务结束后弹出安装确认框。
 */
public final class InstallConfirmTask extends BaseAsyncTask {
    final Context context;
    final String apkPath;
    final String appName;

    @Override
    protected final void showInstallDialog(String hint) {
        BdDownloadDefaultCallBack.showConfirmInstallDialog(context, apkPath, appName);
    }

    /**
     * context1 goes to BaseAsyncTask; context is the one the dialog is shown in.
     */
    public InstallConfirmTask(Context context1, Context context, String apkPath, String appName) {
        super(context1);
        this.context = context;
        this.apkPath = apkPath;
        this.appName = appName;
    }

    @Override
    protected final void onPostExecute(Object objResult) {
        String hint = (String) objResult;
        showInstallDialog(hint);
    }
}
