/*
 * Lazily created singleton that holds the context, dialogs, listener and FacebookSession shared by
 * the Facebook callbacks and tasks. It parses fbconnect redirect URLs into Bundles, restores the
 * saved token and expiry from the default SharedPreferences, and forwards success or failure to
 * the listener.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public final class FacebookLogin {
  private static FacebookLogin instance;
  public Context context;
  public ProgressDialog progressDialog;
  public AuthWebDialog authDialog;
  public FacebookLoginListener listener;
  FacebookSession session = new FacebookSession("YOUR_FACEBOOK_APP_ID");

  private FacebookLogin() {
  }

  public static FacebookLogin getInstance() {
    if(instance == null) {
      instance = new FacebookLogin();
    }

    return instance;
  }

  static Bundle parseResponseUrl(String url) {
    String httpUrl = url.replace("fbconnect", "http");
    Bundle values = new Bundle();

    try {
      URL parsed = new URL(httpUrl);
      String query = parsed.getQuery();
      values.putAll(parseQuery(query));
      String fragment = parsed.getRef();
      values.putAll(parseQuery(fragment));
    } catch (MalformedURLException e) {
      values = new Bundle();
    }

    return values;
  }

  static void notifyFailure(FacebookLogin login) {
    if(login.listener != null) {
      login.listener.onFailure();
    }
  }

  /**
   * Splits on & and then on =. Pairs without a value, such as "flag" or "k=", are dropped, and
   * text after a second = is ignored. A null query gives an empty Bundle.
   */
  private static Bundle parseQuery(String query) {
    Bundle values = new Bundle();
    if(query != null) {
      String[] pairs = query.split("&");

      for(String pair : pairs) {
        String[] parts = pair.split("=");
        if(1 < parts.length) {
          String key = URLDecoder.decode(parts[0]);
          String value = URLDecoder.decode(parts[1]);
          values.putString(key, value);
        }
      }
    }

    return values;
  }

  /**
   * Also stores the context used by later callbacks. Missing keys give a null token and an expiry
   * of 0, and the session decides whether that is valid.
   */
  public final boolean restoreSession(Context context) {
    this.context = context;
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    String accessToken = preferences.getString("facebook_access_token", (String)null);
    this.session.setAccessToken(accessToken);
    long expires = preferences.getLong("facebook_access_expires", 0L);
    this.session.setExpiresAt(expires);
    return this.session.isSessionValid();
  }

  public final void notifySuccess() {
    if(this.listener != null) {
      this.listener.onSuccess();
    }
  }
}
