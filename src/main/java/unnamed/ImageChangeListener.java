package unnamed;

/**
 * Listener a ScaleImageView can be given for changes of its image.
 */
public interface ImageChangeListener {
}
