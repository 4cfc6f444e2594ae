/*
 * Runnable that asks PicDetailActivity to show the page at its current position, reading that
 * position when it runs rather than when it is created.
 */
package unnamed;

import com.baidu.browser.pic.detail.PicDetailActivity;

/**
 * 显示当前位置的分页
 * 
 */
public final class PicDetailPageRunnable implements Runnable {

    final PicDetailActivity activity;

    public PicDetailPageRunnable(PicDetailActivity picDetailActivity) {
        activity = picDetailActivity;
    }

    public final void run() {
        PicDetailActivity.showPage(this.activity, PicDetailActivity.getCurrentPosition(this.activity));
    }
}
