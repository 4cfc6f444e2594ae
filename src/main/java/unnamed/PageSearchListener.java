package unnamed;

/**
 * Page search bar event listener.
 */
public interface PageSearchListener {

    /**
     * Called after the search view has been hidden.
     */
    void onPageSearchExit();

}
