/*
 * Posts text, an image, or both through FacebookSession in the background. An image is uploaded
 * with the text as caption through the photos.upload method. Text alone goes to me/feed as a
 * message. Start, success and failure messages are passed to BrowserActivity.runQtSafely.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.browser.inter.BrowserActivity;

import java.io.ByteArrayOutputStream;

final class FacebookPostTask extends AsyncTask {
  final FacebookLogin owner;

  FacebookPostTask(FacebookLogin owner) {
    this.owner = owner;
  }

  private Boolean postToFacebook(String... params) {
    Boolean result = Boolean.valueOf(false);
    String text = params[0];
    String imagePath = params[1];
    // Sends nothing when both inputs are empty. Nothing is sent and failure is reported if the
    // image cannot be decoded, because bitmap would be null.
    if(!TextUtils.isEmpty(text) || !TextUtils.isEmpty(imagePath)) {
      Bundle parameters = new Bundle();
      // Stays null for image uploads, where the method parameter chooses the call instead of a
      // graph path.
      String graphPath = null;
      if(!TextUtils.isEmpty(imagePath)) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if(bitmap == null) {
          return result;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Re-encodes the image as PNG whatever its source format, and PNG ignores the quality
        // value of 100.
        bitmap.compress(format, 100, stream);
        byte[] imageData = stream.toByteArray();
        parameters.putString("method", "photos.upload");
        // The caption may be empty or null when only an image was given.
        parameters.putString("caption", text);
        parameters.putByteArray("picture", imageData);
      } else if(!TextUtils.isEmpty(text)) {
        graphPath = "me/feed";
        parameters.putString("message", text);
      }

      try {
        FacebookSession session = this.owner.session;
        // Any exception counts as failure, and a normal return counts as success because the
        // return value is not inspected.
        session.request(graphPath, parameters, "POST");
        result = Boolean.valueOf(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return this.postToFacebook((String[])params);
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
    String message = this.owner.context.getString(2131427630, new Object[]{"Facebook"});
    BrowserActivity.runQtSafely(message);
  }
}
