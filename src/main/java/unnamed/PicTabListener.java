package unnamed;

/**
 * Listener of a picture category update job, told when the job has run.
 */
public interface PicTabListener {
}
