/*
 * Lazily created shared instance holding a read mode delegate that callers assign and read
 * directly.
 */
package unnamed;

public final class ReadModeController {
    private static ReadModeController instance;
    public ReadModeDelegate delegate;

    public static ReadModeController getInstance() {
        if (instance == null) {
            instance = new ReadModeController();
        }
        return instance;
    }
}
