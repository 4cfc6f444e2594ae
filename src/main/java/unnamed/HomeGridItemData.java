/*
 * Data for one home-grid entry, either a plain link or a folder, holding persisted fields, an
 * optional list of child entries and a lazily built view. addChild both changes the in-memory
 * children and writes the move, and any folder copy, through HomepageDao. The copy methods differ
 * in depth: copyForRestore copies the child list itself, while copyShallow shares it.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.view.View;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;

import java.util.ArrayList;
import java.util.List;

public final class HomeGridItemData implements NaviNode, Cloneable {
    private int id;
    private int position;
    /**
     * Sort key among siblings; addChild spaces keys 1000000 apart.
     */
    private int sortOrder;
    private String title;
    private String url;
    private String iconUrl;
    private String desc;
    private int flags;
    private int type;
    private String keyword;
    private long createTime;
    private long timestamp;
    /**
     * May be null; getChildCount and getChild treat null as empty, and getChildren and addChild
     * create the list.
     */
    private List children;

    /**
     * View cached by getView and rebound by refreshView.
     */
    private BdHomeGridItem view;
    private boolean shown;
    private boolean enabled;
    private boolean dirty;
    private boolean removed;
    private int pageIndex;
    private int recoverIndex;

    public static void doNothing() {
    }

    /**
     * New items start shown and enabled, at page 0 with recover index 0.
     */
    public HomeGridItemData() {
        shown = true;
        enabled = true;
        pageIndex = 0;
        recoverIndex = 0;
    }

    /**
     * Copies all stored fields into a new list holding the same child objects, which are not
     * copied. The view is not carried over. children must be non-null here.
     */
    private HomeGridItemData copyForRestore() {
        HomeGridItemData data = new HomeGridItemData();
        data.id = this.id;
        data.keyword = this.keyword;
        data.createTime = this.createTime;
        data.timestamp = this.timestamp;
        data.position = this.position;
        data.pageIndex = this.pageIndex;
        data.sortOrder = this.sortOrder;
        data.removed = this.removed;
        data.dirty = this.dirty;
        data.flags = this.flags;
        data.type = this.type;
        data.title = this.title;
        data.iconUrl = this.iconUrl;
        data.url = this.url;
        data.children = new ArrayList();
        int i = 0;
        while (i < children.size()) {
            data.children.add(children.get(i));
            i++;
        }
        data.desc = this.desc;
        return data;
    }

    
    public int getChildCount() {
        int result;
        if (children == null) {
            result = 0;
        } else {
            result = children.size();
        }
        return result;
    }

    /**
     * Builds and binds the view only on the first call; later calls return the cached view without
     * rebinding, so call refreshView after changing data.
     */
    public View getView(Context ctx) {
        BdHomeGridItem hic = null;
        if (this.view != null) {
            hic = this.view;
        } else {
            this.view = new BdHomeGridItem(ctx);
            BdHomeGridItem.getCurrentDrawable();
            refreshView();
            hic = this.view;
        }
        return hic;
    }

    
    public Object getChild(int i) {
        Object itemdata;
        // A null list or an out-of-range index gives null rather than an exception.
        if (children == null || i < 0 || i >= children.size()) {
            itemdata = null;
        } else {
            itemdata = children.get(i);
        }
        return itemdata;
    }

    public void setTimestamp(long tst) {
        timestamp = tst;
    }

    public void setKeyword(String s) {
        this.keyword = s;
    }

    
    public void removeChild(HomeGridItemData hgdi) {
        // Removal uses equals, which this class does not override, so only the same instance is
        // removed.
        if (children != null && children.size() > 0 && children.remove(hgdi)) {
            String text = "delete folder item";
            Logger.error(text);
        }
    }

    /**
     * Appends hgdi and, when folder.type is 1, a childless copy of folder. The new sort key is
     * 1000000 for a sole child, otherwise that of the element two from the end plus 1000000. For
     * example, with children [A(1000000)], adding B gives index 0 = A, so B gets 2000000.
     */
    public void addChild(HomeGridItemData hgdi, HomeGridItemData folder) {
        if (hgdi != null && folder != null) {
            HomeGridItemData folderCopy = null;
            int sort;
            // Does nothing when either argument is null.
            if (children == null) {
                children = new ArrayList();
            }
            children.add(hgdi);

            if (folder.type == 1) {
                folderCopy = folder.copyForRestore();
                folderCopy.children = null;
                children.add(folderCopy);
            }

            if (children.size() == 1) {
                sort = 1000000;
            } else {
                int childCount = getChildCount();
                int lastelem = childCount - 2;
                HomeGridItemData sublast = (HomeGridItemData) children.get(lastelem);
                sort = sublast.sortOrder + 1000000;
            }
            // The child is filed under this item's id, both in memory and in the database.
            hgdi.position = id;
            hgdi.sortOrder = sort;
            HomepageDao.getInstance().moveItem(hgdi.id, id);

            if (folder.type == 1 && folderCopy != null) {
                folderCopy.position = id;
                // The folder copy sorts one step after hgdi. It is stored as a new link, and its
                // id becomes the generated row id, cast to int.
                folderCopy.sortOrder = sort + 1000000;
                HomepageDao dao = HomepageDao.getInstance();
                int linkpos = folderCopy.position;
                String linktitle = folderCopy.title;
                String linkurl = folderCopy.url;
                String linkiconurl = folderCopy.iconUrl;
                String linkkeyword = folderCopy.keyword;
                String linkdesc = folderCopy.desc;
                int linkflags = folderCopy.flags;
                long addedid = dao.addLink(linkpos, linktitle, linkurl, linkiconurl, linkkeyword, linkdesc,
                        linkflags);
                folderCopy.id = (int) addedid;
                String folderName = HomePageManager.getInstance().context.getString(R.string.homepage_folder_name);
                // The shortcut for this item's id is then renamed to the localized folder name,
                // with an empty second value.
                HomepageDao.getInstance().updateShortcut(id, folderName, "");
            }
        }
    }

    public void refreshView() {
        if (view != null) {
            view.bindData(this);
        }
    }

    public void setFlags(int flag) {
        flags = flag;
    }

    public void setDesc(String info) {
        desc = info;
    }

    public void restoreChild(HomeGridItemData hgdi) {
        // Inserts hgdi at its recoverIndex when that index is from 0 to size; an empty or null
        // list, or an index outside that range, leaves the list unchanged.
        if (children != null && children.size() > 0) {
            int index = hgdi.recoverIndex;
            if (index >= 0 && index <= children.size()) {
                String tip = "Recovering index: " + index + " total size: " + children.size();
                children.add(index, hgdi);
            }
        }
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setId(int i) {
        id = i;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Delegates to copyForRestore instead of super.clone, so no CloneNotSupportedException can
     * arise.
     */
    @Override
    protected final Object clone() {
        return copyForRestore();
    }

    public String getDesc() {
        return desc;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setSortOrder(int order) {
        sortOrder = order;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setRecoverIndex(int recoverIndex) {
        this.recoverIndex = recoverIndex;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Always returns true.
     */
    public boolean enable() {
        enabled = true;
        return true;
    }

    public void markRemoved() {
        removed = true;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * Returns the integer mapped to iconUrl in HomePageManager's iconResIds, or 0 when iconUrl is
     * null or absent.
     */
    public int getBadgeCount() {
        int badgeCount = 0;
        if (iconUrl != null && HomePageManager.getInstance().iconResIds.containsKey(iconUrl)) {
            badgeCount = ((Integer) HomePageManager.getInstance().iconResIds.get(iconUrl)).intValue();
        }
        return badgeCount;
    }

    /**
     * The copy shares this item's children list, so changes to it show in both. Position, sort
     * order, keyword and times stay at their defaults.
     */
    public HomeGridItemData copyShallow() {
        HomeGridItemData data = new HomeGridItemData();
        data.id = this.id;
        data.type = this.type;
        data.title = this.title;
        data.iconUrl = this.iconUrl;
        data.url = this.url;
        data.children = this.children;
        data.desc = this.desc;
        return data;
    }

    
    /**
     * Never returns null, and it returns the live list, so edits change this item.
     */
    public List getChildren() {
        if (children == null) {
            children = new ArrayList();
        }
        return children;
    }
}
