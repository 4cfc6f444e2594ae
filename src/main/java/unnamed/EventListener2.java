/*
 * Callback interface that receives an Event, its type and Bundle together.
 */
package unnamed;

/**
 * Receives events that carry data (see Event).
 */
public interface EventListener2 {

    void onEvent(Event event);
}
