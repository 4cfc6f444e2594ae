/*
 * Single-callback completion hook; the listener reads any result from the receiver, not from a
 * parameter.
 */
package unnamed;

/**
 * Told by a MessageReceiver that its message request ended; the message, if any, is in its
 * messageInfo.
 */
public interface MessageReceiverListener {
    void onFinished();
}
