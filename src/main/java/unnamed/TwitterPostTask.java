/*
 * Posts a Twitter status through the session's twitter4j client in the background, with an
 * optional image attached as media. Start, success and failure messages are passed to
 * BrowserActivity.runQtSafely.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.browser.inter.BrowserActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;

final class TwitterPostTask extends AsyncTask {
  final TwitterSession owner;

  TwitterPostTask(TwitterSession owner) {
    this.owner = owner;
  }

  private Boolean postStatus(String... params) {
    Boolean result = Boolean.valueOf(false);
    String text = params[0];
    String imagePath = params[1];
    // If both inputs are empty, it returns false without any request.
    if(!TextUtils.isEmpty(text) || !TextUtils.isEmpty(imagePath)) {
      // The text may be empty when only an image is posted.
      StatusUpdate update = new StatusUpdate(text);
      if(!TextUtils.isEmpty(imagePath)) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // An image that cannot be decoded ends the task with false before any request is made.
        if(bitmap == null) {
          return result;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(format, 100, stream);
        byte[] imageData = stream.toByteArray();
        // The image is re-encoded to PNG and attached from memory under the name "Picture".
        String mediaName = "Picture";
        ByteArrayInputStream mediaStream = new ByteArrayInputStream(imageData);
        update.setMedia(mediaName, mediaStream);
      }

      try {
        this.owner.twitter.updateStatus(update);
        result = Boolean.valueOf(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.postStatus((String[])params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    if(((Boolean)result).booleanValue()) {
      BrowserActivity.runQtSafely(this.owner.context.getString(2131427631));
    } else {
      BrowserActivity.runQtSafely(this.owner.context.getString(2131427632));
    }
  }

  @Override
  protected final void onPreExecute() {
    String message = this.owner.context.getString(2131427630, new Object[]{"Twitter"});
    BrowserActivity.runQtSafely(message);
  }
}
