package unnamed;

/**
 * Kind of tab animation in progress; UNDEFINED means none applies.
 */
public enum TabAnimationState {
    // Animating state undefined
    UNDEFINED,
    // Animation for new tab
    CREATE,
    // Animation for close tab
    CLOSE,
    // Base animation for horizontal move
    HORIZONTAL,

}
