/*
 * Three read mode setting values, from OFF to ALL_ON.
 */
package unnamed;

public enum ReadModeSetting {
    OFF,
    WAP_ON,
    ALL_ON
}
