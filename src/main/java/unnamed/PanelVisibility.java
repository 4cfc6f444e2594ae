package unnamed;

/**
 * Callbacks for a panel becoming hidden or shown.
 */
public interface PanelVisibility {
    void onHide();

    void onShow();
}
