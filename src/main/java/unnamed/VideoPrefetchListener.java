package unnamed;

/**
 * Handed to ViewCountRequest with a view count report. The report's answer carries nothing a
 * caller acts on, so the listener declares no callbacks; it only ties the report to its sender.
 */
public interface VideoPrefetchListener {
}
