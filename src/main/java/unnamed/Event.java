/*
 * Immutable pair of an event type and its data; a null Bundle is replaced by an empty one, so
 * receivers can read data without a null check.
 */
package unnamed;

import android.os.Bundle;

/**
 * A numbered event with its data, delivered to an EventListener2.
 */
public final class Event {
    public final int type;
    public final Bundle data;

    public Event(int type, Bundle data) {
        this.type = type;
        this.data = data != null ? data : new Bundle();
    }
}
