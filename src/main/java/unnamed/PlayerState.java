/*
 * Player lifecycle states plus three DOWN_ states used while the player installer downloads.
 */
package unnamed;

public enum PlayerState {
    
    ERROR,
    IDLE,
    PREPARING,
    PREPARED,
    BUFFER_START,
    BUFFER_END,
    PLAYING,
    PAUSED,
    COMPLETED,
    DOWN_START,
    DOWN_REFRESH,
    DOWN_END;

    private PlayerState() {
    }
}
