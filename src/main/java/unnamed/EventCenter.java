/*
 * Keeps an ordered list of listeners for each integer event id in a SparseArray, and delivers an
 * id by calling onEventRecieved on each of them. Every change to the map and lists, and the
 * snapshot taken for delivery, happens under the instance's lock. The calls themselves run outside
 * that lock, so a listener that posts again or blocks does not hold it. addListener, post and
 * sendEvent are plain aliases of register and postEvent.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Process-wide event bus: listeners register for numbered events, and posting an event calls
 * onEventRecieved on every listener registered for it, at once and on the posting thread.
 */
public final class EventCenter {

    private static EventCenter instance;

    /**
     * Listeners per event id, in the order they registered.
     */
    private final SparseArray<ArrayList<EventListener>> listeners =
            new SparseArray<ArrayList<EventListener>>();

    private EventCenter() {
    }

    /**
     * Synchronized on the class, so two threads that call it first at the same time still get a
     * single instance.
     */
    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    /**
     * Adds listener for eventId; registering the same listener twice for one id keeps it once.
     * The listener is held until unregister, so the center keeps it reachable.
     */
    public synchronized void register(EventListener listener, int eventId) {
        ArrayList<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<EventListener>();
            listeners.put(eventId, list);
        }
        // contains compares with equals, so two distinct listeners that are equal count as one.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Same as register; some callers use this name.
     */
    public void addListener(EventListener listener, int eventId) {
        register(listener, eventId);
    }

    /**
     * An id that was never registered, or a listener not in its list, is ignored; lists left empty
     * stay in the map.
     */
    public synchronized void unregister(EventListener listener, int eventId) {
        ArrayList<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Calls every listener registered for eventId. A copy of the list is walked, so a listener may
     * register or unregister while it handles the event.
     */
    public void postEvent(int eventId) {
        ArrayList<EventListener> targets;
        synchronized (this) {
            ArrayList<EventListener> list = listeners.get(eventId);
            // Returns before copying when nobody listens, so posting to an unused id costs only a
            // lookup.
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<EventListener>(list);
        }
        // A listener removed after the snapshot is still called this once, and one added after it
        // waits for the next post.
        for (EventListener listener : targets) {
            listener.onEventRecieved(eventId);
        }
    }

    /**
     * Same as postEvent; some callers use this name.
     */
    public void post(int eventId) {
        postEvent(eventId);
    }

    /**
     * Same as postEvent; some callers use this name.
     */
    public void sendEvent(int eventId) {
        postEvent(eventId);
    }
}
