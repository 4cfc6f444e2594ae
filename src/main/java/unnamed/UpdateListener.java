/*
 * Lets ResponseBuffer2 report parse progress without knowing who consumes it.
 */
package unnamed;

/**
 * Told by a ResponseBuffer2 when a top-level node is complete (status 0) or the data is malformed
 * (status -1).
 */
public interface UpdateListener {
    void onUpdateReceived(ResponseBuffer2 response, int status);
}
