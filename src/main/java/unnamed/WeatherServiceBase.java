/*
 * Holds the two values every fetcher shares; results go out on handler using the codes listed
 * above.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Base of the weather fetchers: the context they fetch with and the handler their results are
 * posted to (1 weather, 2 forecast, 3 nothing found, 5 loading started).
 */
public class WeatherServiceBase {
    public final Context context;
    /**
     * Results arrive as messages on this handler, so they run on its looper's thread.
     */
    public final Handler handler;

    public WeatherServiceBase(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
