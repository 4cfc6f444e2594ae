/*
 * Callback that receives the index of a clicked tab.
 */
package unnamed;

/**
 * 图片tabhost的点击监听器
 */
public interface OnTabClickListener {
    void onTabClick(int index);
}
