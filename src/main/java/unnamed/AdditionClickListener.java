/*
 * Single-event callback that the host of the add-link panel implements to learn the panel wants to
 * close.
 */
package unnamed;

/**
 * Told by the add-link panel (BdHomeAdditionView) that it is done, so its host can close it.
 */
public interface AdditionClickListener {

    public void onDismiss();
}
