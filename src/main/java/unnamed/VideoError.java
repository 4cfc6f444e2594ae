/*
 * Lists the kinds of error a video operation can report.
 */
package unnamed;

public enum VideoError
{
    ERROR_RUN_EXCEPTION,
    ERROR_RUN_STOP,
    ERROR_HTTP,
    ERROR_REDIRECT,
    ERROR_MALFORMEDURL,
    ERROR_CONNECT_TIMEOUT,
    ERROR_IO,
    ERROR_UNKNOWN
}
