/*
 * Adapter for a BdEditbox's drop-down suggestions. getDropDownView creates the drop-down on its
 * first call, sets its background and binds this adapter; later calls return the same drop-down.
 * reloadItems rebuilds the entries from the current edit text followed by five fixed strings.
 * getView builds a fresh BdDropDownListboxItem for each position, stores it on the SuggestItem2
 * and makes that item its listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.core.ui.BdDropDownListboxItem;
import com.baidu.browser.core.ui.BdEditbox;
import com.baidu.browser.core.ui.BdEditbox.BdDropDownListbox;

import java.util.ArrayList;
import java.util.List;

public final class SuggestAdapter2 extends AdapterBase {
    
    /**
     * Untyped list of SuggestItem2; reloadItems clears and refills it, and getView casts entries
     * back.
     */
    private List items = new ArrayList();
    final BdEditbox editbox;
    
    public SuggestAdapter2(BdEditbox editbox2) {
        editbox = editbox2;
    }

    public final View getDropDownView(Context context) {
        if (BdEditbox.getDropDownListboxOf(editbox) == null)
        {
            // editbox.new is needed because BdDropDownListbox is an inner class bound to this edit
            // box.
            BdEditbox.attachDropDownListbox(editbox, editbox.new BdDropDownListbox(context));
            BdEditbox.getDropDownListboxOf(editbox).setBackgroundResource(2130838517);
            
            if (BdEditbox.getDropDownListboxOf(editbox) != null)
                BdEditbox.getDropDownListboxOf(editbox).bindAdapter(this);
        }
        return BdEditbox.getDropDownListboxOf(editbox);
    }

    public final void reloadItems() {
        items.clear();
        String s = BdEditbox.getEditTextOf(editbox).getText().toString();
        
        // Typed text goes first only when it is not blank: "  " adds nothing, while "ab" makes six
        // entries.
        if (!"".equals(s.trim())) {
            SuggestItem2 item = new SuggestItem2(editbox);
            item.text = s;
            items.add(item);
        }
        // The five fixed entries are always added, so after reloadItems the list holds five or six
        // items.
        SuggestItem2 item1 = new SuggestItem2(editbox);
        item1.text = "\u793a\u4f8b\u624b\u673a\u6d4f\u89c8\u5668";
        items.add(item1);
        SuggestItem2 item2 = new SuggestItem2(editbox);
        item2.text = "QQ\u624b\u673a\u6d4f\u89c8\u5668";
        items.add(item2);
        SuggestItem2 item3 = new SuggestItem2(editbox);
        item3.text = "UC\u624b\u673a\u6d4f\u89c8\u5668";
        items.add(item3);
        SuggestItem2 item4 = new SuggestItem2(editbox);
        item4.text = "\u8ff7\u4eba\u624b\u673a\u6d4f\u89c8\u5668";
        items.add(item4);
        SuggestItem2 item5 = new SuggestItem2(editbox);
        item5.text = "\u9068\u6e38\u624b\u673a\u6d4f\u89c8\u5668";
        items.add(item5);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SuggestItem2 item = (SuggestItem2) items.get(i);
        Context context = editbox.getContext();
        // The recycled view argument is ignored. A new item view is built on every call and
        // replaces the one stored on the SuggestItem2.
        item.itemView = new BdDropDownListboxItem(context);
        item.itemView.setText(item.text);
        if (item.itemView != null)
            item.itemView.setListener(item);
        return item.itemView;
    }
}
