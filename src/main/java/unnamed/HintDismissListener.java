/*
 * Callback interface with a single no-argument notice, sent once the hint is gone.
 */
package unnamed;

/**
 * Told when the read-later hint (BdHintView) goes away.
 */
public interface HintDismissListener {

    void onDismiss();
}
