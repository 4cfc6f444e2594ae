/*
 * Two-tab bar above the download pager: each button's click scrolls the pager to the matching
 * page, and setCurrentTab moves the highlight. Tab ids 1 and 2 map to pages 0 and 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.browser.feature.BdFeatureTab;
import com.baidu.browser.feature.BdFeatureTabButton;

final class DownloadTabBar extends BdFeatureTab implements View.OnClickListener {

    /**
     * These fields are never read; the button ids and the switch in onClick use the literals 1 and
     * 2 directly.
     */
    private final int firstTabId = 1;
    private final int secondTabId = 2;
    private DownloadManagerView owner;
    private String tabTitles[];

    public DownloadTabBar(Context context, DownloadManagerView downloadmanagerview) {
        super(context);
        owner = downloadmanagerview;
        tabTitles = (new String[] {
                getResources().getString(0x7f0b0110), getResources().getString(0x7f0b0111)
        });
        BdFeatureTabButton featuretabbutton = new BdFeatureTabButton(context);
        featuretabbutton.setTabString(tabTitles[0]);
        featuretabbutton.setTabIcon(0x7f020019);
        featuretabbutton.setId(1);
        featuretabbutton.setOnClickListener(this);
        addTab(featuretabbutton);
        BdFeatureTabButton featuretabbutton1 = new BdFeatureTabButton(context);
        featuretabbutton1.setTabString(tabTitles[1]);
        featuretabbutton1.setTabIcon(0x7f020018);
        featuretabbutton1.setId(2);
        featuretabbutton1.setOnClickListener(this);
        addTab(featuretabbutton1);
        // The first tab is highlighted at start, matching page 0.
        setSelected(0);
    }

    final void setCurrentTab(int index) {
        // Masking with 1 maps any index to 0 or 1: 2 selects the first tab, 3 the second.
        setSelected((int)(index & 1));
        invalidate();
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof BdFeatureTabButton) {
            int i = -1;
            // Button id 1 means page 0 and id 2 means page 1; any other id leaves i at -1 and the
            // pager does not move.
            switch (((BdFeatureTabButton) view).getId()) {
                default:
                    break;
                case 1:
                    i = 0;
                    break;
                case 2:
                    i = 1;
                    break;
            }
            if (i >= 0) {
                ((DownloadPager) owner.listPanel.getParent()).scrollToPage(i);
            }
            return;
        }
    }
}
