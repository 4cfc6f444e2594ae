/*
 * The lists are made empty and never replaced, so a node with an empty body has neither items nor
 * children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a ResponseBuffer2 document: its tag, its items and its child nodes, in stream order.
 */
public final class ResponseNode {
    public int type;
    public final List<ResponseItem> items = new ArrayList<ResponseItem>();
    public final List<ResponseNode> children = new ArrayList<ResponseNode>();
}
