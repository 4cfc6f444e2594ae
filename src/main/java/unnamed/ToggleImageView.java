/*
 * Image that shows one of two check-frame drawables depending on a checked flag, starting
 * unchecked. toggle flips the flag and check forces it on. Both refresh the image at once.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.widget.ImageView;

import com.baidu.browser.share.BdShareEditLayout;

public final class ToggleImageView extends ImageView {
    private boolean checked = false;
    final BdShareEditLayout shareLayout;
    
    public ToggleImageView(BdShareEditLayout layout, Context context) {
        super(context);
        this.shareLayout = layout;
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.updateImage();
    }

    /**
     * Static form of isChecked for callers that hold only the view.
     */
    public static boolean checkedOf(ToggleImageView view) {
        return view.checked;
    }
    
    private void updateImage() {
        int src;
        if (this.checked) {
            src = R.drawable.share_mblogger_chk_frame_digital;
        } else {
            src = R.drawable.share_mblogger_chk_frame_digital_new_off;
        }

        this.setImageResource(src);
    }

    public final void toggle() {
        this.checked = !this.checked;
        this.updateImage();
    }

    public final void check() {
        this.checked = true;
        this.updateImage();
    }

    public final boolean isChecked() {
        return this.checked;
    }
}
