/*
 * Holds the Android log priority and tag that HttpLogInterceptor checks before logging.
 */
package unnamed;

final class LogConfig {
    int level;
    String tag;
}
