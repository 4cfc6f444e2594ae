/*
 * Posts and cancels notifications by tag and id through the system NotificationManager, and
 * records posted ids in a synchronized set. getInstance is synchronized, so only one instance is
 * built even with concurrent first calls.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

import com.baidu.browser.inter.BdApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class NotificationHelper {
    private static NotificationHelper instance;
    private Set notifiedIds;
    public NotificationManager notificationManager;

    private NotificationHelper() {
        this.notifiedIds = Collections.synchronizedSet(new HashSet());
        this.notificationManager = (NotificationManager) BdApplication.getContext()
                .getSystemService("notification");
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    public final void cancelNotification(String tag, int id) {
        try {
            // Any throwable is swallowed, and the id leaves the set only if cancel returned
            // normally. The set is keyed by id alone, so the same id under two tags shares one
            // entry.
            this.notificationManager.cancel(tag, id);
            this.notifiedIds.remove(id);
        } catch (Throwable ignored) {

        }
    }

    /**
     * The id is recorded only after notify returns normally; a failure leaves the set unchanged.
     */
    public final void showNotification(String tag, int id, Notification notification) {
        try {
            this.notificationManager.notify(tag, id, notification);
            this.notifiedIds.add(id);
        } catch (Throwable ignored) {

        }
    }
}
