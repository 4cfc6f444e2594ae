/*
 * Holds the column, row and span of one cell for the BdHomeGridView that owns it. The byte
 * argument of the public constructor is ignored.
 */
package unnamed;

import com.baidu.browser.homepage.mainpage.BdHomeGridView;

public final class GridCellInfo
{

    public int column;
    public int row;
    public int span;
    final BdHomeGridView gridView;

    private GridCellInfo(BdHomeGridView gridview)
    {
        gridView = gridview;
    }

    public GridCellInfo(BdHomeGridView gridview, byte byte0)
    {
        this(gridview);
    }
}
