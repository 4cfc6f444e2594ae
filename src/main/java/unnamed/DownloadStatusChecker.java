/*
 * Sorts integer download status codes by numeric range; check and isFailure are aliases of
 * isCompleted and isError.
 */
package unnamed;

/**
 * Meaning of the status codes a download ends with: 2xx success, 4xx/5xx failure (HTTP codes
 * and the 49x codes of DownloadThread), 19x still pending (193 paused or waiting to retry).
 */
public final class DownloadStatusChecker {

    private DownloadStatusChecker() {
    }

    /**
     * Whether the download has finished, with success or failure: the cases that get the
     * finished (or failed) notification, the completion toast and sound.
     */
    public static boolean check(int status) {
        return isCompleted(status);
    }

    public static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isFailure(int status) {
        return isError(status);
    }

    /**
     * 19x: the transfer stopped but the task goes on (paused, waiting for the network or a
     * retry), so its partial file is kept.
     */
    public static boolean isInterrupted(int status) {
        return status >= 190 && status < 200;
    }

    /**
     * Success or failure: the task is over and leaves the list of running downloads.
     */
    public static boolean isCompleted(int status) {
        // Codes in neither range count as not completed. 193 is interrupted, while codes from 100
        // to 189, 3xx and 600 and above fall into no category at all.
        return isSuccess(status) || isError(status);
    }
}
