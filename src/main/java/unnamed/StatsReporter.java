/*
 * Static helpers with no state; each sends one fixed action or event to the StatisticsManager
 * singleton and returns.
 */
package unnamed;

/**
 * Records the user's navigation actions from the toolbars and gestures as statistics events.
 */
public final class StatsReporter {

    private StatsReporter() {
    }

    /**
     * The forward button moved to the next page.
     */
    public static void recordForward() {
        StatisticsManager.getInstance().recordAction(BrowserAction.FORWARD);
    }

    /**
     * A horizontal swipe moved back or forward.
     */
    public static void recordNavigation() {
        // Sent as a named event rather than a BrowserAction, and one name covers both back and
        // forward.
        StatisticsManager.getInstance().recordEvent("swipe_navigation");
    }

    /**
     * The full-screen toolbar's exit button left full screen.
     */
    public static void reportExitFullScreen() {
        StatisticsManager.getInstance().recordAction(BrowserAction.FULLSCREEN);
    }
}
