/*
 * Queues usage statistics events through one lazily created instance. init sets up the shared
 * AppContext and its cache update manager, then takes that manager's cache store as the sender.
 * Each record method maps to a fixed event id and calls sendStatistics, which builds a JSON event
 * and adds it to the sender only when the user joined the plan. update saves the queued events.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public final class StatisticsManager {

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static StatisticsManager getInstance() {
        if (StatisticsManager.instance == null) {
            StatisticsManager.instance = new StatisticsManager();
        }
        return StatisticsManager.instance;
    }

    public final void recordIntEvent(int nid) {
        this.sendStatistics("100502", String.valueOf(nid));
    }

    /**
     * Must run before events are recorded, because sendStatistics drops every event until the
     * sender is set here. The version string from appendParams becomes the cache manager's
     * lastVersion before the manager loads its store and reporter, refreshes its state, launches
     * the update and restarts its size checker.
     */
    public final void init(final Context ctx, final String state) {
        AppContext.getInstance().init(ctx, ConfigManager2.getDataDir(), AppVersionState.getInstance().isOutsideUpgraded());
        this.context = ctx;
        final UrlParamsBuilder reader = AppContext.getInstance().getUrlBuilder();
        final String version = reader.appendParams(ctx, state, "j2", false);
        final CacheUpdateManager intance = AppContext.getInstance().getCacheUpdateManager();
        intance.context = this.context;
        intance.lastVersion = version;
        intance.cacheStore.load();
        intance.reporter.load();
        intance.refreshState(this.context);
        intance.launchUpdate(this.context);
        intance.sizeChecker.restart();
        // The sender is the same cache store that was loaded above.
        this.sender = AppContext.getInstance().getCacheUpdateManager().cacheStore;
        // join_plan defaults to true, so events are queued unless the user has turned the
        // preference off.
        this.joinPlan = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("join_plan", true);
        this.initialized = true;
    }

    public final void recordEvent(String evm) {
        this.sendStatistics("010101", evm);
    }

    public final void recordEventWithValue(String event, byte evv) {
        // The byte is appended after "$$"; for example, event "a" with value 3 gives "a$$3".
        this.sendStatistics("030102", event + "$$" + String.valueOf(evv));
    }

    /**
     * With one or more values the event is built by createEvent, and with none or null by
     * createRecord. Nothing happens before init or when the user has left the plan.
     */
    public final void sendStatistics(String eventId, String... vals) {
        if (this.sender != null && this.joinPlan) {
            JSONObject obj;
            if (vals != null && vals.length > 0) {
                obj = StatisticsManager2.createEvent(eventId, vals);
            } else {
                obj = StatisticsManager2.createRecord(eventId);
            }
            this.sender.add(obj);
            Logger.warn("statistics data: " + eventId);
        }
    }

    public final void recordAction(BrowserAction action) {
        String v3 = null;
        // FORWARD through READLATER map in order to ids 240112 to 240122; any other action leaves
        // v3 null.
        switch (action) {
            case FORWARD:
                v3 = "240112";
                break;
            case BACKWARD:
                v3 = "240113";
                break;
            case REFRESH:
                v3 = "240114";
                break;
            case HOME:
                v3 = "240115";
                break;
            case CLOSETAB:
                v3 = "240116";
                break;
            case NEWTAB:
                v3 = "240117";
                break;
            case NIGHT:
                v3 = "240118";
                break;
            case INCOGNITO:
                v3 = "240119";
                break;
            case FULLSCREEN:
                v3 = "240120";
                break;
            case BOOKMARK:
                v3 = "240121";
                break;
            case READLATER:
                v3 = "240122";
                break;
            default:
                break;
        }
        this.sendStatistics(v3, new String[0]);
    }

    public final void recordExit() {
        this.sendStatistics("000016", new String[0]);
    }

    public final void recordTabCount(int tabCount) {
        this.sendStatistics("050150", String.valueOf(tabCount));
    }

    public final void recordSearch(String keyword) {
        this.sendStatistics("010103", keyword);
    }

    public final void recordMenuOpen() {
        this.sendStatistics("120103", new String[0]);
    }

    public final void recordTabClose(int tabCount) {
        this.sendStatistics("050151", String.valueOf(tabCount));
    }

    public final void recordUrl(String url) {
        this.sendStatistics("020202", url);
    }

    public final void recordSettingsOpen() {
        this.sendStatistics("500103", new String[0]);
    }

    public final void recordShare(String type) {
        this.sendStatistics("030103", type);
    }

    public final void recordHistoryOpen() {
        this.sendStatistics("510101", new String[0]);
    }

    public final void recordHistoryEvent(String event) {
        this.sendStatistics("510105", event);
    }

    public final void recordBookmarkOpen() {
        this.sendStatistics("510102", new String[0]);
    }

    /**
     * Writes the events queued so far to the statistics cache file.
     */
    public static void update() {
        // Does nothing when no instance exists or init has not set the sender.
        if (instance != null && instance.sender != null) {
            instance.sender.save();
        }
    }

    /**
     * context and sender are set by init, and initialized becomes true only at the end of init.
     */
    Context context;
    StatisticsManager2 sender;
    boolean initialized;
    private static StatisticsManager instance;
    private boolean joinPlan;
    private final String separator;

    /**
     * Private, so instances come only from getInstance; joinPlan stays false until init reads the
     * preference.
     */
    private StatisticsManager() {
        super();
        this.initialized = false;
        this.separator = "$$";
        this.joinPlan = false;
    }
}
