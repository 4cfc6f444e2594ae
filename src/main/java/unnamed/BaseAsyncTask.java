/*
 * Adapts the platform's untyped AsyncTask to String arguments and String results.
 * execute(String...) hands its String[] on as the Object[] parameters. The Object overrides cast
 * the values back and dispatch to the String overloads, which subclasses override. The extra named
 * steps are hooks that return null or do nothing unless a subclass overrides them and calls them
 * itself. A task started with an Object[] that is not a String[] fails the cast in doInBackground.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base of the app's background tasks: String parameters and result, Integer progress.
 *
 * Most subclasses override doInBackground(Object[]), onPostExecute(Object) and
 * onProgressUpdate(Object[]) themselves and hand the typed values on to a step of their own
 * name; the steps they name are declared here so they can override and call up to them. A
 * subclass that keeps the Object forms gets doInBackground(String...) and onPostExecute(String).
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * Context the task was built with, kept for subclasses for the task's whole life.
     */
    protected final Context context;

    public BaseAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Runs the task with String parameters. The array handed to the background step is this
     * String[] (an empty one for no arguments), so subclasses can cast it back to String[].
     */
    public final AsyncTask<Object, Object, Object> execute(String... params) {
        // The cast makes the String[] itself the varargs array, so the background step receives
        // this very array.
        return super.execute((Object[]) params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast selects the String... overload. Passed as a plain Object[], the call would
        // resolve to this same method and recurse. It runs on the background thread, so the String
        // step does too.
        return doInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after the background step. The cast picks the String overload; a
        // null result passes through as null, and a non-String result throws ClassCastException.
        onPostExecute((String) result);
    }

    // Background step, under the names the subclasses give it. Each gives no result here.

    protected String doInBackground(String... params) {
        // Default background step: returns null, so a task that overrides nothing delivers null to
        // onPostExecute(String).
        return null;
    }

    protected String runInBackground(String... params) {
        return null;
    }

    protected String initInBackground(String... params) {
        return null;
    }

    protected String fetch(String... params) {
        return null;
    }

    protected String computeScroll(String... params) {
        return null;
    }

    protected String copyDefaultWallpapers(String... params) {
        return null;
    }

    protected String doCheckUpdate(String... params) {
        return null;
    }

    // Result step, run on the main thread, under the names the subclasses give it.

    protected void onPostExecute(String result) {
    }

    protected void onTaskResult(String result) {
    }

    protected void handleInitResult(String result) {
    }

    protected void finishStartup(String result) {
    }

    protected void deliverResult(String result) {
    }

    protected void showInstallDialog(String result) {
    }

    protected void applyScroll(String result) {
    }

    // Progress step, run on the main thread for the Integer[] that publishProgress is given.

    protected void handleProgress(Integer... values) {
    }
}
