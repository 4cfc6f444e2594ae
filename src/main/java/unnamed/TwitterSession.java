/*
 * Lazily created singleton that holds the twitter4j client, tokens, dialogs, cancel flag and
 * listener shared by the Twitter tasks and callbacks. The context must be set, for example by
 * restoreSession, before showProgress runs, because the dialog and its message need it. Tasks call
 * showProgress first and hideProgress afterwards, and results reach the listener through
 * notifySuccess or notifyFailure.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public final class TwitterSession {
  private static TwitterSession instance;
  Context context;
  Twitter twitter;
  AccessToken accessToken;
  public RequestToken requestToken;
  public TwitterShareListener listener;
  AuthWebDialog authDialog;
  boolean dialogCancelled;
  ProgressDialog progressDialog;

  private TwitterSession() {
    // Runs so that twitter is never null once an instance exists.
    this.reset();
  }

  public static TwitterSession getInstance() {
    if(instance == null) {
      instance = new TwitterSession();
    }

    return instance;
  }

  static void hideProgress(TwitterSession session) {
    if(session.progressDialog != null && session.progressDialog.isShowing()) {
      session.progressDialog.dismiss();
    }
  }

  static void notifyFailure(TwitterSession session) {
    if(session.listener != null) {
      session.listener.onFailure();
    }
  }

  static void showProgress(TwitterSession session) {
    // Builds a new dialog on each call. dialogCancelled is cleared after show, so a cancel from an
    // earlier flow does not block this one.
    session.progressDialog = new ProgressDialog(session.context);
    session.progressDialog.setMessage(session.context.getString(2131427629));
    session.progressDialog.setOnCancelListener(new TwitterDialogCancelListener(session));
    session.progressDialog.show();
    session.dialogCancelled = false;
  }

  /**
   * Rebuilds the access token only when a token is stored, passing a null secret if none is saved.
   * It returns true only if some access token is held, even one from earlier in memory, and the
   * client's authorization is enabled.
   */
  public final boolean restoreSession(Context context) {
    this.context = context;
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    String token = preferences.getString("twitter_access_token", (String)null);
    String tokenSecret = preferences.getString("twitter_access_token_secret", (String)null);
    if(!TextUtils.isEmpty(token)) {
      this.accessToken = new AccessToken(token, tokenSecret);
      this.twitter.setOAuthAccessToken(this.accessToken);
    }

    return this.accessToken != null && this.twitter.getAuthorization().isEnabled();
  }

  /**
   * Shuts down any previous client and creates a fresh one with the consumer key pair. It does not
   * clear accessToken or requestToken.
   */
  public final void reset() {
    if(this.twitter != null) {
      this.twitter.shutdown();
    }

    this.twitter = (new TwitterFactory()).getInstance();
    this.twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
  }

  public final void notifySuccess() {
    if(this.listener != null) {
      this.listener.onSuccess();
    }
  }
}
