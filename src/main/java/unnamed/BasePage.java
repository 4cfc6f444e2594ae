/*
 * Registers every page module in the shared page list while it is being constructed. The frame can
 * then hand each module a new context through refresh, which also runs its onAttach hook again.
 */
package unnamed;

import android.content.Context;

/**
 * Base of the browser's page modules (home page, address bar, navigation sites, bookmarks,
 * history...). Each module registers itself in AppContextHolder.pages when it is built, and the
 * frame calls refresh on every registered module when it is rebuilt. The lifecycle steps do
 * nothing here; modules override the ones they need.
 */
public abstract class BasePage {
    public Context context;

    public BasePage(Context context) {
        this.context = context;
        // Registration happens before the subclass constructor body runs, so a module is already
        // listed even if its own construction then throws.
        AppContextHolder.getInstance().pages.add(this);
    }

    public void onInit(Context context) {
    }

    public void onAttach(Context context) {
    }

    public void onStart() {
    }

    public void saveState() {
    }

    public void loadHotsite(Context context) {
    }

    /**
     * Called when the frame is rebuilt: the module attaches to the new context.
     */
    public void refresh(Context context) {
        // The field is replaced before onAttach, so the hook sees the new context through the
        // field as well as through its argument.
        this.context = context;
        onAttach(context);
    }
}
