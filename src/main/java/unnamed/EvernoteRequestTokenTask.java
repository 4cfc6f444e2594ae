/*
 * First OAuth step for Evernote. In the background it gets a request token, stores it on the
 * owner, and builds the authorization URL. On the UI thread it opens an AuthWebDialog on that URL
 * that watches for the en-oauth callback. If the URL is empty or the flow was cancelled, it
 * dismisses the progress dialog and reports failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

public final class EvernoteRequestTokenTask extends AsyncTask {
  final EvernoteShare owner;

  public EvernoteRequestTokenTask(EvernoteShare owner) {
    this.owner = owner;
  }

  private String fetchRequestToken() {
    // Stays empty when either call throws, and onPostExecute treats an empty URL as failure.
    String url = "";

    try {
      this.owner.requestToken = this.owner.oAuthService.getRequestToken();
      url = this.owner.oAuthService.getAuthorizationUrl(this.owner.requestToken);
    } catch (Exception e) {
      e.printStackTrace();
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
    if(!TextUtils.isEmpty(url) && !this.owner.cancelled) {
      EvernoteShare share = this.owner;
      EvernoteAuthCallback callback = new EvernoteAuthCallback(share);
      // The progress dialog stays up here, and EvernoteAuthCallback.onFinished or the later access
      // token task dismisses it.
      share.session = new AuthWebDialog(share.context, url, "en-oauth://callback", null, callback);
      share.session.show();
    } else {
      EvernoteShare.dismissProgressDialog(this.owner);
      EvernoteShare.notifyFailure(this.owner);
    }
  }

  @Override
  protected final void onPreExecute() {
    EvernoteShare.showProgressDialog(this.owner);
  }
}
