/*
 * Holds one card as CardUpdater and PictureController handle it, with flags that the getters turn
 * into stored values ("Y"/"N" for force flags, 1/0 for visibility).
 */
package unnamed;

public final class CardItem {
    
    public String name;
    
    public String key;
    
    public String language;
    
    public String type;
    
    public int sortOrder;

    public boolean forceAdd;
    
    public boolean forceDelete;

    public boolean visible;
    
    public String subIcon;

    /**
     * A value other than -1 makes CardUpdater.saveCards update the existing row by key instead of
     * inserting a new one.
     */
    long remoteId = -1L;

    String extra = "";
    
    public int listIndex;

    public CardItem() {
    }

    public CardItem(String name, String key, String languageStr, String type, int index, String iconStr) {
        this.name = name;
        this.key = key;
        this.language = languageStr;
        this.type = type;
        // -1 until saveCards gives the card its position in the saved list.
        this.listIndex = -1;
        this.sortOrder = index;
        this.forceAdd = false;
        this.forceDelete = false;
        this.visible = true;
        this.subIcon = iconStr;
    }

    public final String getForceAddValue() {
        return forceAdd ? "Y" : "N";
    }

    public final int getVisibleValue() {
        return visible ? 1 : 0;
    }

    public final String getForceDeleteValue() {
        return forceDelete ? "Y" : "N";
    }
}
