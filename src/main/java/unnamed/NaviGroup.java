/*
 * Named group of navigation items. It can push itself into the grid page attached to it.
 */
package unnamed;

import com.baidu.browser.homepage.navi.BdNaviFolderGridPage;

import java.util.ArrayList;
import java.util.List;

public final class NaviGroup implements NaviNode {
    public BdNaviFolderGridPage gridPage;

    public String groupName;
    public int state = 2;
    public List items = new ArrayList();

    /**
     * Does nothing until a gridPage has been assigned.
     */
    public final void refresh() {
        if (gridPage != null) {
            gridPage.setFolder(this);
        }
    }

}
