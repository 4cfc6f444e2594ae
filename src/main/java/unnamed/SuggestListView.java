/*
 * ListView owned by a BdListbox that turns off over-scroll from API level 9 on. It logs an
 * IllegalStateException thrown during child layout instead of letting it propagate.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.ListView;

import com.baidu.browser.core.ui.BdListbox;

public final class SuggestListView extends ListView {

    public SuggestListView(BdListbox bdlistbox, Context context1) {
        super(context1);
        listbox = bdlistbox;
        // Over-scroll modes exist from API 9; mode 2 is OVER_SCROLL_NEVER.
        if (android.os.Build.VERSION.SDK_INT >= 9)
            setOverScrollMode(2);
    }

    @Override
    protected final void layoutChildren() {
        try {
            // On an IllegalStateException the error is logged, so this layout pass ends without
            // rethrowing.
            super.layoutChildren();
        } catch (IllegalStateException illegalstateexception) {
            Logger.error("Catched BdSuggestList exception!!!");
        }
    }

    final BdListbox listbox;
}
