/*
 * Has no fields; being Serializable is what lets it travel in intent extras.
 */
package unnamed;

import java.io.Serializable;

/**
 * Names the video card a detail page was opened from. It travels in the page's intent extras and
 * keys the clicks VideoDataManager counts for that card's cached list.
 */
public final class VideoKey implements Serializable {
    /**
     * A fixed value, so a serialized key still reads back after the class is rebuilt.
     */
    private static final long serialVersionUID = 1L;
}
