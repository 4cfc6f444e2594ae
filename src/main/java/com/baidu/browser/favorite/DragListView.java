/*
 * Shows one folder of a bookmark tree as a custom-drawn list and lets the user open, reorder, move
 * and edit its entries. The tree is read recursively from BookmarkManager into ListItem nodes, and
 * only the children of the current folder are laid out as fixed-height rows and drawn.
 * handleDragTouch takes each touch event plus the current scroll offsets and handles selection,
 * taps and drag-reordering, with DragView drawing the floating row and MyscrollView scrolling it.
 * Long presses go through GestureDetector to popup menus, whose clicks return to onSizeChanged2.
 * Every edit changes both the in-memory tree and BookmarkManager, and setFrame,
 * setBookmarkDragView and setmScroll must be called before touches arrive because those paths use
 * the fields without null checks.
 */
package com.baidu.browser.favorite;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.homepage.AddLinkItemActivity;
import com.baidu.browser.homepage.AddLinkItemFolderActivity;
import com.baidu.browser.inter.BrowserActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BitmapLoader;
import unnamed.BookmarkActionListener;
import unnamed.BookmarkEntry;
import unnamed.BookmarkManager;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.HomePageManager;
import unnamed.ListItem;
import unnamed.Logger;
import unnamed.PositionListener;
import unnamed.RenameClickListener2;
import unnamed.ShareManager;
import unnamed.StatisticsManager;

public class DragListView extends View implements GestureDetector.OnGestureListener, EventListener, PositionListener {
    private Context context;
    /**
     * Row height in pixels. It is the step between row tops in layoutChildren and the extra margin
     * above the clip area in onDraw.
     */
    public int itemSpacing;
    private BookmarkActionListener topView;
    private DragView dragView;
    private GestureDetector gestureDetector;
    /**
     * True from a down press on a row's badge area until up, cancel or a size change. While set,
     * move events reorder rows and events are not passed to the gesture detector.
     */
    private boolean dragMode;
    private long rootId;
    /**
     * Top node with key 0. reloadRoot fills it, and addLink always adds to it whatever folder is
     * shown.
     */
    private ListItem rootItem;
    /**
     * Folder whose children are measured, drawn and hit-tested. It changes on a folder tap,
     * goBack, setCurrentItem and reloadRoot.
     */
    private ListItem currentItem;
    /**
     * Row last pressed or long-pressed. Menu actions, renameItem and updateItem all act on it.
     */
    private ListItem selectedItem;
    private BrowserFrame frame;
    
    private Bitmap linkIcon;
    private Bitmap folderIcon;
    private Bitmap itemBackground;
    private Bitmap ninePatchBitmap;
    private NinePatchDrawable ninePatchDrawable;
    private MyscrollView scrollView;
    
    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
   
        this.context = context;
        // The dimension is cut to a whole pixel count by the int cast.
        this.itemSpacing = (int)getContext().getResources().getDimension(R.dimen.bookmark_history_item_height);
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        
        this.linkIcon = BitmapLoader.loadBitmap(context.getResources(), R.drawable.icon_big);
        this.folderIcon = BitmapLoader.loadBitmap(context.getResources(), R.drawable.list_tab_folder);
        this.itemBackground = BitmapLoader.loadBitmap(context.getResources(), R.drawable.cell_all_background);
        this.ninePatchBitmap = BitmapLoader.loadBitmap(context.getResources(), R.drawable.list_tab_otherpressed);
        NinePatch ninePatch = new NinePatch(ninePatchBitmap, ninePatchBitmap.getNinePatchChunk(), null);
        ninePatchDrawable = new NinePatchDrawable(context.getResources(), ninePatch);
        
        rootItem = new ListItem();
        rootItem.setKey(0);
        
