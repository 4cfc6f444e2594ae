/*
 * Holds one parsed message; MessageReceiver fills it from the response JSON.
 */
package unnamed;

public final class MessageInfo {
    public int version;
    public String title;
    public String content;
    public String url;
    public boolean expired;
}
