/*
 * Opens PicDetailActivity for a tapped picture. The view's tag holds the picture index, which is
 * also given to PictureController.setTotalCount. The current page index selects a column in the
 * screen's page lists. The intent carries the picture URL when it can be found, plus the page
 * index and "from" = "right". A statistics call is then recorded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.browser.pic.detail.PicDetailActivity;
import com.baidu.global.picture.PictureMeta;

import java.util.List;

public final class PicDetailClickListener implements View.OnClickListener {
    final BdRightScreenView screen;

    public PicDetailClickListener(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer. A null or different tag makes this line throw.
        int index = ((Integer) v.getTag()).intValue();
        PictureController.getInstance().setTotalCount(index);
        Intent intent = new Intent(this.screen.getContext(), PicDetailActivity.class);
        List column = null;
        // These bounds checks leave out the URL extra instead of throwing. For example, page index
        // 3 with only two lists gives a null column.
        if (BdRightScreenView.getPageIndex(this.screen) < BdRightScreenView.getPageLists(this.screen).size()) {
            column = (List) BdRightScreenView.getPageLists(this.screen).get(BdRightScreenView.getPageIndex(this.screen));
        }
        Object object = null;
        if (column != null && index < column.size()) {
            object = column.get(index);
        }
        // Entries that are not PictureMeta, and missing entries, also leave out "curr_imageUrl".
        if (object != null && (object instanceof PictureMeta)) {
            PictureMeta pictureMeta = (PictureMeta) object;
            intent.putExtra("curr_imageUrl", pictureMeta.getPictureUrl());
        }
        intent.putExtra("curr_page", BdRightScreenView.getPageIndex(this.screen));
        intent.putExtra("from", "right");
        BdRightScreenView.getContext(this.screen).startActivity(intent);
        StatisticsManager.getInstance().recordSettingsOpen();
    }
}
