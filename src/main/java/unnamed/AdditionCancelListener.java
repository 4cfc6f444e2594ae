/*
 * Click handler for the add-link panel's cancel button. It adds nothing; it only tells the host's
 * registered listener to dismiss the panel.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

/**
 * The cancel button of the add-link panel's button bar: closes the panel through the listener
 * its host registered, without adding anything.
 */
final class AdditionCancelListener implements View.OnClickListener {
    final ButtonBar parent;
    final BdHomeAdditionView view;

    AdditionCancelListener(ButtonBar parent, BdHomeAdditionView view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onClick(View clickedView) {
        // The listener is fetched through the ButtonBar's homeView at click time, so a listener
        // registered after construction is still found. When none is registered, the click does
        // nothing.
        AdditionClickListener listener = BdHomeAdditionView.getClickListener(this.parent.homeView);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
