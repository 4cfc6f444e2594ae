package unnamed;

/**
 * Listener a BdViewAnimator can be given for its view switches.
 */
public interface ViewAnimationListener {
}
