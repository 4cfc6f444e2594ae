/*
 * First OAuth step for Twitter. In the background it gets a request token with a loopback callback
 * address and its authentication URL. On the UI thread it opens an AuthWebDialog that watches for
 * that address. If the URL is empty or the flow was cancelled, it hides the progress dialog and
 * reports failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import twitter4j.TwitterException;

public final class TwitterRequestTokenTask extends AsyncTask {
  final TwitterSession owner;

  public TwitterRequestTokenTask(TwitterSession owner) {
    this.owner = owner;
  }

  private String fetchRequestToken() {
    String url = "";

    try {
      // This callback address is the same prefix that the AuthWebDialog and TwitterAuthCallback
      // watch for, so the redirect is caught there.
      this.owner.requestToken = this.owner.twitter.getOAuthRequestToken("http://127.0.0.1");
      url = this.owner.requestToken.getAuthenticationURL();
    } catch (TwitterException e) {
      e.printStackTrace();
      // Cleared on failure, and the empty URL makes onPostExecute report failure.
      this.owner.requestToken = null;
    }

    return url;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.fetchRequestToken();
  }

  @Override
  protected final void onPostExecute(Object result) {
    String url = (String)result;
    if(!TextUtils.isEmpty(url) && !this.owner.dialogCancelled) {
      TwitterSession session = this.owner;
      TwitterAuthCallback callback = new TwitterAuthCallback(session);
      session.authDialog = new AuthWebDialog(session.context, url, "http://127.0.0.1", null, callback);
      session.authDialog.show();
    } else {
      TwitterSession.hideProgress(this.owner);
      TwitterSession.notifyFailure(this.owner);
    }
  }

  @Override
  protected final void onPreExecute() {
    TwitterSession.showProgress(this.owner);
  }
}
