/*
 * Severity levels that Logger maps to the matching android.util.Log calls.
 */
package unnamed;

enum LogLevel {
    DEBUG,
    ERROR,
    INFO,
    VERBOSE,
    WARN
}
