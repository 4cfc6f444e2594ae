package unnamed;

/**
 * A model of the start page or its lists (grid item, folder, link, suggestion, navigation group,
 * page holder) that a view is bound to. Views take it through bind/setData and cast it to the
 * model they show.
 */
public interface NaviNode {
}
