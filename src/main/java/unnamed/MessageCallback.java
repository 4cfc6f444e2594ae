/*
 * Start and completion hooks around a message; WriteTask calls onComplete after a write.
 */
package unnamed;

import android.os.Message;

public interface MessageCallback {
   void onStart(Message message);

   void onComplete(Message message);
}
