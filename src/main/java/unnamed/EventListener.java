/*
 * Callback interface that EventCenter calls with the id of each posted event.
 */
package unnamed;

/**
 * Receives the numbered events posted through EventCenter for the ids it registered.
 */
public interface EventListener {

    public void onEventRecieved(int eventId);
}
