/*
 * Holds one page's selection state. It keeps the view the selection is made in, the system
 * clipboard looked up once from that view's context in the constructor, and the fields
 * selectedText and copying, which other code reads and writes directly. finishSelection acts only
 * when the view is a BdWebView and does nothing for any other view.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;

/**
 * Text selection state of a page's web view: the text selected so far, the clipboard it is copied
 * to and whether a copy is running. The explore view keeps selectedText up to date; the selection
 * menu (ClearFocusMenu) copies, shares or searches it and then finishes the selection.
 */
public final class WebSelector {
    public final View selectionView;
    public final ClipboardManager clipboard;
    public String selectedText;
    public boolean copying;

    public WebSelector(View selectionView) {
        this.selectionView = selectionView;
        // The clipboard service is fetched once here and reused for every copy, so the view must
        // already have a context at construction.
        this.clipboard = (ClipboardManager) selectionView.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Ends the selection mode of the web view.
     */
    public final void finishSelection() {
        Object view = selectionView;
        if (view instanceof BdWebView) {
            ((BdWebView) view).finishSelection();
        }
    }
}
