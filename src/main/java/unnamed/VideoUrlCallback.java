/*
 * Receives the result of a video URL lookup: either a found URL or a failure.
 */
package unnamed;

public interface VideoUrlCallback
{

    public abstract void onFailure();

    public abstract void onUrlFound(String s);
}
