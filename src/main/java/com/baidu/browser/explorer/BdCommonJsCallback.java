/*
 * A single instance, created lazily, receives page events through onWebpageEvent. It passes each
 * event to the statistics manager with the type as text and the JSON, using an empty string when
 * the JSON is null, and always answers the page with "true".
 */
package com.baidu.browser.explorer;

import unnamed.StatisticsManager;

/**
 * Answers the events pages report through the common JS bridge ("onWebpageEvent"): each event is
 * counted with its type and data, and the page is told it was received.
 */
public final class BdCommonJsCallback {

    private static BdCommonJsCallback instance;

    private BdCommonJsCallback() {
    }

    public static synchronized BdCommonJsCallback getInstance() {
        if (instance == null) {
            instance = new BdCommonJsCallback();
        }
        return instance;
    }

    /**
     * Returns "true" to the page once the event is recorded.
     */
    public final String onWebpageEvent(int type, String json) {
        StatisticsManager.getInstance().sendStatistics("020204", String.valueOf(type),
                json != null ? json : "");
        return "true";
    }
}
