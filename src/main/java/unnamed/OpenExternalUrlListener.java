/*
 * Dialog click handler that hands a URL and its MIME type to another app through an ACTION_VIEW
 * intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;

public final class OpenExternalUrlListener implements DialogInterface.OnClickListener {
    final BdExploreView exploreView;
    final String url;
    final String mimeType;

    public OpenExternalUrlListener(BdExploreView view, String string, String string2) {
        exploreView = view;
        url = string;
        mimeType = string2;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse(url), mimeType);
        // MATCH_DEFAULT_ONLY limits the match to activities in the default category, which
        // startActivity uses. A null result means no handler was found, and the click does
        // nothing.
        ResolveInfo info = BrowserActivity.activeInstance.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            ComponentName myName = BrowserActivity.activeInstance.getComponentName();
            // The intent starts only when the best match is not this very activity, comparing both
            // package and class, so the URL is never routed back into the browser itself.
            if (!myName.getPackageName().equals(info.activityInfo.packageName)
                    || !myName.getClassName().equals(info.activityInfo.name)) {
                try {
                    // ActivityNotFoundException is printed and not rethrown.
                    exploreView.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
