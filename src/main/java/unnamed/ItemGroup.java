package unnamed;

/**
 * A source of Item2 objects that all share one fixed height.
 */
abstract class ItemGroup {
    /**
     * 创建Item
     * @return Item数组
     */
    public abstract Item2[] createItems();
    /**
     * 释放资源
     */
    public abstract void release();
    
    /**
     * 得到每Item的高度
     * @return 高度
     */
    public abstract int getItemHeight();
}
