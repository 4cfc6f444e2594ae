/*
 * The suggestion list is read once per click and kept for the dialog, so the index picked always
 * refers to the list that was shown. Elements are cast to String, so the list must hold only
 * strings.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.browser.searchbox.BdSearchBoxUrlbar;

import java.util.List;

/**
 * A tap on the tip next to the urlbar lists all the suggestions the tip was made from, with the
 * current one checked. Picking another puts it in the tip and loads it, like the first one was.
 */
public final class TipClickListener implements View.OnClickListener {
    final BdSearchBoxUrlbar urlbar;

    public TipClickListener(BdSearchBoxUrlbar urlbar) {
        this.urlbar = urlbar;
    }

    @Override
    public final void onClick(View view) {
        final List suggestions = BdSearchBoxUrlbar.getSuggestions(this.urlbar);
        if (suggestions == null || suggestions.isEmpty()) {
            return;
        }
        String[] items = new String[suggestions.size()];
        for (int i = 0; i < items.length; i++) {
            // Trimmed for display here and again when chosen, so the tip and the load use the same
            // text the list showed.
            items[i] = ((String) suggestions.get(i)).trim();
        }
        new AlertDialog.Builder(BdSearchBoxUrlbar.getHostContext(this.urlbar))
                .setSingleChoiceItems(items, BdSearchBoxUrlbar.getSelectedIndex(this.urlbar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Picking the already checked row only closes the dialog, so the
                                // same query is not loaded twice.
                                if (which == BdSearchBoxUrlbar.getSelectedIndex(urlbar)) {
                                    return;
                                }
                                // The index is stored first, so the next dialog checks this row.
                                BdSearchBoxUrlbar.setSelectedIndex(urlbar, which);
                                String chosen = ((String) suggestions.get(which)).trim();
                                BdSearchBoxUrlbar.getTipTextView(urlbar).setText(chosen);
                                BrowserFrame.instance.loadSearchUrl(chosen);
                            }
                        })
                .show();
    }
}
