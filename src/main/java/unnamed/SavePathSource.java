package unnamed;

/**
 * Three possible sources of a save path: DEFAULT, SETTING and FILEEXPLORE.
 */
public enum SavePathSource {
    DEFAULT, SETTING, FILEEXPLORE;

    private SavePathSource() {
    }
}
