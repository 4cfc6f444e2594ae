/*
 * Handles message code 1 by casting its obj to SplashCacheLoader and calling that loader's
 * callback onComplete; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
            case 1: {
                SplashCacheLoader loader = (SplashCacheLoader) msg.obj;
                SplashCallback callback = loader.getCallback();
                callback.onComplete();
                break;
            }
        }
    }    
}
