/*
 * Holds process-wide static values: two host names kept as constants, plus mutable counters and
 * flags that start at 0, false or, for mode, 1.
 */
package unnamed;

public final class HostConfig {
    public static final CharSequence wapHost = "wap.baidu.com";
    public static final CharSequence mobileHost = "m.baidu.com";
    public static int pageCount = 0;
    public static boolean isEnabled = false;
    public static int mode = 1;
    public static int subMode = 0;
    public static int subState = 0;
}
