/*
 * One row in the share editor: an icon with a small check toggle in its bottom-right corner, a
 * left label and a right-aligned label. The toggle starts checked when ShareManager's shareType is
 * 1 or 2. All sizes come from BdShareEditLayout's dimension getters. onMeasure fixes every child's
 * size, and onLayout reads the measured label widths from it. A press near the icon flips the
 * toggle.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.share.BdShareEditLayout;

public final class ShareItemFrame extends BdFrameLayout {
    public ImageView icon;
    public ToggleImageView toggle;
    public TextView leftLabel;
    public TextView rightLabel;
    final BdShareEditLayout shareLayout;

    
	public ShareItemFrame(BdShareEditLayout layout, Context context) {
        super(context);
        this.shareLayout = layout;
        this.icon = new ImageView(context);
        this.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.addView(this.icon);
        this.toggle = new ToggleImageView(layout, context);
        int shareType = ShareManager.getInstance().shareType;
        if (shareType == 2) {
            this.toggle.check();
        } else if (shareType == 1) {
            this.toggle.check();
        }

        this.addView(this.toggle);
        this.leftLabel = new TextView(context);
        this.leftLabel.setText(2131427633);
        this.leftLabel.setTextColor(-16777216);
        this.leftLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(this.leftLabel);
        this.rightLabel = new TextView(context);
        this.rightLabel.setTextColor(-16777216);
        this.rightLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.addView(this.rightLabel);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon is a square inset by the inner padding; e.g. height 60 and padding 5 give a 50
        // px icon spanning 5 to 55.
        int iconSize = this.getHeight() - (BdShareEditLayout.getInnerPadding() * 2);
        int iconLeft = BdShareEditLayout.getInnerPadding();
        int iconTop = BdShareEditLayout.getInnerPadding();
        int iconBottom = iconTop + iconSize;
        this.icon.layout(iconLeft, iconTop, iconLeft + iconSize, iconBottom);
        // The toggle is a square with sides of counterTextSize, set flush with the icon's
        // bottom-right corner.
        int toggleLeft = iconLeft + iconSize - BdShareEditLayout.getCounterTextSize();
        int toggleTop = iconTop + iconSize - BdShareEditLayout.getCounterTextSize();
        this.toggle.layout(toggleLeft, toggleTop, iconLeft + iconSize, iconBottom);
        // This vertical inset centres the buttonSize-tall labels and also serves as rightLabel's
        // right margin; with height 60 and buttonSize 40 it is 10.
        int labelTop = (this.getHeight() - BdShareEditLayout.getButtonSize()) / 2;
        this.leftLabel.layout(iconBottom + labelTop, labelTop, iconBottom + this.leftLabel.getMeasuredWidth(), labelTop + BdShareEditLayout.getButtonSize());
        int rightEnd = this.getWidth() - labelTop;
        int rightStart = rightEnd - this.rightLabel.getMeasuredWidth();
        this.rightLabel.layout(rightStart, labelTop, rightEnd, labelTop + BdShareEditLayout.getButtonSize());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only a down press with x below innerPadding + height flips the toggle; with height 60
        // and padding 5 that means x < 65, a little past the icon's right edge at 55. The event
        // still goes to super.
        if (event.getAction() == 0 && event.getX() < BdShareEditLayout.getInnerPadding() + this.getHeight()) {
            this.toggle.toggle();
        }

    	return super.onTouchEvent(event);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full spec size. leftLabel gets the width left after the icon and toggle sizes,
        // and rightLabel gets twice the button size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        int iconSize = height - (BdShareEditLayout.getInnerPadding() * 2);
        this.icon.measure(MeasureSpec.makeMeasureSpec(iconSize, 1073741824), MeasureSpec.makeMeasureSpec(iconSize, 1073741824));
        this.toggle.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getCounterTextSize(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getCounterTextSize(), 1073741824));
        this.leftLabel.measure(MeasureSpec.makeMeasureSpec(width - iconSize - BdShareEditLayout.getCounterTextSize(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824));
        this.rightLabel.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize() * 2, 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824));
    }
}
