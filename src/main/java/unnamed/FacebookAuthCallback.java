/*
 * Handles the redirect from the Facebook login web dialog. On a success URL with no error
 * parameter, it stores the token and expiry in the session, saves them to the default
 * SharedPreferences and notifies success. Any other outcome notifies failure.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public final class FacebookAuthCallback implements AuthCallback {
  final FacebookLogin owner;

  public FacebookAuthCallback(FacebookLogin owner) {
    this.owner = owner;
  }

  @Override
  public final void onFinished() {
    FacebookLogin login = this.owner;
    if(login.progressDialog != null && login.progressDialog.isShowing()) {
      login.progressDialog.dismiss();
    }
  }

  @Override
  public final void onResult(String url) {
    if(url.startsWith("fbconnect://success")) {
      FacebookLogin current = this.owner;
      Bundle values = FacebookLogin.parseResponseUrl(url);
      // error takes precedence, and error_type is checked only when error is absent, so either key
      // marks the result as a failure.
      String error = values.getString("error");
      String failure;
      if(error == null) {
        failure = values.getString("error_type");
      } else {
        failure = error;
      }

      if(failure == null) {
        String accessToken = values.getString("access_token");
        this.owner.session.setAccessToken(accessToken);
        String expiresIn = values.getString("expires_in");
        this.owner.session.setExpiresIn(expiresIn);
        FacebookLogin login = this.owner;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(login.context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login_facebook", true);
        // The saved values are read back from the session, so the expiry stored is getExpiresAt
        // rather than the raw expires_in string. That is the form restoreSession passes to
        // setExpiresAt.
        String token = login.session.getAccessToken();
        editor.putString("facebook_access_token", token);
        long expires = login.session.getExpiresAt();
        editor.putLong("facebook_access_expires", expires);
        editor.commit();
        this.owner.notifySuccess();
      } else {
        FacebookLogin.notifyFailure(this.owner);
      }
    } else {
      // Any redirect that is not the success callback counts as failure.
      FacebookLogin.notifyFailure(this.owner);
    }
  }
}