        // Registers for event 1910, which onEventRecieved answers by rebuilding the tree from the
        // store.
        EventCenter.getInstance().register(this, 1910);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Before reloadRoot sets a folder, the default measurement stands. After that, the width
        // comes from the default pass and the height is the total row height plus 5, so 10 rows of
        // 60 px measure 605 px tall.
        if (this.currentItem != null) {
            layoutChildren(currentItem, getMeasuredWidth());
            setMeasuredDimension(currentItem.getDepth(),
                    currentItem.getCount() + 5);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.currentItem != null && this.currentItem.getChildren() != null
                && this.currentItem.getChildren().size() > 0) {
            for (Iterator<ListItem> iterator = this.currentItem.getChildren()
                    .iterator(); iterator.hasNext();) {
                ListItem f = iterator.next();

                // Draws only rows whose top lies between one row above the clip top and the clip
                // bottom, so a row partly scrolled off the top is still drawn. With a clip top of
                // 300 and 60 px rows, rows from y 240 down are drawn.
                if (f.getY() >= canvas.getClipBounds().top
                        - this.itemSpacing
                        && f.getY() <= canvas.getClipBounds().bottom) {
                    f.drawWithBackground(canvas, this.ninePatchDrawable);
                }
            }
        }
    }

    /**
     * Builds the full subtree below parent in one call, because each folder row found starts
     * another query for that folder's own children.
     */
    private void loadChildren(ListItem parent) {
        long parentKey = parent.getKey();

        Cursor cursor = BookmarkManager.getInstance().getChildren(parentKey);
        if (cursor != null) {
            int idIdx = cursor.getColumnIndex("_id");
            int typeIdx = cursor.getColumnIndex("type");
            int titleIdx = cursor.getColumnIndex("title");
            int urlIdx = cursor.getColumnIndex("url");
            int dateIdx = cursor.getColumnIndex("date");
            int parentIdx = cursor.getColumnIndex("parent");

            // Iterators of a CopyOnWriteArrayList work on a snapshot, so loops in onDraw and
            // findItemAt do not fail when moveItem or the add and remove calls change the list.
            List<ListItem> children = new CopyOnWriteArrayList<ListItem>();

            int count = cursor.getCount();
            // The cursor starts before its first row, so each moveToNext reaches the next record,
            // count times in all.
            for (int i = 0; i < count; i++) {
                cursor.moveToNext();
                ListItem item = new ListItem();
                item.setBadge(this.itemBackground);
                item.clearTempBitmap();
                item.setThumbnail(this.ninePatchBitmap);
                item.setParent(parent);
                
                int type = cursor.getInt(typeIdx);
                item.setKey(cursor.getInt(idIdx));
                item.setViewType(type);
                item.setTitle(cursor.getString(titleIdx));
                item.setSubtitle(cursor.getString(urlIdx));
                item.setModifiedTime(cursor.getLong(dateIdx));
                // The parent column is kept in the created-time field. Later code reads it back as
                // the parent key, with 0 meaning the top level.
                item.setCreatedTime(cursor.getLong(parentIdx));
                
                // type 6 is a folder
                if (type == 6) {
                    // Folders are marked loaded, and the rest of the class tests isLoaded to tell
                    // folders from links.
                    item.setLoaded();
                    item.setIcon(this.folderIcon);
                    this.loadChildren(item);
                } else {
                    item.setIcon(this.linkIcon);
                }
                
                children.add(item);
            }
            cursor.close();
            
            // Runs only when a cursor came back; with a null cursor the parent keeps its old
            // children.
            parent.setChildren(children);
        }
    }
    
    /**
     * Stacks the direct children top to bottom, giving row i the y value i times itemSpacing. It
     * stores the total height in count and the width in depth for onMeasure, so three 60 px rows
     * get y 0, 60 and 120 and a count of 180.
     */
    private void layoutChildren(ListItem group, int widthMeasureSPec) {
        List<ListItem> children = group.getChildren();
        if (children == null || children.size() == 0) {
            return;
        }
        
        int y = 0;
        
        for (Iterator<ListItem> iterator = children.iterator(); iterator
                .hasNext();) {
            ListItem item = iterator.next();
            item.setY(y);
            item.setWidth(widthMeasureSPec);
            item.setHeight(this.itemSpacing);
            y += this.itemSpacing;
        }
        
        group.setCount(y);
        group.setDepth(widthMeasureSPec);
    }
    
    /**
     * Builds a node for one stored record the way loadChildren does, but a new folder's children
     * are not queried. Nothing is added if the record is not found.
     */
    private void addRecordItem(ListItem parent, long recordID) {
        BookmarkEntry record = BookmarkManager.getInstance().getRecord(recordID);
        if (record == null) {
            return;
        }

        ListItem item = new ListItem();
        item.setBadge(this.itemBackground);
        item.clearTempBitmap();
        item.setThumbnail(this.ninePatchBitmap);
        item.setParent(parent);

        long type = record.type;
        // The record id is narrowed to int, the key type ListItem uses.
        item.setKey((int)record.id);
        item.setViewType((int)type);
        item.setTitle(record.title);
        item.setSubtitle(record.url);
        item.setModifiedTime(record.date);
        item.setCreatedTime(record.parent);

        if (type == 6L) {
            item.setLoaded();
            item.setIcon(this.folderIcon);
        } else {
            item.setIcon(this.linkIcon);
        }
        
        parent.insertChild(item);
    }
    
    /**
     * Removes source, then reinserts it at the target's index after the removal plus relative. A
     * relative of 1 puts it after the target and 0 puts it before, so moving B down onto D in
     * A,B,C,D gives A,C,D,B.
     */
    private void moveItem(ListItem source, ListItem target, int relative) {
      if (currentItem == null || currentItem.getChildren() == null) {
        return;
      }

      currentItem.getChildren().remove(source);
      
      int pos = currentItem.getChildren().indexOf(target) + relative;
      // If the target is missing, indexOf gives -1. With relative 0 the sum is -1, which is
      // clamped here to insert at the front.
      if (pos < 0) {
        pos = 0;
      }
      currentItem.getChildren().add(pos, source);
      layoutChildren(currentItem,getWidth());
      postInvalidate();

    }

    /**
     * Linear hit test in the view's own coordinates that returns the first row containing the
     * point, or null when nothing matches or there are no rows.
     */
    private ListItem findItemAt(int x, int y) {
        if (currentItem == null || currentItem.getChildren() == null
                || currentItem.getChildren().size() <= 0) {
            return null;
        }

        for (Iterator<ListItem> iterator = this.currentItem.getChildren()
                .iterator(); iterator.hasNext();) {
            ListItem item = iterator.next();
            if (item.containsPoint(x, y)) {
                String msg = " x = " + x + " y =" + y + " pi.x = " +
                    item.getX() + " pi.y = " + item.getY() + " pi.width = " + item.getWidth();
                return item;
            }
        }

        return null;
    }
    
    /**
     * Clears the highlight from every row of the current folder and redraws, even when there are
     * no rows.
     */
    private void resetItems() {
        if (this.currentItem != null && this.currentItem.getChildren() != null
            && this.currentItem.getChildren().size() > 0) {
            for (Iterator<ListItem> iterator = this.currentItem.getChildren().iterator(); iterator.hasNext();) {
                ListItem item = iterator.next();
                item.deselect();
            }
        }
        postInvalidate();
    }
    
    /**
     * The three arrays run in parallel: entry i gives the icon, the label and the click id that
     * onSizeChanged2 switches on. This set, with menu id 0, is used for links whose parent key is
     * 0.
     */
    private BdFramePopMenu createFullMenu() {
        int[] resources = { R.drawable.bookmarks_popup_revise, R.drawable.menu_icon_add_home,
                R.drawable.bookmarks_popup_addfolder, R.drawable.bookmarks_popup_addlink,
                R.drawable.bookmarks_popup_delete, R.drawable.bookmarks_popup_share };
        int[] ids = { 1, 4, 7, 8, 2, 5 };
        int[] text = { R.string.line_manage_modify, R.string.add_to_home, R.string.line_manage_new_folder,
                R.string.line_manage_new_link, R.string.line_manage_delete, R.string.line_manage_share, };
        BdFramePopMenu popmenu = new BdFramePopMenu(getContext());
        popmenu.setId(0);
        popmenu.setPopMenuClickListener(this);
        for (int i = 0; i < ids.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(getContext(), resources[i], text[i], ids[i]);
            popmenu.addItem(item);
        }
        return popmenu;
    }

    /**
     * Folder rows get only rename and the two create entries.
     */
    private BdFramePopMenu createFolderMenu() {
        int[] resources = { R.drawable.bookmarks_popup_rename, R.drawable.bookmarks_popup_addfolder,
                R.drawable.bookmarks_popup_addlink };
        int[] ids = { 1, 7, 8 };
        int[] text = { R.string.line_manage_rename, R.string.line_manage_new_folder, R.string.line_manage_new_link, };
        BdFramePopMenu popmenu = new BdFramePopMenu(getContext());
        popmenu.setId(1);
        popmenu.setPopMenuClickListener(this);
        for (int i = 0; i < ids.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(getContext(), resources[i], text[i], ids[i]);
            popmenu.addItem(item);
        }
        return popmenu;
    }

    private BdFramePopMenu createLinkMenu() {
        int[] resources = { R.drawable.bookmarks_popup_revise, R.drawable.menu_icon_add_home,
                R.drawable.bookmarks_popup_move, R.drawable.bookmarks_popup_addfolder,
                R.drawable.bookmarks_popup_addlink, R.drawable.bookmarks_popup_delete, R.drawable.bookmarks_popup_share };
        // Links inside a subfolder also get id 6, which moves the link up one level.
        int[] ids = { 1, 4, 6, 7, 8, 2, 5 };
        int[] text = { R.string.line_manage_modify, R.string.add_to_home, R.string.line_manage_move, 
                R.string.line_manage_new_folder, R.string.line_manage_new_link, R.string.line_manage_delete,
                R.string.line_manage_share, };
        BdFramePopMenu popmenu = new BdFramePopMenu(getContext());
        popmenu.setId(2);
        popmenu.setPopMenuClickListener(this);
        for (int i = 0; i < ids.length; i++) {
            BdFramePopMenuItem item = new BdFramePopMenuItem(getContext(), resources[i], text[i], ids[i]);
            popmenu.addItem(item);
        }
        return popmenu;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Picks the menu by the pressed row: folders get the folder menu, top-level links get the
        // full menu, and nested links get the link menu.
        this.selectedItem = this.findItemAt(Math.round(e.getX()), Math.round(e.getY()));
        String msg = " e.getRawx = " + e.getRawX() + " rawy = " + e.getRawY() + " e.y = " + (e.getY() - this.touchOffsetY);
        if(this.selectedItem != null) {
            this.resetItems();
            this.selectedItem.setSelected(false);
            postInvalidate();
            this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            BdFramePopMenu menu = null;
            if (this.selectedItem.isLoaded()) {
                menu = createFolderMenu();
            } else {
                if (this.selectedItem.getCreatedTime() == 0) {
                    menu = createFullMenu();
                } else {
                    menu = createLinkMenu();
                }
            }
            // Raw minus local x gives the view's left edge on screen, and raw y minus the finger's
            // offset inside the row gives the row's top on screen, so the popup is anchored over
            // the pressed row at its size.
            BrowserFrame.instance.getPopMenuLayout().showMenu(menu, (int) (e.getRawX() - e.getX()),
                    (int) (e.getRawY() - (e.getY() - this.selectedItem.getY())), this.selectedItem.getWidth(), this.selectedItem.getHeight());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Touch end when the view size changed
        if (dragMode) {
            // disable drag mode
            dragMode = false;
            
            // recycle icons
            if (dragView.getDragItem() != null) 
                dragView.getDragItem().setPressed(false);
            dragView.clearDrag();
        }
        resetItems();
    }
        
    public void setFrame(BrowserFrame frame) {
        this.frame = frame;
    }
    
    public void setBookmarkDragView(DragView view) {
        this.dragView = view;
    }
    
    public void setTopView(BookmarkActionListener view) {
        this.topView = view;
    }
    
    public static Context contextOf(DragListView view) {
        return view.context;
    }
    
    /**
     * Reads the whole tree from the store again and goes back to the top level, dropping any
     * folder that was open.
     */
    public final void reloadRoot() {
        this.loadChildren(this.rootItem);
        
        this.currentItem = this.rootItem;
        rootId = rootItem.getKey();
    }
    
    public final ListItem getCurrentItem() {
        return this.currentItem;
    }
   
    public void setCurrentItem(ListItem item) {
        this.currentItem = item;
    }
    
    /**
     * lastX and lastY hold the point of the last reorder during a drag; downX and downY hold the
     * press point used to cancel a tap.
     */
    int lastX;
    int lastY;
    int downX;
    int downY;
    int touchOffsetX;
    int touchOffsetY;
    /**
     * Coordinates are in content space; subtracting scrollY gives the position inside the visible
     * area, which DragView and the auto-scroll thresholds use. The row under the finger is found
     * once, before the switch, and each action uses it. The method returns true only for move
     * events during a drag.
     */
    public final boolean handleDragTouch(MotionEvent event, float scrollX, float scrollY) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        String msg = " event.getY =" + event.getY() + " event.getRawy = " + event.getRawY();
        
        y += 0;
        this.touchOffsetX = (int) scrollX;
        this.touchOffsetY = (int) scrollY;
        
        // find touching item
        ListItem f = findItemAt(x, y);

        int action = event.getAction();
        switch(action) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            // A drag starts only when the press lands in the row's badge area. setDisY stores the
            // finger's offset inside the row so the floating copy keeps its place: with a row top
            // of 120, a touch at 150 and scrollY 100, disY is 30 and the copy is drawn at 20.
            if ((f != null) && (f.isInBadgeArea(x, y))) {
                dragMode = true;
                lastX = x;
                lastY = y;
                f.setPressed(true);
                Logger.debug("f.getY()：" + f.getY());
                Logger.debug("scrollY :" + scrollY);                
                dragView.setDragFastLinkItem(f);
                dragView.setDisY(y - f.getY());
                dragView.createDragBitmap(f);
                dragView.updateDragOffset(y - (int)scrollY + 0);
            }
            // A press that does not start a drag selects the row under it and clears the earlier
            // selection; the selection is what a later up treats as a tap.
            if (!dragMode) {
                if (this.selectedItem != null) {
                    this.selectedItem.deselect();
                }
                if(f != null) {
                    this.selectedItem = f;
                    f.setSelected(true);
                }
            }
            
            postInvalidate();
            break;
        case MotionEvent.ACTION_UP:
            if (dragMode) {
                dragMode = false;
                if (dragView.getDragItem() != null) {
                    dragView.getDragItem().setPressed(false);
                    // Dropping on a different folder row moves the dragged item into that folder,
                    // in memory and in the store.
                    if (f != null && !f.equals(dragView.getDragItem())) {
                        if (f.isLoaded()) {
                            //drop to a folder
                            ListItem source = dragView.getDragItem();
                            if (currentItem != null) {
                                int target = f.getKey();
                                int sourceID= source.getKey();
                                source.setParent(f);
                                source.setCreatedTime(target);
                                f.addChild(source);
                                currentItem.removeChildByKey(sourceID);
                                BookmarkManager.getInstance().moveToParent(sourceID, target);
                                this.refreshView();
                            }
                            
                        }
                    } else {
                        //store the new position
                    	ListItem source = dragView.getDragItem();
	                    if (currentItem != null && currentItem.getChildren() != null) {
	                      int pos = currentItem.getChildren().indexOf(source);
	                      // The last row is moved to its own parent again. Any other row is placed
	                      // relative to the key of the row that now follows it.
	                      if (pos == currentItem.getChildren().size() - 1) {
	                        BookmarkManager.getInstance().moveToParent(source.getKey(), source.getCreatedTime());
	                      } else {
	                        long target = currentItem.getChildren().get(pos + 1).getKey();
	                        BookmarkManager.getInstance().updatePosition(source.getKey(), target);
	                      }
	                    }
	              
                    }
                }

                dragView.clearDrag();
            }
            
            // Still selected on up means a tap, because a down without a drag selected it and a
            // move of more than 10 px would have cleared it. A folder opens in place; a link sends
            // a statistics event, is loaded, closes the popup and is marked visited.
            if ((f != null) && (f.isSelected())) {
                if (f.isLoaded()) {
                    f.deselect();
                    currentItem = f;
                    
                    //clear and refresh view
                    this.requestLayout();
                    this.postInvalidate();
                    
                    if (frame.getBookmarkPanel() != null) {
                        frame.getBookmarkPanel().postInvalidate();
                    }
                } else {
                    StatisticsManager.getInstance().sendStatistics("070101",  new String[] { f.getSubtitle() });
                    
                    String url = f.getSubtitle();
                    frame.loadUrlOrFile(url, null);
                    frame.dismissPopupView();
                    BookmarkManager.getInstance().markVisited(f.getKey());
                }
                
                selectedItem = null;
            }
          
          // Every up ends with all highlights cleared, whatever branch ran.
          this.resetItems();
          break;
          
        case MotionEvent.ACTION_MOVE:
          if (dragMode) {
            dragView.updateDragOffset(y - (int)scrollY + 0);
            
            if (dragView.getDragItem() != null) {
                // Orientation 1 is portrait and 2 is landscape. Near the bottom of the visible
                // area while moving down or holding still, the scroll view moves 10 px down; near
                // the top while moving up, or with no vertical movement, it moves 10 px up. In
                // portrait a finger at 500 px in the visible area moving down passes the 465
                // threshold.
                if (1 == getResources().getConfiguration().orientation) {
                    if ((y - (int)scrollY > 465) && (y - lastY >= 0)) {
                        scrollView.setLocation(0, 10);
                    } else if (((y - (int)scrollY < 175) && (y - lastY < 0))
                            || ((y - lastY) == 0)) {
                        scrollView.setLocation(0, -10);
                    }
                } else if (2 == getResources().getConfiguration().orientation) {
                    if ((y - (int)scrollY > 200) && ((y - lastY >= 0))) {
                        scrollView.setLocation(0, 10);
                    } else if (((y - (int)scrollY < 100) && (y - lastY < 0))
                            || ((y - lastY) == 0)) {
                        scrollView.setLocation(0, -10);
                    }
                }
                
                // Over a link row the dragged item goes after it when moving down and before it
                // otherwise. Over a folder it moves only near the row edge in the direction of
                // motion, so the middle stays a drop target: in a row from 120 to 180 moving down,
                // y 150 tests 160 and stays, while y 175 tests 185 and moves.
                if (f != null && !f.equals(dragView.getDragItem())) {
                    if (!f.isLoaded()) {
                        if ((y - lastY) > 0)
                            moveItem(this.dragView.getDragItem(), f, 1);
                        else
                            moveItem(this.dragView.getDragItem(), f, 0);
                    } else {
                        if ((y - lastY) > 0) {
                            if (!f.equals(findItemAt(x, y + 10))) {
                                moveItem(this.dragView.getDragItem(), f, 1);
                            }
                        } else {
                            if (!f.equals(findItemAt(x, y - 10))) {
                                moveItem(this.dragView.getDragItem(), f, 0);
                            }
                        }
                    }          
                    // Updated only over another row, so the direction test compares with the last
                    // reorder point and not the last event.
                    lastX = x;
                    lastY = y;
                }
          }
            return true;
        } else {
            // Outside a drag, moving more than 10 px up or down from the press drops the
            // selection, so the up that follows does not open the row.
            if (Math.abs(this.downY - y) > 10) {
              if (selectedItem != null) {
                selectedItem.deselect();
                selectedItem = null;
              }
            }
        }
          break;

        // Cancel clears both the selection and any drag, just as an up would, but never opens
        // anything.
        case MotionEvent.ACTION_CANCEL:
            if(selectedItem != null) {
                selectedItem.deselect();
                selectedItem = null;
            }
            
            // Touch end when the touch is cancelled
            if (dragMode) {
                // disable drag mode
                dragMode = false;
                
                // recycle icons
                if (dragView.getDragItem() != null) {
                    dragView.getDragItem().setPressed(false);
                }
                dragView.clearDrag();
            }
            resetItems();

            break;

        default:
            break;
        }
        
        // The gesture detector sees events only over a row and outside a drag, so long presses on
        // empty space or while dragging never open a menu.
        if (f != null && !dragMode) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public final void addFolder(String title) {
        if(currentItem == null)
          return;
        
        // A title that BookmarkManager already reports as a folder title is refused with a toast,
        // and nothing is created.
        if (BookmarkManager.getInstance().hasFolderTitled(title)) {
            BrowserActivity.runQtSafely(context.getString(R.string.toast_folder_exists));
            return;
        }
        int parentKey = currentItem.getKey();
        long childKey = BookmarkManager.getInstance().addFolder(parentKey, title);

        // The new record is read back by its returned id so the node carries what the store saved.
        this.addRecordItem(this.currentItem, childKey);
        this.refreshView();
    }

    /**
     * Always adds to the top level. addLinkToCurrent is the variant for the folder being shown.
     */
    public final void addLink(String title, String url) {
        if(rootItem == null)
            return;
        int parentKey = rootItem.getKey();
        long childKey = BookmarkManager.getInstance().addBookmark(parentKey, title, url);

        this.addRecordItem(rootItem, childKey);
        this.refreshView();
    }
    
    public final void addLinkToCurrent(String title, String url) {
        if(currentItem != null) {
            int parentKey = currentItem.getKey();
            long childKey = BookmarkManager.getInstance().addBookmark(parentKey, title, url);

            this.addRecordItem(currentItem, childKey);
            this.refreshView();
        }

    }
    
    /**
     * Returns false when the current folder has no parent node, so at the top level the caller
     * must handle back itself. Otherwise it shows the parent and scrolls to the top.
     */
    public final boolean goBack() {
        boolean handle = false;
        
        if (currentItem != null && currentItem.getParent() != null) {
            currentItem = currentItem.getParent();
            
            //clear and refresh view
            this.requestLayout();
            this.postInvalidate();
            
            scrollView.fullScroll(View.FOCUS_UP);
            
            handle = true;
        }
        
        return handle;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onEventRecieved(int eventId) {
        switch (eventId) {
            case 1910:
                this.reloadRoot();
                this.refreshView();
                break;
        }
    }

    /**
     * Menu click handler: id is the menu item id set in the create*Menu methods (0 open, 1
     * rename/edit, 2 delete, 3 switch mode, 4 add to home, 5 share, 6 move up one level, 7 new
     * folder and 8 new bookmark, whose prompts answer BrowserActivity.onActivityResult).
     */
    @Override
    public final void onSizeChanged2(int clickType, int id) {
        switch (id)
        {
        case 0:
            if (selectedItem != null) {
                BookmarkManager.getInstance().markVisited(selectedItem.getKey());
                frame.loadUrl(selectedItem.getSubtitle());
            }
            break;
        case 1:
            if (selectedItem != null) {
                // Items of view type 6 open an editor activity, chosen by isLoaded, with their
                // title, URL and key as extras. Other items get an inline dialog whose confirm
                // button is handled by RenameClickListener2 with the old title and URL.
                if (selectedItem.getViewType() == 6) {
                            
                    Intent intent = null;
                    if (selectedItem.isLoaded()) {
                        intent = new Intent(context, AddLinkItemFolderActivity.class);
                    }else {
                        intent = new Intent(context, AddLinkItemActivity.class);
                    }
                    intent.putExtra("keyword", selectedItem.getTitle());
                    intent.putExtra("urlinfo", selectedItem.getSubtitle());
                    intent.putExtra("_id", selectedItem.getKey());
                    intent.putExtra("type", 3);
                    BrowserFrame.startFrameActivity(intent, 7);
                } else {
                    ListItem item = selectedItem;
                    CustomAlertDialog alert = new CustomAlertDialog(getContext());
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View view = inflater.inflate(R.layout.history_rename_dialog, null);
                    alert.setTitle(context.getString(2131427478));
                    EditText mTitleView = (EditText) view.findViewById(R.id.rename_folder_edit);
                    EditText mUrlView = (EditText) view.findViewById(R.id.rename_url_edit);
                    mTitleView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    mUrlView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

                    String title = item.getTitle();
                    String url = item.getSubtitle();

                    mTitleView.setText(title);
                    // Puts the text cursor at the end of the existing title.
                    if (title != null && title.length() > 0) {
                        mTitleView.setSelection(title.length());
                    }
                    mUrlView.setText(item.getSubtitle());
                            
                    alert.setCustomView(view);

                    alert.setPositiveButton(R.string.dialog_confirm, new RenameClickListener2(this, item, mTitleView, mUrlView, title, url));
                            
                    alert.setNegativeButton(R.string.dialog_cancel, null);
                    alert.applyParams();
                    alert.show();
                }
            }
            break;
        case 2:
            if (selectedItem != null) {
                // Folders are deleted with deleteBookmarkById and links with deleteRecord. Both
                // leave the tree first, and a node with no parent is left alone.
                if (selectedItem.isLoaded()) {
                    ListItem item = this.selectedItem;
                    if (item.getParent() != null) {
                        int key = item.getKey();
                        item.getParent().removeChildByKey(key);
    
                        BookmarkManager.getInstance().deleteBookmarkById(key);
    
                        refreshView();
                    }
                } else {
                    ListItem item = this.selectedItem;
                    if (item.getParent() != null) {
                        int key = item.getKey();
                        item.getParent().removeChildByKey(key);
    
                        BookmarkManager.getInstance().deleteRecord((long) key);
                        refreshView();
                    }
                }
            }
            break;
        case 3:
            topView.showConfirmDialog(BdBookmarkHistoryView.MODE_PRIMARY);
            break;
        case 4:
            if (selectedItem != null) {
                
                // A URL the home page manager already holds only shows a toast; otherwise it is
                // added with the item's title.
                if (HomePageManager.getInstance().containsItem(selectedItem.getSubtitle())) {
                    BrowserActivity.runQtSafely(getContext().getString(R.string.url_is_set_home));
                } else {
                    String title = selectedItem.getTitle();
                    HomePageManager.getInstance().addItem(title, selectedItem.getSubtitle(), null, 1);
                }
            }
            break;
        case 5:
            if (selectedItem != null) {
                ShareManager.getInstance().init(BrowserActivity.activeInstance, selectedItem.getTitle(), selectedItem.getSubtitle(), null, 0);
            }
            break;
        case 7:
            BrowserFrame.startFrameActivity(new Intent(context, AddLinkItemFolderActivity.class), 7);
            break;
        case 8:
            BrowserFrame.startFrameActivity(new Intent(context, AddLinkItemActivity.class), 8);
            break;
        case 6:
            // Allowed only inside a subfolder. The selected item goes to the current folder's
            // parent node, and the new parent key is read from the current folder's created-time
            // field. Despite its name, oldParentId holds the selected item's own key.
            if (selectedItem != null && this.currentItem != null && this.currentItem.getKey() != 0) {
                ListItem newParent = this.currentItem.getParent();
                long parentID = this.currentItem.getCreatedTime();
                int oldParentId = this.selectedItem.getKey();
                this.selectedItem.setParent(newParent);
                this.selectedItem.setCreatedTime(parentID);
                newParent.addChild(this.selectedItem);
                this.currentItem.removeChildByKey(oldParentId);
                BookmarkManager.getInstance().moveToParent(oldParentId, parentID);
                refreshView();
            }
        default: break;
        }
        // The popup is dismissed after every id, including unknown ones.
        BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
       
    }
    
    /**
     * Refuses titles BookmarkManager already reports for a folder. The store is always updated,
     * but the shown row is retitled only when a selection exists.
     */
    public final void renameItem(long id, String title) {
        if (BookmarkManager.getInstance().hasFolderTitled(title)) {
            BrowserActivity.runQtSafely(context.getString(R.string.toast_folder_exists));
        } else {
            if (selectedItem != null) {
                selectedItem.setTitle(title);
                BookmarkManager.getInstance().updateTitle(id, title);
                refreshView();
            } else {
                BookmarkManager.getInstance().updateTitle(id, title);
            }
        }
    }
    
    /**
     * The store is always updated; the shown row changes only when a selection exists.
     */
    public final void updateItem(long id, String title, String url) {

        if (selectedItem != null) {
            selectedItem.setTitle(title);
            selectedItem.setSubtitle(url);
            BookmarkManager.getInstance().updateTitleAndUrl(id, title, url);
            refreshView();
        } else {
            BookmarkManager.getInstance().updateTitleAndUrl(id, title, url);
        }
    }
    
    public final void refreshView() {
        // requestLayout runs onMeasure and so layoutChildren again, so row positions and height
        // follow the changed list before the redraw.
        requestLayout();
        postInvalidate();
    }
    
    public void setSelectedItem(ListItem item) {
        selectedItem = item;
    }

    public void setDragMode(boolean mode) {
        this.dragMode = mode;
    }

    public void setmScroll(MyscrollView mScroll) {
        this.scrollView = mScroll;
    }
    
    
}
