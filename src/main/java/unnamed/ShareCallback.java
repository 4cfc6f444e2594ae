package unnamed;

/**
 * What a ShareDialog2 is given to report to; the dialog calls nothing on it.
 */
public interface ShareCallback {
}
