/*
 * Holds the context a manager was built with, in a public field that subclasses and callers read
 * and may replace.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the app-wide managers and settings objects: keeps the context they were built with.
 */
public abstract class BaseManager {
    public Context context;

    public BaseManager(Context context) {
        this.context = context;
    }
}
