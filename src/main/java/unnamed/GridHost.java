package unnamed;

/**
 * A model that holds the items of a grid: a home folder's contents, the home grid's tiles, a
 * suggestion row's data. Views take it as a NaviNode.
 */
public interface GridHost extends NaviNode {
}
