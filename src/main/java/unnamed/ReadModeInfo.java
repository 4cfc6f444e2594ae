/*
 * Mutable read mode state for a page: detection status, start and end positions, flags, nesting
 * depth and page details.
 */
package unnamed;

public final class ReadModeInfo {
    public boolean enabled = true;
    public boolean failed = false;
    public boolean finished = false;
    /**
     * -1 marks a position that has not been set yet.
     */
    public int startPos = -1;
    public int endPos = -1;
    ReadModeSite site = ReadModeSite.READMODE_SITE_NONE;
    public ReadModeStatus status = ReadModeStatus.READMODE_NONE;
    private int tagIndex = -1;
    public int depth = 0;
    public String title = null;
    public String url = null;

    /**
     * Restores the detection state to its initial values, but leaves site, title and url
     * unchanged.
     */
    public final void reset() {
        this.status = ReadModeStatus.READMODE_NONE;
        this.startPos = -1;
        this.endPos = -1;
        this.finished = false;
        this.failed = false;
        this.enabled = true;
        this.tagIndex = -1;
        this.depth = 0;
    }

    public final boolean isDetected() {
        return this.status == ReadModeStatus.READMODE_DETECTED;
    }
}
