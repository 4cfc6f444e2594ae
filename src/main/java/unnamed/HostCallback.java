/*
 * Host callback with a string-returning result hook, a finish hook and Bundle state restore.
 */
package unnamed;

import android.os.Bundle;

public interface HostCallback {
    String onResult( String result);
    void onFinish();
    void restoreState( Bundle bundle);
}
