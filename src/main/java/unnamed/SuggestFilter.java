/*
 * Filter tied to a BdEditbox. Filtering returns null when the edit text lacks focus; otherwise it
 * passes the constraint to BdEditbox.buildBoundary and returns a FilterResults with no fields set.
 * Publishing calls BdEditbox.doNothing only for non-null results.
 */
package unnamed;

import android.widget.Filter;

import com.baidu.browser.core.ui.BdEditbox;

public final class SuggestFilter extends Filter {

    private SuggestFilter(BdEditbox editbox) {
        super();
        editbox2 = editbox;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public SuggestFilter(BdEditbox editbox, byte b) {
        this(editbox);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence boundary) {
        if (!BdEditbox.getEditTextOf(editbox2).isFocused())
        {
            return null;
        } else
        {
            FilterResults filterresults = new FilterResults();
            BdEditbox.buildBoundary(boundary);
            return filterresults;
        }
    }

    @Override
    protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
        if (filterresults != null) {
            BdEditbox.doNothing();
        }
    }

    final BdEditbox editbox2;
}
