/*
 * On click, dismisses and clears any dialog the activity already holds, shows a new
 * ImageSelectDialog in its place and sends a click statistic.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.pic.list.PicListActivity;

/**
 * 图片列表菜单按钮点击事件的监听器对象
 */
public final class PicListMenuClickListener implements View.OnClickListener {

    final PicListActivity activity;

    public PicListMenuClickListener(PicListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Dismissing first keeps at most one of these dialogs showing on the activity.
        if (PicListActivity.getLoadingDialog(this.activity) != null) {
            PicListActivity.getLoadingDialog(this.activity).dismiss();
            PicListActivity.setLoadingDialog(this.activity, null);
        }

        PicListActivity.setLoadingDialog(this.activity, new ImageSelectDialog(this.activity, this.activity));
        PicListActivity.getLoadingDialog(activity).show();
        // 统计点击
        StatisticsManager.getInstance().sendStatistics("500104", new String[0]);
    }
}
