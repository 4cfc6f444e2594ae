/*
 * Three setting categories: general, download and other.
 */
package unnamed;

public enum SettingCategory {
    general,
    download,
    other
}
