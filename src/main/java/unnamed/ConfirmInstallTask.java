/*
 * When the background work finishes, opens the confirm-install dialog for the stored url and
 * title; the string result is cast and passed along but not used.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.downloads.BdDownloadDefaultCallBack;

public final class ConfirmInstallTask extends BaseAsyncTask {
    final Context context;
    final String title;
    final String url;

    /**
     * The base task gets context0 and context1 is kept for the dialog; s is stored as the url and
     * s1 as the title.
     */
    public ConfirmInstallTask(Context context0, Context context1, String s, String s1) {
        super(context0);
        this.context = context1;
        this.url = s;
        this.title = s1;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String s = (String)result;
        this.showInstallDialog(s);
    }

    @Override
    protected final void showInstallDialog(String s) {
        BdDownloadDefaultCallBack.showConfirmInstallDialog(this.context, this.url, this.title);
    }
}
