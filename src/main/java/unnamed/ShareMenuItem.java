/*
 * Menu row made of an icon and a label laid out horizontally, used by ShareMenuView. The
 * constructor sets the row's action background, and setItem then adds the child views.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.BdAbsLinearLayout;
import com.baidu.browser.share.BdShareEditLayout;

public final class ShareMenuItem extends BdAbsLinearLayout {
    final BdShareEditLayout shareLayout;
    private TextView label;

    public ShareMenuItem(BdShareEditLayout layout, Context context) {
        super(context);
        this.shareLayout = layout;
        this.setActionResource(0, R.drawable.toolbar_button_bg);
    }

    /**
     * Each call adds another icon and label. Margins scale with density, e.g. 4 and 8 become 8 and
     * 16 px at density 2. Weight 1 gives the label whatever width is left over.
     */
    public final void setItem(int iconRes, int textRes) {
        ImageView iconView = new ImageView(this.getContext());
        iconView.setImageResource(iconRes);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = (int) (4.0F * AppContextHolder.getDensity());
        iconParams.rightMargin = (int) (8.0F * AppContextHolder.getDensity());
        this.addView(iconView, iconParams);
        this.label = new TextView(this.getContext());
        this.label.setText(textRes);
        this.label.setTextColor(-1);
        this.label.setTextSize(1, 16f);
        this.label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        labelParams.weight = 1f;
        this.addView(this.label, labelParams);
    }
}
