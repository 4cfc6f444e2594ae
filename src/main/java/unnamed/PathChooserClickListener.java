/*
 * Click handler that opens a folder chooser starting at dialogHolder.initialPath, inside a
 * CustomAlertDialog sized 600 by 400 scaled by ScreenUtil. The positive button goes to
 * PathConfirmClickListener, which writes the pick back into dialogHolder, and the negative button
 * to NoopClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;
import com.baidu.global.util.ScreenUtil;

final class PathChooserClickListener implements View.OnClickListener {
  final DownloadPathDialog dialogHolder;
  final Context context;

  PathChooserClickListener(DownloadPathDialog dialogHolder, Context context) {
    this.dialogHolder = dialogHolder;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    // 选择下载路径对话框
    Context context = this.context;
    // No callback is given here, unlike the chooser PathChooserDialog pushes; the choice comes
    // back only through the positive button.
    BdDownloadPathChooiceView pathChooser = BdDownloadPathChooiceView.newInstance(context,
            dialogHolder.initialPath, null);
    CustomAlertDialog dialog = new CustomAlertDialog(context);
    dialog.setTitle(2131427553);
    dialog.setCustomView(pathChooser, new ViewGroup.LayoutParams(
            (int)ScreenUtil.getScalePx(context, 600.0F),
            (int)ScreenUtil.getScalePx(context, 400.0F)));
    dialog.setPositiveButton(context.getString(2131427334), new PathConfirmClickListener(this, pathChooser));
    dialog.setNegativeButton(context.getString(2131427335), new NoopClickListener(this));
    dialog.applyParams();
    dialog.show();
  }
}
