/*
 * Shows the saved offline pages from ArchiveStore as a list, with an empty-state view stacked in
 * the same frame. Tapping a row opens the page, and long-pressing opens a three-item pop menu. The
 * chosen menu id comes back through onSizeChanged2, which shares the long-pressed row with the pop
 * menu through selectedPosition. The static accessors give the delete tasks and the dialog
 * listener access to the list, loader, adapter and selection. updateVisibility switches between
 * list and empty view based on the item count.
 */
package com.baidu.browser.favorite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ArchiveEntry;
import unnamed.ArchiveStore;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.OfflineDeleteAllTask;
import unnamed.OfflineDeleteNextTask;
import unnamed.OfflineDialogClickListener;
import unnamed.OfflineListAdapter;
import unnamed.OfflinePageManager;
import unnamed.PositionListener;
import unnamed.ShareManager;

public class OfflineReader extends FrameLayout implements
        AdapterView.OnItemClickListener, PositionListener, AdapterView.OnItemLongClickListener {
    /**
     * Index of the row last long-pressed, read by the share action; it stays -1 until the first
     * long press.
     */
    private int selectedPosition = -1;
    /**
     * The same list object is handed to the adapter, so replacing it means calling
     * adapter.setItems again, as reloadItems does.
     */
    private ArrayList items;
    private Context context;
    private OfflineListAdapter adapter;
    private ListView listView;
    private View emptyView;
    /**
     * Created during field initialization, so it takes whatever BrowserFrame.instance holds when
     * this view is constructed.
     */
    private OfflinePageManager loader = new OfflinePageManager(BrowserFrame.instance);

    public OfflineReader(Context context) {
        this(context, null);
    }

    public OfflineReader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineReader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        listView = new ListView(context);
        listView.setFastScrollEnabled(true);
        listView.setDivider(getResources().getDrawable(R.drawable.drawable_favorite_item_divider));
        listView.setDividerHeight(1);
        listView.setSelector(getContext().getResources()
                .getDrawable(R.drawable.drawable_panel_cell_press));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list and the empty view both fill the frame and overlap; only their visibility
        // decides which one is seen.
        addView(listView, params);

        emptyView = LayoutInflater.from(context).inflate(
                R.layout.framework_empty_offline_favorite, null, false);
        // Starts hidden; only updateVisibility changes it afterwards.
        emptyView.setVisibility(View.GONE);
        addView(emptyView, params);
        items = ArchiveStore.getInstance().getAll();
        adapter = new OfflineListAdapter(this, context);
        adapter.setItems(items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    public static void updateVisibility(OfflineReader reader) {
        // With items.size() 3 the list shows, and with 0 the empty view replaces it.
        if (reader.items.size() > 0) {
            reader.listView.setVisibility(View.VISIBLE);
            reader.emptyView.setVisibility(View.GONE);
        } else {
            reader.listView.setVisibility(View.GONE);
            reader.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static void startLoadTask(OfflineReader reader) {
        OfflineDeleteAllTask task = new OfflineDeleteAllTask(reader);
        task.execute();
    }

    /**
     * Re-reads the whole store and pushes the new list to the adapter, so rows removed or added
     * elsewhere show up.
     */
    public final void reloadItems() {
        items = ArchiveStore.getInstance().getAll();
        adapter.setItems(items);
    }

    @Override
    public final void onSizeChanged2(int w, int h) {
        // Ids 0, 1 and 2 match the share, delete and delete-all items that onItemLongClick adds to
        // the menu.
        ArchiveEntry item;
        // The second argument is the id of the chosen pop menu item
        switch (h) {
            case 0:
                // The bounds check covers a list that has shrunk since the long press.
                if (selectedPosition < items.size()) {
                    item = (ArchiveEntry) items.get(selectedPosition);
                } else {
                    item = null;
                }
                if (item != null) {
                    ShareManager.getInstance().init(context, item.title,
                            item.url, null, 0);
                }
                break;
            case 1:
                OfflineDeleteNextTask nextTask = new OfflineDeleteNextTask(
                        this);
                nextTask.execute();
                break;
            case 2:
                // Delete-all first asks for confirmation; only the positive button passes control
                // to OfflineDialogClickListener, and cancel just closes the dialog.
                CustomAlertDialog alertDialog = new CustomAlertDialog(
                        context);
                alertDialog.setTitle(R.string.part_library_prompt);
                alertDialog.setMessage(R.string.offline_cache_clear_confirm);
                alertDialog.setPositiveButton(R.string.str_ok,
                        new OfflineDialogClickListener(this));
                alertDialog.setNegativeButton(R.string.str_cancel, null);
                alertDialog.applyParams();
                alertDialog.show();
                break;
            default:
                break;
        }
        // The menu is dismissed after every choice, including ids that no case handles.
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View target, int i, long l) {
        ArchiveEntry item = null;
        if (i < adapter.getItems().size()) {
            item = (ArchiveEntry) adapter.getItems().get(i);
        }
        // The entry is marked as read before it is opened.
        ArchiveStore.getInstance().markReaded(item.url);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File aFile = new File(item.filePath);
        // A local copy is preferred; when its file is gone, the entry's web URL is loaded and the
        // file-not-exist string is passed to BrowserActivity.runQtSafely.
        if (aFile.exists()) {
            uri = Uri.fromFile(aFile);
        } else {
            uri = Uri.parse(item.url);
            BrowserActivity.runQtSafely(getResources().getString(R.string.str_favorite_file_not_exist));
        }
        String urlStr = uri.toString();
        BrowserFrame.instance.loadUrl(urlStr);
        BrowserFrame.instance.dismissPopupView();
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View target, int i, long l) {
        // Stored before the menu is shown, so the share action can later find the row that was
        // pressed.
        selectedPosition = i;
        ArchiveEntry af = null;
        if (i < adapter.getItems().size()) {
            af = (ArchiveEntry) adapter.getItems().get(i);
        }
        BdFramePopMenu popMenu = new BdFramePopMenu(context);
        popMenu.setPopMenuClickListener(this);
        popMenu.addItem(new BdFramePopMenuItem(context, R.drawable.framework_context_menu_share, R.string.part_library_share, 0));
        popMenu.addItem(new BdFramePopMenuItem(context, R.drawable.framework_context_menu_delete, R.string.part_library_prompt, 1));
        popMenu.addItem(new BdFramePopMenuItem(context, R.drawable.framework_context_menu_delete, R.string.offline_cache_delete_all, 2));
        BrowserFrame.instance.getPopMenuLayout().showPopMenu(popMenu, target);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    public static ArrayList getItems(OfflineReader reader) {
        return reader.items;
    }

    public static OfflinePageManager getLoader(OfflineReader reader) {
        return reader.loader;
    }

    public static OfflineListAdapter getAdapter(OfflineReader reader) {
        return reader.adapter;
    }

    public static int getSelectedPosition(OfflineReader reader) {
        return reader.selectedPosition;
    }
}
