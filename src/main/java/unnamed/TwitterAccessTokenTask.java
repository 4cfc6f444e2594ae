/*
 * Second OAuth step for Twitter. In the background it trades the verifier for an access token on
 * the shared TwitterSession. On the UI thread it saves the token and secret to the default
 * SharedPreferences and notifies success. If the exchange fails or the dialog was cancelled, it
 * reports failure.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import twitter4j.TwitterException;

final class TwitterAccessTokenTask extends AsyncTask {
  final TwitterSession owner;

  TwitterAccessTokenTask(TwitterSession owner) {
    this.owner = owner;
  }

  /**
   * On TwitterException, accessToken is cleared, so the result is false rather than reflecting an
   * earlier token.
   */
  private Boolean fetchAccessToken(String... params) {
    String verifier = params[0];

    try {
      this.owner.accessToken = this.owner.twitter.getOAuthAccessToken(this.owner.requestToken, verifier);
    } catch (TwitterException e) {
      e.printStackTrace();
      this.owner.accessToken = null;
    }

    return this.owner.accessToken != null?Boolean.valueOf(true):Boolean.valueOf(false);
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.fetchAccessToken((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    Boolean success = (Boolean)result;
    TwitterSession.hideProgress(this.owner);
    // A cancel through the progress dialog overrides a successful exchange.
    if(success.booleanValue() && !this.owner.dialogCancelled) {
      TwitterSession session = this.owner;
      if(session.accessToken != null) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(session.context);
        SharedPreferences.Editor editor = preferences.edit();
        // These are the same keys restoreSession reads back.
        editor.putBoolean("login_twitter", true);
        String token = session.accessToken.getToken();
        editor.putString("twitter_access_token", token);
        String tokenSecret = session.accessToken.getTokenSecret();
        editor.putString("twitter_access_token_secret", tokenSecret);
        editor.commit();
      }

      this.owner.notifySuccess();
    } else {
      TwitterSession.notifyFailure(this.owner);
    }
  }

  @Override
  protected final void onPreExecute() {
    TwitterSession.showProgress(this.owner);
  }
}
