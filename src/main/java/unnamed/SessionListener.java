/*
 * Listener contract for pause, resume and release callbacks on top of BaseListener.
 */
package unnamed;

public interface SessionListener extends BaseListener {
    public abstract void pause();

    public abstract void resume();

    public abstract void release();
}
