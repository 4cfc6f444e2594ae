/*
 * Callback contract for player status changes and play and pause events.
 */
package unnamed;

public abstract interface PlayerCallback {
    void onStatusChanged(int status);
    
    void onPlay();
    
    void onPause();
}
