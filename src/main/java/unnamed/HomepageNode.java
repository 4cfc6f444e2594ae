/*
 * Mutable holder for one homepage row plus the move parameters leftId and rightId; instances come
 * only from the two-argument constructor, which ignores its byte argument.
 */
package unnamed;

final class HomepageNode {
    public long extra;
    public long leftId;
    public HomepageEntry item;
    public long parent;
    public String src;
    public String url;
    public String title;
    public long type;
    public long id;
    public String bgColor; // 背景颜色
    public String metadata;
    long date;
    long visits;
    long position;
    public long rightId;
    final HomepageDao manager;

    private HomepageNode(HomepageDao manager) {
        this.manager = manager;
    }

    /* synthetic */ HomepageNode(HomepageDao manager, byte ignored) {
        this(manager);
    }
}
