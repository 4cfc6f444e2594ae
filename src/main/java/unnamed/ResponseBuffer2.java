/*
 * Keeps the unconsumed tail between calls: each append joins the chunk to it, takes every complete
 * top-level element from the front and keeps the rest. failed is never cleared, so after one -1
 * report later chunks are ignored and nodes keeps what came before.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the binary server data (update answers, version/urls.dat) as it arrives in chunks.
 * The data is a run of elements, each a 2-byte tag and a 4-byte length, both big-endian, then
 * that many bytes of body. A tag of 0xF000 or more is a node, whose body is again elements (its
 * items and child nodes); any other tag is an item, whose body is UTF-8 text. Each complete
 * top-level node is added to nodes and reported to listener with status 0; items at the top level
 * are skipped. Malformed data (an element overrunning its node) is reported with status -1 and ends
 * the parsing.
 */
public final class ResponseBuffer2 {
    public UpdateListener listener;
    public final List<ResponseNode> nodes = new ArrayList<ResponseNode>();

    /** Bytes of a top-level element that is not complete yet. */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean failed;

    public final void append(byte[] data, int length) {
        if (this.failed) {
            return;
        }
        this.pending.write(data, 0, length);
        byte[] bytes = this.pending.toByteArray();
        int offset = 0;
        // Six bytes are the tag and length header; with fewer, even the header is incomplete, so
        // the bytes wait in pending.
        while (bytes.length - offset >= 6) {
            int tag = readTag(bytes, offset);
            int size = readLength(bytes, offset + 2);
            // A length with its top bit set reads as negative and counts as malformed.
            if (size < 0) {
                fail();
                return;
            }
            // Example: header F0 01 00 00 00 0A gives tag 0xF001 and size 10; if only 12 bytes
            // have arrived, 12 - 0 - 6 = 6 < 10, so the loop stops and waits for more.
            if (bytes.length - offset - 6 < size) {
                break;
            }
            int start = offset + 6;
            offset = start + size;
            // Top-level items are skipped here; offset has already moved past them.
            if (tag >= 0xF000) {
                ResponseNode node = parseNode(tag, bytes, start, offset);
                if (node == null) {
                    fail();
                    return;
                }
                this.nodes.add(node);
                if (this.listener != null) {
                    // Called once per node, after it is added, so nodes already holds it during
                    // the call.
                    this.listener.onUpdateReceived(this, 0);
                }
            }
        }
        this.pending.reset();
        this.pending.write(bytes, offset, bytes.length - offset);
    }

    private void fail() {
        this.failed = true;
        this.pending.reset();
        if (this.listener != null) {
            this.listener.onUpdateReceived(this, -1);
        }
    }

    private static int readTag(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    private static int readLength(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }

    /** Parses the body bytes[start, end) of a node; null when it is malformed. */
    private static ResponseNode parseNode(int type, byte[] bytes, int start, int end) {
        ResponseNode node = new ResponseNode();
        node.type = type;
        int offset = start;
        while (offset < end) {
            // Inside a node a short header is an error, not a reason to wait, because the whole
            // body has already arrived.
            if (end - offset < 6) {
                return null;
            }
            int tag = readTag(bytes, offset);
            int size = readLength(bytes, offset + 2);
            if (size < 0 || end - offset - 6 < size) {
                return null;
            }
            int bodyStart = offset + 6;
            offset = bodyStart + size;
            if (tag >= 0xF000) {
                ResponseNode child = parseNode(tag, bytes, bodyStart, offset);
                if (child == null) {
                    return null;
                }
                node.children.add(child);
            } else {
                ResponseItem item = new ResponseItem();
                item.tag = tag;
                // Example: a body of header 00 01 00 00 00 04 and four bytes gives one item of tag
                // 1 whose text is those bytes as UTF-8, and offset lands exactly on end.
                item.value = new String(bytes, bodyStart, size, StandardCharsets.UTF_8);
                node.items.add(item);
            }
        }
        return node;
    }
}
