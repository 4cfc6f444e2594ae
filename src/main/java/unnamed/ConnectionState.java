package unnamed;

/**
 * Connection lifecycle values. STATE_UNKNOWN covers no known state.
 */
public enum ConnectionState {
    /**
     * connect start
     */
    STATE_CONNECT_START,
    /**
     * connection set up
     */
    STATE_CONNECT_SETUP,
    /**
     * disconnected
     */
    STATE_DISCONNECT,
    /**
     * No known connection state
     */
    STATE_UNKNOWN
}
