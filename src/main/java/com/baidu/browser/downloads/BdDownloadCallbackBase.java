package com.baidu.browser.downloads;

import com.baidu.browser.core.INoProGuard;

import unnamed.DownloadDaemon;
import unnamed.DownloadTask2;
import unnamed.DownloadPlugins;
import unnamed.Logger;

/**
 * this is the one should be implemented by callback.
 */
public abstract class BdDownloadCallbackBase implements INoProGuard {
    /**
     * show complete tip toast.
     */
    private static final boolean sShowToast = true;

    /**
     * this method is called when download ends.
     * @param status download ends of status
     * @param task DownloadTask2
     */
    private final void broadcaseEnd(final int status, final DownloadTask2 task) {
        // The subclass's onEnd runs before the completion tip, so its work happens before the
        // daemon is notified.
        onEnd(status, task);
        if (sShowToast) {
            this.showCompleteTip(status, task);
        }
    }

    /**
     * Invoke the end callback; when no callback is given, an instance is
     * looked up by class name.
     * @param callback BdDownloadCallbackBase
     * @param className String
     * @param arg1 int
     * @param downloadTask DownloadTask2
     */
    public static void callSpecifyClassOnEnd(
            final BdDownloadCallbackBase callback,
            final String className,
            final int arg1,
            final DownloadTask2 downloadTask) {
        // An explicit callback takes precedence; className is only used to look one up when
        // callback is null.
        BdDownloadCallbackBase cb = callback;
        if (callback == null) {
            cb = getSpecifyClassInstance(className);
        }
        // A failed lookup returns null and the end event is silently dropped.
        if (cb != null) {
            cb.broadcaseEnd(arg1, downloadTask);
        }
    }

    /**
     * @param className String
     * @param downloadTask DownloadTask2
     * @return BdDownloadCallbackBase
     */
    public static BdDownloadCallbackBase callSpecifyClassOnStart(
            final String className,
            final DownloadTask2 downloadTask) {
        // A new instance is created on every start call; the caller must keep the returned object
        // and pass it to callSpecifyClassOnEnd if the same instance should get onEnd.
        BdDownloadCallbackBase cb = null;
        cb = getSpecifyClassInstance(className);
        if (cb != null) {
            cb.onStart();
        }
        return cb;
    }

    /**
     * Show complete tip upon end, sub-class could override method to change
     * instruction.
     *
     * @param status int
     * @param downloadTask DownloadTask2
     */
    protected void showCompleteTip(final int status, final DownloadTask2 downloadTask) {
        DownloadDaemon.getInstance().startDownloadNotice(status, downloadTask.filePath,
                downloadTask.rowId);
    }

    /**
     * Just notify complete notification, without notifying the speed observer.
     * @param status StatusCode code returned by sereve
     * @param downloadTask DownloadTask2
     */
    public void showCompleteTipWithoutNotifySpeedObserver
    (final int status, final DownloadTask2 downloadTask) {
        DownloadDaemon.getInstance().handleDownloadStarted(status, downloadTask.filePath,
                downloadTask.rowId, false);
    }

    /**
     * Default callback class name, used when no matching callback is found.
     */
    private static String callDefaultName = BdDownloadDefaultCallBack.class.getName();

    /**
     * using a string to find the first qualified callback class name.
     * @param className String
     * @return String
     */
    private static String findFirstMatchedClassString(final String className) {
        // A null name matches nothing, so the default callback class will be used.
        if (className == null) {
            return null;
        }
        // PLUGIN_NAMES and CALLBACK_CLASS_NAMES are read as parallel arrays: the index of the
        // matching name selects the callback class, so both must keep the same order and length.
        String[] supportedClassNames = DownloadPlugins.pluginNames;
        for (int i = 0; i < supportedClassNames.length; i++) {
            // Use case-insensitive matching of class names.
            if (supportedClassNames[i].equalsIgnoreCase(className)) {
                // The first case-insensitive match wins, so later duplicates in PLUGIN_NAMES are
                // never reached.
                return DownloadPlugins.pluginCallbacks[i];
            }
        }
        return null;
    }

    /**
     * @param className String
     * @return Object
     */
    private static Object getClassInstance(final String className) {
        // Returns null when the class cannot be found or instantiated; the exception is only
        // printed. newInstance needs a no-argument constructor accessible from here.
        Object obj = null;
        try {
            Class<?> clazz = Class.forName(className);
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * @param className String
     * @return BdDownloadCallbackBase
     */
    private static BdDownloadCallbackBase getSpecifyClassInstance(final String className) {
        String filteredName = findFirstMatchedClassString(className);
        // Falls back to the default callback class when the name is not among the supported
        // plugins.
        String calledName = callDefaultName;
        if (filteredName != null) {
            calledName = filteredName;
        }
        Object obj = BdDownloadCallbackBase.getClassInstance(calledName);
        // The cast throws ClassCastException if the resolved class does not extend
        // BdDownloadCallbackBase.
        return (BdDownloadCallbackBase) obj;
    }

    /**
     * left for sub-class to override for more and fine-grained actions.
     * @param status int
     * @param downloadTask DownloadTask2
     */
    public abstract void onEnd(final int status, final DownloadTask2 downloadTask);

    /**
     * left for sub-class to override for more and fine-grained actions.
     */
    public abstract void onStart();

    /**
     * Called while data arrives; sub-classes override it to show progress.
     * @param prog bytes received so far
     * @param total total bytes, -1 or 0 when unknown
     */
    public void onProgressChanged(final long prog, final long total) {
    }

    /**
     * Simply show requesting result, for debugging purpose.
     */
    static class SimpleToastCallback extends BdDownloadCallbackBase {
        /**
         * does nothing.
         */
        @Override
        public void onStart() {
        }

        /**
         * override for visual feedback.
         * @param status int
         * @param downloadTask DownloadTask2
         */
        @Override
        public void onEnd(final int status, final DownloadTask2 downloadTask) {
            String toastString = status + " : " + downloadTask.filePath
                    + " | " + downloadTask.uri;
            Logger.error(toastString);
            DownloadDaemon.getInstance().showToastText(toastString);
        }
    }
}
