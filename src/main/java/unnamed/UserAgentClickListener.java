/*
 * Applies a user agent picked from a dialog. The zero-based choice is saved as a one-based string
 * under "webkit_ua" and mapped to a user agent string, unless it equals the current choice.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class UserAgentClickListener implements DialogInterface.OnClickListener {
  final BrowserFrame browserCore;
  final String currentUserAgent;

  UserAgentClickListener(BrowserFrame browserCore, String str) {
    this.browserCore = browserCore;
    this.currentUserAgent = str;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    String str = null;
    dialogInterface.dismiss();
    String current = this.currentUserAgent;
    StatisticsManager.getInstance().recordIntEvent(i);
    // Example: the third entry, i = 2, gives "3", which selects the second fixed user agent string
    // below.
    String valueOf = String.valueOf(i + 1);
    // Picking the current choice again writes nothing and leaves the user agent as it is.
    if (!valueOf.equals(current)) {
      PrefUtils.putStringPref(android.preference.PreferenceManager.getDefaultSharedPreferences(this.browserCore.getAppContext()), "webkit_ua", valueOf);
      // "1" keeps the default user agent (null)
      if (!valueOf.equals("1")) {
        if (valueOf.equals("2")) {
          str = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.16 Safari/537.36";
        } else if (valueOf.equals("3")) {
          str = "Mozilla/5.0 (iPad; U; CPU OS 4_2 like Mac OS X; es-es) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8C5101c Safari/6533.18.5";
        }
      }
      // Any value other than "2" or "3" leaves str null, just as "1" does.
      BrowserActivity.getBrowserController().setUserAgentString(str);
    }
  }
}
