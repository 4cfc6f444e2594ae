/*
 * Popup share menu drawn over the edit screen: a mask image and three stacked ShareMenuItem rows
 * for microblog, share via and copy URL. Clicking a row passes its id (3, 4 or 5) to
 * BdShareEditLayout.shareTo and then hides the overlay. A click on the view's own background only
 * hides it. All positions and sizes come from BdShareEditLayout's dimension getters.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.share.BdShareEditLayout;

public final class ShareMenuView extends BdFrameLayout implements ItemEventListener {
    private ImageView icon;
    private ShareMenuItem thirdItem;
    private ShareMenuItem firstItem;
    private ShareMenuItem secondItem;
    final BdShareEditLayout shareLayout;
    
    public ShareMenuView(BdShareEditLayout layout, Context context) {
        super(context);
        this.shareLayout = layout;
        // Clickable so that taps outside the rows reach the close listener.
        this.setClickable(true);
        this.setOnClickListener(new ShareMenuClickListener(this, layout));
        this.icon = new ImageView(context);
        // The clickable mask consumes taps on its own area, so they do not reach the close
        // listener.
        this.icon.setClickable(true);
        this.icon.setImageResource(R.drawable.share_menu_pressed_mask);
        this.addView(this.icon);
        this.firstItem = new ShareMenuItem(layout, context);
        this.firstItem.setItem(R.drawable.microblog_share, R.string.share_to_microblog);
        this.firstItem.setId(3);
        this.firstItem.setEventListener(this);
        this.addView(this.firstItem);
        this.secondItem = new ShareMenuItem(layout, context);
        this.secondItem.setItem(R.drawable.share_via, R.string.share_via);
        this.secondItem.setId(4);
        this.secondItem.setEventListener(this);
        this.addView(this.secondItem);
        this.thirdItem = new ShareMenuItem(layout, context);
        this.thirdItem.setItem(R.drawable.copy_url, R.string.copy_url);
        this.thirdItem.setId(5);
        this.thirdItem.setEventListener(this);
        this.addView(this.thirdItem);
    }

    @Override
    public final void onItemClick(BdAbsLinearLayout item) {
        BdShareEditLayout.shareTo(this.shareLayout, item.getId());
        BdShareEditLayout.hideOverlay(this.shareLayout);
    }

    @Override
    public final void onItemTouch(BdAbsLinearLayout item, MotionEvent event) {
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The mask starts at editMargin and sits divider pixels above the toolbar height, sized
        // popupWidth by popupHeight.
        int maskLeft = BdShareEditLayout.getEditMargin();
        int maskBaseY = BdShareEditLayout.getToolbarHeight();
        int maskShift = BdShareEditLayout.getDivider();
        this.icon.layout(maskLeft, maskBaseY - maskShift, BdShareEditLayout.getPopupWidth() + maskLeft, maskBaseY - maskShift + BdShareEditLayout.getPopupHeight());
        // Rows share the left edge rowHeight and the width wideWidth and stack downward from
        // titleHeight, with smallMargin between them; e.g. titleHeight 10, bottomSpacing 40 and
        // smallMargin 2 give tops of 10, 52 and 94.
        int itemTop = BdShareEditLayout.getTitleHeight();
        int itemHeight = BdShareEditLayout.getBottomSpacing();
        this.firstItem.layout(BdShareEditLayout.getRowHeight(), itemTop, BdShareEditLayout.getRowHeight() + BdShareEditLayout.getWideWidth(), itemTop + itemHeight);
        itemTop += itemHeight + BdShareEditLayout.getSmallMargin();
        itemHeight = BdShareEditLayout.getBottomSpacing();
        this.secondItem.layout(BdShareEditLayout.getRowHeight(), itemTop, BdShareEditLayout.getRowHeight() + BdShareEditLayout.getWideWidth(), itemTop + itemHeight);
        itemTop = itemHeight + itemTop + BdShareEditLayout.getSmallMargin();
        itemHeight = BdShareEditLayout.getBottomSpacing();
        this.thirdItem.layout(BdShareEditLayout.getRowHeight(), itemTop, BdShareEditLayout.getRowHeight() + BdShareEditLayout.getWideWidth(), itemTop + itemHeight);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fills the spec size and gives each child the same size that onLayout places it at.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        this.icon.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getPopupWidth(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getPopupHeight(), 1073741824));
        this.firstItem.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getWideWidth(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getBottomSpacing(), 1073741824));
        this.secondItem.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getWideWidth(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getBottomSpacing(), 1073741824));
        this.thirdItem.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getWideWidth(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getBottomSpacing(), 1073741824));
    }
}
