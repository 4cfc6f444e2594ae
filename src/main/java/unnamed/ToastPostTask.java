/*
 * Short-lived background job that posts a ToastDisplayTask, carrying this message and duration, to
 * the helper's main-looper handler.
 */
package unnamed;

final class ToastPostTask implements Runnable {
    final ToastHelper owner;
    final String message;
    final int duration;

    ToastPostTask(ToastHelper owner, String s, int i) {
        this.owner = owner;
        this.message = s;
        this.duration = i;
    }

    @Override
    public final void run() {
        owner.handler.post(new ToastDisplayTask(this));
    }
}
