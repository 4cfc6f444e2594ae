/*
 * A callback with no arguments, invoked once the text is already empty.
 */
package unnamed;

/**
 * Told by BdEditTextWrapper after its clear button has emptied the text.
 */
public interface ClearListener {

    public void onClear();
}
