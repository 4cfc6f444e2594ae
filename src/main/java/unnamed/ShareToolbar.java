/*
 * Top bar of the share editor with two image buttons, a text button and a small drawn triangle.
 * The image buttons carry ids 2 and 6 and report their events to the BdShareEditLayout directly.
 * The text button goes through ShareToolbarClickListener instead. onMeasure fixes the buttons'
 * sizes from BdShareEditLayout's getters, and onLayout relies on the text button's measured size.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.framework.ui.BdTextButton;
import com.baidu.browser.framework.ui.BdToolbarButton;
import com.baidu.browser.share.BdShareEditLayout;

public final class ShareToolbar extends BdFrameLayout {
    final BdShareEditLayout shareLayout;

    private BdToolbarButton firstButton;
    private BdToolbarButton secondButton;
    private BdTextButton textButton;


    public ShareToolbar(BdShareEditLayout layout, Context context) {
        super(context);
        this.shareLayout = layout;
        this.firstButton = new BdToolbarButton(context);
        this.firstButton.setId(2);
        this.firstButton.setEventListener(layout);
        this.firstButton.setImageResource(R.drawable.microblog_share);
        this.addView(this.firstButton);
        this.secondButton = new BdToolbarButton(context);
        this.secondButton.setId(6);
        this.secondButton.setEventListener(layout);
        this.secondButton.setImageResource(R.drawable.share_cancel);
        this.addView(this.secondButton);
        this.textButton = new BdTextButton(context);
        this.textButton.setText(R.string.share_menu);
        this.textButton.setOnClickListener(new ShareToolbarClickListener(this, layout));
        this.addView(this.textButton);
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        this.setBackgroundResource(2130838314);
        this.textButton.setBackgroundResource(R.drawable.top_toolbar_icon_bg_normal);
    }

    /**
     * Lets callers swap the first button's image after construction.
     */
    public final void setFirstIcon(int resId) {
        this.firstButton.setImageResource(resId);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // small triangle marker under the first button
        float unit_size = UrlUtil.dpToPx(6f);
        // Draws a right-angled triangle with 6 dp legs, its bottom 3 dp above the view's bottom
        // and its right edge buttonTop past the first button's right edge. E.g. with height 50,
        // buttonSize 40, editPadding 10 and density 1, the points are (49,47), (55,41) and
        // (55,47).
        float base_y = this.getHeight() - UrlUtil.dpToPx(3f);
        float top_x = (float)((this.getHeight() - BdShareEditLayout.getButtonSize()) / 2) + (BdShareEditLayout.getEditPadding() + BdShareEditLayout.getButtonSize()) - unit_size;
        float top_y = base_y - unit_size;
        Path path = new Path();
        path.moveTo(top_x, base_y);
        path.lineTo(top_x + unit_size, top_y);
        path.lineTo(top_x + unit_size, base_y);
        path.close();
        // A new filling Paint is built on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        paint.setColor(-16777216);
        
        canvas.drawPath(path, paint);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres the buttons vertically, and the gap between the two image buttons is three times
        // that inset. With height 50, buttonSize 40 and editPadding 10, the inset is 5 and the gap
        // 15. The first button then spans 10..50 and the second 65..105.
        int buttonTop = (this.getHeight() - BdShareEditLayout.getButtonSize()) / 2;
        int buttonLeft = BdShareEditLayout.getEditPadding();
        int gap = buttonTop * 3;
        this.firstButton.layout(buttonLeft, buttonTop, buttonLeft + BdShareEditLayout.getButtonSize(), buttonTop + BdShareEditLayout.getButtonSize());
        int first_button_width = BdShareEditLayout.getButtonSize();
        this.secondButton.layout(buttonLeft + first_button_width + gap, buttonTop, buttonLeft + first_button_width + gap + BdShareEditLayout.getButtonSize(), buttonTop + BdShareEditLayout.getButtonSize());
        // Right-aligned with an editPadding margin, using the size set in onMeasure.
        this.textButton.layout(this.getWidth() - BdShareEditLayout.getEditPadding() - this.textButton.getMeasuredWidth(), buttonTop, this.getWidth() - BdShareEditLayout.getEditPadding(), buttonTop + this.textButton.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The image buttons are buttonSize squares, and the text button is twice as wide as them.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        this.firstButton.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824));
        this.secondButton.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824));
        this.textButton.measure(MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize() * 2, 1073741824), MeasureSpec.makeMeasureSpec(BdShareEditLayout.getButtonSize(), 1073741824));
    }
}
