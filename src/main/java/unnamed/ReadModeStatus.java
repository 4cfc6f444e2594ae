/*
 * Detection states for read mode; ReadModeInfo starts and resets at READMODE_NONE.
 */
package unnamed;

public enum ReadModeStatus {
    READMODE_NONE,
    READMODE_NOT_DETECT,
    READMODE_DETECTED,
    READMODE_TAG_EXCEPTION
}
