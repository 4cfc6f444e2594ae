/*
 * Filled by ResponseBuffer2.parseNode; value is the item body decoded as UTF-8.
 */
package unnamed;

/**
 * A leaf of a ResponseBuffer2 document: its tag and its text.
 */
public final class ResponseItem {
    public int tag;
    public String value;
}
