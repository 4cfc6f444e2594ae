package unnamed;

/**
 * The party ReadModeController hands read-mode work to; its callers use no members yet.
 */
public interface ReadModeDelegate {
}
