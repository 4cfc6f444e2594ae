package unnamed;

/**
 * A view of the start page or its lists that shows a NaviNode model.
 */
public interface ListItemView {
}
