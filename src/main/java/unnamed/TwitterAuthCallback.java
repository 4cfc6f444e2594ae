/*
 * Handles redirects seen by the Twitter authorization web dialog at the loopback callback address
 * set by TwitterRequestTokenTask. A callback with a verifier starts the access token exchange, and
 * any other URL reports failure.
 */
package unnamed;

import android.net.Uri;

final class TwitterAuthCallback implements AuthCallback {
  final TwitterSession owner;

  TwitterAuthCallback(TwitterSession owner) {
    this.owner = owner;
  }

  @Override
  public final void onFinished() {
    TwitterSession.hideProgress(this.owner);
  }

  @Override
  public final void onResult(String url) {
    if(url.startsWith("http://127.0.0.1")) {
      // A callback without oauth_verifier is ignored and reports neither outcome.
      if(url.contains("oauth_verifier")) {
        Uri uri = Uri.parse(url);
        String verifier = uri.getQueryParameter("oauth_verifier");
        TwitterAccessTokenTask task = new TwitterAccessTokenTask(this.owner);
        String[] params = new String[]{verifier};
        task.execute(params);
      }
    } else {
      TwitterShareListener listener = this.owner.listener;
      if(listener != null) {
        this.owner.listener.onFailure();
      }
    }
  }
}
