/*
 * Sheet that lists every activity able to handle the share intent and, on a tap, sends the intent
 * to the chosen one. onCreate sizes the window from the screen and orientation, queries the
 * package manager, and lays the targets out in rows of four labelled icons. Each icon gets a
 * ShareTargetClickListener holding this dialog, so all targets use and modify the same
 * shareIntent. setShareText can rewrite that intent's text before a target is picked.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class ShareDialog2 extends CustomAlertDialog {
    Intent shareIntent;
    private ShareCallback callback;

    public ShareDialog2(Context context, Intent shareIntent) {
        super(context, R.style.ActionSheetDialogStyle);
        this.shareIntent = shareIntent;
    }

    public final void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public final void setShareText(String shareText) {
        if (this.shareIntent != null && !TextUtil.isEmpty(shareText)) {
            this.shareIntent.setType("text/plain");
            this.shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int orientation = getContext().getResources().getConfiguration().orientation;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Each orientation takes its width
        // and height fractions of the screen from GlobalConfig, the same ones
        // ShareManager.updateDialogLayout applies.
        if (orientation == 2) {
            lp.width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMin);
            lp.height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioMax);
        } else {
            lp.width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMid);
            lp.height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioLow);
        }
        // Below API 14 the window uses flag 4, FLAG_BLUR_BEHIND. Newer systems use flag 2,
        // FLAG_DIM_BEHIND, with the background dimmed by half.
        if (Build.VERSION.SDK_INT < 14) {
            getWindow().setFlags(4, 4);
        } else {
            lp.dimAmount = 0.5f;
            getWindow().addFlags(2);
        }
        getWindow().setAttributes(lp);
        ViewGroup shareLayout = (ViewGroup) findViewById(R.id.share_container);
        PackageManager packageManager = getContext().getPackageManager();
        // Flag 64 is PackageManager.GET_RESOLVED_FILTER. With no matching activity, the whole
        // share area is hidden (8 is View.GONE) and no rows are built.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(this.shareIntent, 64);
        if (resInfos == null || resInfos.size() == 0) {
            findViewById(R.id.share_layout).setVisibility(8);
            return;
        }
        // Every cell takes an equal share of its row width (width 0, weight 1), and all sizes
        // scale by UrlUtil.zoomScale.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
        params.weight = 1.0f;
        params.topMargin = (int) (UrlUtil.zoomScale * 10.0f);
        LinearLayout layout = null;
        int numTargets = resInfos.size();
        for (int index = 0; index < numTargets; index++) {
            // A new row starts at index 0, 4, 8 and so on, so layout always refers to the row
            // being filled.
            if (index % 4 == 0) {
                layout = new LinearLayout(getContext());
                LinearLayout.LayoutParams paramsTarget = new LinearLayout.LayoutParams(-1, -2);
                paramsTarget.gravity = 48;
                paramsTarget.topMargin = (int) (UrlUtil.zoomScale * 18.0f);
                layout.setLayoutParams(paramsTarget);
                shareLayout.addView(layout);
            }
            ResolveInfo target = resInfos.get(index);
            String name = target.activityInfo.packageName;
            String className = target.activityInfo.name;
            CharSequence label = target.loadLabel(packageManager);
            Drawable icon = target.loadIcon(packageManager);
            int size2 = (int) (UrlUtil.zoomScale * 48.0f);
            icon.setBounds(0, 0, size2, size2);
            TextView share = new TextView(getContext());
            share.setGravity(17);
            share.setText(label);
            int color = getContext().getResources().getColor(R.color.skin_share_dialog_text_color);
            share.setTextColor(color);
            share.setCompoundDrawables(null, icon, null, null);
            share.setCompoundDrawablePadding((int) (UrlUtil.zoomScale * 8.0f));
            share.setOnClickListener(new ShareTargetClickListener(this, name, className));
            layout.addView(share, params);
        }
        // Pads the last row with blank, unclickable cells so its icons keep the width of a full
        // row. With 6 targets the second row holds 2, so left is 2 and two fillers are added; a
        // full last row gives left 0 and adds none.
        int left = 4 - layout.getChildCount();
        if (left < 4) {
            for (int i = 0; i < left; i++) {
                View view = new View(getContext());
                view.setClickable(false);
                layout.addView(view, params);
            }
        }
        // A blank strip 48 scaled units tall ends the list as bottom spacing.
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(-1, (int) (UrlUtil.zoomScale * 48.0f));
        View line = new View(getContext());
        shareLayout.addView(line, paramsLine);
    }
}
