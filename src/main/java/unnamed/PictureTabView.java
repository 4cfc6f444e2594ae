package unnamed;

import com.baidu.browser.pic.list.PictureTab;

/**
 * ImageTab视图
 */
public interface PictureTabView {
    /**
     * 添加Tab项
     * 
     * @param pictureTab
     */
    void addTab(PictureTab pictureTab);

    /**
     * 设置Tab点击监听器
     */
    void setOnTabClickListener(OnTabClickListener onTabListener);

    /**
     * 设置选中Tab
     * 
     * @param index
     *            选中index
     * @param isScroll
     *            是否滚动
     */
    void setSelectedTab(int index, boolean isScroll);
}
