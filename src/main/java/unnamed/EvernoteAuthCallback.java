/*
 * Takes the redirect URL seen by the Evernote authorization web dialog. A callback carrying
 * oauth_verifier starts the access token exchange, and any other URL reports failure.
 */
package unnamed;

import android.net.Uri;

final class EvernoteAuthCallback implements AuthCallback {
  final EvernoteShare owner;

  EvernoteAuthCallback(EvernoteShare owner) {
    this.owner = owner;
  }

  @Override
  public final void onFinished() {
    EvernoteShare.dismissProgressDialog(this.owner);
  }

  @Override
  public final void onResult(String url) {
    if(url.startsWith("en-oauth://callback")) {
      // A callback URL without oauth_verifier does nothing here: it starts no task and reports no
      // failure.
      if(url.contains("oauth_verifier")) {
        Uri uri = Uri.parse(url);
        String verifier = uri.getQueryParameter("oauth_verifier");
        EvernoteAccessTokenTask task = new EvernoteAccessTokenTask(this.owner);
        String[] params = new String[]{verifier};
        task.execute(params);
      }
    } else {
      EvernoteShare.notifyFailure(this.owner);
    }
  }
}
