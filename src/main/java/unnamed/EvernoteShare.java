/*
 * Holds one lazily created Evernote client with its OAuth service, access token and note store
 * URL, plus helpers for the share flow. restoreSession must run first, because it stores the
 * Context that buildUserAgent and showProgressDialog read. The static helpers take the instance as
 * an argument. They show or dismiss its progress dialog and report failure to the registered
 * listener. readFileData turns a file into an Evernote Data body with its size and MD5 hash.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evernote.edam.type.Data;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Locale;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.EvernoteApi;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

public final class EvernoteShare {
    private static EvernoteShare instance;
    Token accessToken;
    boolean cancelled;
    Context context;
    String noteStoreUrl;
    public AuthStateListener listener;

    AuthWebDialog session;
    OAuthService oAuthService;
    public Token requestToken;
    ProgressDialog progressDialog;

    private EvernoteShare() {
        this.oAuthService = new ServiceBuilder().provider(EvernoteApi.class).apiKey("YOUR_EVERNOTE_CONSUMER_KEY")
                .apiSecret("YOUR_EVERNOTE_CONSUMER_SECRET").callback("en-oauth://callback").build();
    }

    /**
     * Creates the instance on the first call; later calls return that same object, with no
     * locking.
     */
    public static EvernoteShare getInstance() {
        if (EvernoteShare.instance == null)
            EvernoteShare.instance = new EvernoteShare();
        return EvernoteShare.instance;
    }

    /**
     * Renders each byte as two lowercase hex digits, masking with 0xff so negative bytes map to
     * 128..255; for example bytes {10, -1} become "0aff", and an empty array gives an empty
     * string.
     */
    static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            int value = b & 0xff;
            if (value < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(value));
        }
        return builder.toString();
    }

    static void dismissProgressDialog(EvernoteShare share) {
        if (share.progressDialog != null && share.progressDialog.isShowing()) {
            share.progressDialog.dismiss();
        }
    }

    static void notifyFailure(EvernoteShare share) {
        if (share.listener != null) {
            share.listener.onFailure();
        }
    }

    /**
     * Builds a new dialog on every call, gives its cancel listener this instance, and clears the
     * cancelled flag only after the dialog is shown.
     */
    static void showProgressDialog(EvernoteShare share) {
        share.progressDialog = new ProgressDialog(share.context);
        share.progressDialog.setMessage(share.context.getString(2131427629));
        share.progressDialog.setOnCancelListener(new EvernoteDialogCancelListener(share));
        share.progressDialog.show();
        share.cancelled = false;
    }

    /**
     * Joins package name, version code, locale, Android release, device model and SDK level, e.g.
     * "pkg Android/12 (en_US); Android/4.4; Model/19;". If the package lookup fails the version
     * stays 0.
     */
    final String buildUserAgent() {
        int package_version = 0;
        String package_name = null;
        try {
            package_name = this.context.getPackageName();
            package_version = this.context.getPackageManager().getPackageInfo(package_name, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String user_agent = package_name + " Android/" + package_version;

        Locale loc = Locale.getDefault();
        if (loc == null) {
            user_agent += " (" + Locale.US + ");";
        } else {
            user_agent += " (" + loc.toString() + "); ";
        }

        user_agent += "Android/" + Build.VERSION.RELEASE + "; ";
        user_agent += Build.MODEL + "/" + Build.VERSION.SDK_INT + ";";
        return user_agent;
    }

    /**
     * Loads the saved token, secret and note store URL from default preferences and applies them
     * only when both token and URL are non-empty. It returns true whenever a token is held,
     * including one kept from an earlier call.
     */
    public final boolean restoreSession(Context context) {
        this.context = context;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String token = prefs.getString("evernote_access_token", null);
        String token_secret = prefs.getString("evernote_access_token_secret", null);
        String note_store_uri = prefs.getString("evernote_notestore_url", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(note_store_uri)) {
            this.accessToken = new Token(token, token_secret);
            this.noteStoreUrl = note_store_uri;
        }

        if (this.accessToken != null)
            return true;

        return false;
    }

    public final void notifyListener() {
        if (this.listener != null)
            this.listener.onSuccess();
    }

    /**
     * Reads the whole file into memory in 10 KB chunks, then sets size, MD5 body hash and bytes.
     * Any exception is printed and the Data is returned as filled so far, so a missing file yields
     * an object with nothing set.
     */
    static Data readFileData(String path) {
        Data result;
        Data body = new Data();

        try {
            FileInputStream file_stream = new FileInputStream(path);
            ByteArrayOutputStream byte_array_out = new ByteArrayOutputStream();
            byte[] buffer = new byte[10240];
            while (true) {
                int bytes_read = file_stream.read(buffer);
                if (bytes_read < 0)
                    break;
                byte_array_out.write(buffer, 0, bytes_read);
            }
            file_stream.close();

            byte[] array_bytes = byte_array_out.toByteArray();
            body.setSize(array_bytes.length);
            body.setBodyHash(MessageDigest.getInstance("MD5").digest(array_bytes));
            body.setBody(array_bytes);
            result = body;
        } catch (Exception exception) {
            exception.printStackTrace();
            result = body;
        }
        return result;
    }
}
