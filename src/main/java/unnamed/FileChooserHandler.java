/*
 * Turns a web page's file-input request into an Android picker. onShowFileChooser parses the
 * accept string and picks a camera, recorder, file or combined chooser intent. launchIntent starts
 * that intent with request code 11 and falls back to a broad chooser when no activity handles it.
 * The page's callback and the camera output path are stored in public fields, and a new request is
 * ignored while callback is still set. Accept types other than image, video or audio wildcards go
 * to an in-app option dialog instead.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BValueCallback;

import java.io.File;

public final class FileChooserHandler {

	public Activity activity;
    /**
     * This is the page's pending callback. While it is non-null, onShowFileChooser drops new
     * requests, so it has to be cleared once a result is delivered.
     */
    public BValueCallback callback;
    /**
     * Becomes true when the first launch found no handling activity and the broad fallback chooser
     * was tried.
     */
    public boolean fallbackUsed;
    /**
     * This is reset to null at the start of each request. Every call to createImageIntent
     * overwrites it, so it holds the path of the most recently created camera intent.
     */
    public String cameraImagePath;
    public boolean acceptMultiple;
    
    public FileChooserHandler(Activity activity) {
    	this.activity = activity;
    }

    public static Intent createFileIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);
        return intent;
    }

    public static Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    public static Intent createAudioIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Each call creates DCIM/browser-photos if needed and names a new file after the current
     * millisecond time, e.g. browser-photos/<millis>.jpg. The camera is told to write to that
     * file.
     */
    public final Intent createImageIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
            File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator +
            (System.currentTimeMillis()) + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return intent;
    }

    /**
     * The given capture intents become extra entries in the chooser, which is titled with the
     * choose_upload string. Callers add EXTRA_INTENT themselves to supply the main list, here
     * always a file picker.
     */
    public final Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, activity.getResources().getString(
            R.string.choose_upload));
        return chooser;
    }

    public final void launchIntent(Intent intent) {
        try {
            activity.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException e) {
            try {
                fallbackUsed = true;
                Activity activity = this.activity;
                Intent intent2 = createFileIntent("*/*");
                Intent fallbackChooserIntent = createChooserIntent(createImageIntent(),
                    createVideoIntent(), createAudioIntent());
                fallbackChooserIntent.putExtra(Intent.EXTRA_INTENT, intent2);
                activity.startActivityForResult(fallbackChooserIntent, 11);
            } catch (ActivityNotFoundException e2) {
                BrowserActivity.activeInstance.runQtSafely(activity.getString(R.string.browser_upload_failed));
            }
        }
    }
    
    public final void onShowFileChooser(BValueCallback callback, String inputAcceptType) {
        // Only one chooser runs at a time. While an earlier callback is pending, the new callback
        // is neither stored nor answered.
        if (this.callback != null) {
          return;
        }

        this.callback = callback;

        String[] allParams = inputAcceptType.split(";");
        // The split drops trailing empty parts, so an input of ";" yields no parts and the accept
        // type becomes "". That empty type then falls through to the option dialog.
        String acceptType = allParams.length > 0 ? allParams[0] : "";
        // calculate capture attribute
        String capture = "";
        String[] val;
        // Every part is scanned, including the MIME type itself. A part that does not split into
        // exactly two pieces, such as "a=b=c", is skipped, and a later capture value overrides an
        // earlier one.
        for (String str: allParams) {
            val = str.split("=");
            if (val.length == 2) {
                String par = val[0];
                String value = val[1];
                if ("capture".equals(par)) {
                    capture = value;
                }
            }
        }

        // Clearing this first means a path from an earlier request is not kept when this request
        // creates no camera intent.
        cameraImagePath = null;

        if (acceptType.equals("image/*")) {
            if (capture.equals("camera")) {
              // camera only
              launchIntent(createImageIntent());
            } else if (capture.equals("filesystem")) {
              // filesystem only
              launchIntent(createFileIntent(acceptType));
            } else {
              // The camera is added as an extra chooser entry, and the file picker from
              // EXTRA_INTENT supplies the main list.
              Intent chooser = createChooserIntent(createImageIntent());
              // enable other filters
              chooser.putExtra(Intent.EXTRA_INTENT, createFileIntent(acceptType));
              launchIntent(chooser);
            }

          } else if (acceptType.equals("video/*")) {
            if (capture.equals("camcorder")) {
              launchIntent(createVideoIntent());
            } else if (capture.equals("filesystem")) {
              launchIntent(createFileIntent(acceptType));
            } else {
              Intent chooser = createChooserIntent(createVideoIntent());
              chooser.putExtra(Intent.EXTRA_INTENT, createFileIntent(acceptType));
              launchIntent(chooser);
            }
          } else if (acceptType.equals("audio/*")) {
            if (capture.equals("microphone")) {
              launchIntent(createAudioIntent());
            } else if (capture.equals("filesystem")) {
              launchIntent(createFileIntent(acceptType));
            } else {
              Intent chooser = createChooserIntent(createAudioIntent());
              chooser.putExtra(Intent.EXTRA_INTENT, createFileIntent(acceptType));
              launchIntent(chooser);
            }
          } else {
            // No special capture handling
            showChooserDialog();
          }
    }

    /**
     * Shows an in-app list with three options: local file, take picture and record movie.
     * FileChooserItemListener handles a choice and FileChooserCancelListener handles cancel, and
     * both receive this handler. The title comes from a numeric resource id.
     */
    public final void showChooserDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(2131427697);
        CharSequence options[] = new CharSequence[]{
        		activity.getResources().getString(R.string.local_file),
        		activity.getResources().getString(R.string.take_picture),
        		activity.getResources().getString(R.string.recording_movie)};
        dialog.setItems(options,new FileChooserItemListener(this,options));
        dialog.setNegativeButton(R.string.cancel, new FileChooserCancelListener(this));
        dialog.applyParams();
        dialog.show();
    }
}
