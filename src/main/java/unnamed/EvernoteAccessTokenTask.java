/*
 * Second OAuth step for Evernote. In the background it trades the verifier for an access token and
 * takes the note store URL from the raw token response. Back on the UI thread it saves the token,
 * secret and URL to the default SharedPreferences and notifies the owner. If the exchange fails or
 * the flow was cancelled, it reports failure instead. A progress dialog is shown in onPreExecute
 * and dismissed in onPostExecute.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scribe.model.Verifier;
import org.scribe.utils.OAuthEncoder;

final class EvernoteAccessTokenTask extends AsyncTask {
  final EvernoteShare owner;

  EvernoteAccessTokenTask(EvernoteShare owner) {
    this.owner = owner;
  }

  /**
   * Needs a non-empty verifier and the request token from the earlier step, otherwise no call is
   * made. The result reflects whatever accessToken the owner holds afterwards.
   */
  private Boolean fetchAccessToken(String... params) {
    String verifierCode = params[0];
    if(!TextUtils.isEmpty(verifierCode) && this.owner.requestToken != null) {
      Verifier verifier = new Verifier(verifierCode);

      try {
        this.owner.accessToken = this.owner.oAuthService.getAccessToken(this.owner.requestToken, verifier);
        EvernoteShare share = this.owner;
        String noteStoreUrl = "";
        if(share.accessToken != null) {
          Pattern pattern = Pattern.compile("edam_noteStoreUrl=([^&]+)");
          Matcher matcher = pattern.matcher(share.accessToken.getRawResponse());
          if(matcher.find()) {
            int groupCount = matcher.groupCount();
            if(groupCount > 0) {
              noteStoreUrl = OAuthEncoder.decode(matcher.group(1));
            }
          }
        }

        share.noteStoreUrl = noteStoreUrl;
      } catch (Exception e) {
        // Any failure is swallowed here, and success is judged only from accessToken below.
        e.printStackTrace();
      }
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
    EvernoteShare.dismissProgressDialog(this.owner);
    // If the progress dialog was cancelled in the meantime, even a successful exchange is reported
    // as a failure.
    if(success.booleanValue() && !this.owner.cancelled) {
      EvernoteShare share = this.owner;
      if(share.accessToken != null) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(share.context);
        SharedPreferences.Editor editor = preferences.edit();
        // Fixed keys let the credentials and the note store URL outlive the process.
        editor.putBoolean("login_evernote", true);
        String token = share.accessToken.getToken();
        editor.putString("evernote_access_token", token);
        String secret = share.accessToken.getSecret();
        editor.putString("evernote_access_token_secret", secret);
        String noteStoreUrl = share.noteStoreUrl;
        editor.putString("evernote_notestore_url", noteStoreUrl);
        editor.commit();
      }

      this.owner.notifyListener();
    } else {
      EvernoteShare.notifyFailure(this.owner);
    }
  }

  @Override
  protected final void onPreExecute() {
    EvernoteShare.showProgressDialog(this.owner);
  }
}
