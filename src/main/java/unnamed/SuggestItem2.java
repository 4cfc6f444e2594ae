/*
 * Mutable record: text and itemView are public and set after construction, while the editbox it
 * belongs to is fixed by the constructor.
 */
package unnamed;

import com.baidu.browser.core.ui.BdDropDownListboxItem;
import com.baidu.browser.core.ui.BdEditbox;

/**
 * One suggestion of a BdEditbox drop-down: its text and the row view currently showing it.
 */
public final class SuggestItem2 implements NaviNode {
    public String text;

    public BdDropDownListboxItem itemView;

    final BdEditbox editbox;

    public SuggestItem2(BdEditbox editbox) {
        this.editbox = editbox;
    }
}
