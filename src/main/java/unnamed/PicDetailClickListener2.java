/*
 * Click listener that forwards every click, whichever view it comes from, to
 * PicDetailActivity.handleTap for the activity given at construction.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.pic.detail.PicDetailActivity;

/**
 * 图片查看器的点击监听器，将点击交给PicDetailActivity处理
 */
public final class PicDetailClickListener2 implements View.OnClickListener {
    final PicDetailActivity activity;

    public PicDetailClickListener2(PicDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        PicDetailActivity.handleTap(activity);
    }
}
