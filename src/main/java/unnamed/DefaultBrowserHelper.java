/*
 * Drives the default-browser flow by resolving a fixed http VIEW intent through the package
 * manager. If it resolves to this package, the app is the default; if it resolves to the platform
 * package, no default is set; otherwise another app is the default. requestDefaultBrowser opens
 * the system resolver for a result. handleDefaultBrowserResult, checkDefaultBrowserOnResume or
 * onDefaultBrowserSettingsReturn then check the outcome and show a toast, a clear-default dialog
 * or the animated guide. Two static flags carry state between these calls, and the dialog and
 * popup are kept on the shared PopupManager instance.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BdClearDefaultBrowserView;
import com.baidu.browser.settings.BdSettingDefaultBrowserEducationView;

/**
 * Helper Class used to handle logic for setting the default browser
 * 
 */
public final class DefaultBrowserHelper {

    /**
     * Set when the app-details intent is built while this package is the resolved default;
     * checkDefaultBrowserOnResume then toasts once if the app is no longer the default and resets
     * it.
     */
    private static boolean awaitingDefaultBrowserResult = false;// 是否已经是默认浏览器
    /**
     * Set before the chooser is launched and by markAwaitingDefaultBrowser; reset at the start of
     * each of the three result and resume handlers.
     */
    private static boolean defaultBrowserCheckPending = false;// 是否从系统设置界面返回

    /**
     * Creates an intent that opens the app details screen of the current
     * default browser.
     * 
     * @return the intent created, or null if there is none
     */
    public static Intent createAppDetailsIntent(Context c) {
        if (c == null) {
            return null;
        }

        // The package is null when the probe resolves to the platform chooser, and the method then
        // returns null. A default equal to this package arms awaitingDefaultBrowserResult for the
        // next resume check.
        String sPkg = getDefaultBrowserPackage(c);
        if (sPkg != null) {
            if (sPkg.equals(c.getPackageName())) {
                DefaultBrowserHelper.awaitingDefaultBrowserResult = true;
            }
        } else {
            return null;
        }

        final String appPkg = "pkg";
        String privatePkg = null;
        privatePkg = appPkg;

        Intent i = new Intent();
        // From API 9 the public application-details action takes a package: URI. Older releases
        // open the settings app's InstalledAppDetails activity directly, with the package name in
        // an extra whose key depends on the level.
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", sPkg, null));
        } else {
            final int apiLevel = Build.VERSION.SDK_INT;
            final String appPkgName = "com.android.settings.ApplicationPkgName";
            if (apiLevel == 8) { // 2.2 has a different name for this extra
                privatePkg = appPkg;
            } else {
                privatePkg = appPkgName;
            }

            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            i.putExtra(privatePkg, sPkg);
        }
        return i;
    }

    public static void markAwaitingDefaultBrowser() {
        defaultBrowserCheckPending = true;
    }

    /**
     * Removes the preferred-activity defaults recorded for the hard-coded package name given here,
     * not for the activity's own package name.
     */
    public static void clearDefaultBrowser(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        pm.clearPackagePreferredActivities("com.baidu.browserhd.inter");
    }

    /**
     * Replaces any open popup with a full-screen dialog holding the clear-default view, after an
     * optional toast saying another browser is the default. The dialog and view are stored on the
     * shared PopupManager instance.
     */
    private static void showClearDefaultBrowserDialog(final Activity activity,
            boolean showToast) {
        if (activity == null) {
            return;
        }
        PopupManager.getInstance().dismissPopup();

        if (showToast) {
            showToast(activity, R.string.set_default_browser_tip_other_default);
        }

        // 清除默认浏览器(新的接口弹窗)
        PopupManager defaultBrowserPopup = PopupManager
                .getInstance();
        if (activity == null) {
            return;
        }
        PopupManager.getInstance().dismissPopup();

        BdClearDefaultBrowserView clearDefaultBrowserView = new BdClearDefaultBrowserView(
                activity);
        clearDefaultBrowserView.setCurActivity(activity);

        defaultBrowserPopup.anchorView = clearDefaultBrowserView;
        defaultBrowserPopup.dialog = new Dialog(activity, R.style.myDialog);
        defaultBrowserPopup.dialog.addContentView(
                defaultBrowserPopup.anchorView, new ViewGroup.LayoutParams(-1, -1));
        defaultBrowserPopup.dialog.show();
    }

    private static void showToast(Context context, int messageId) {
        String message = context.getString(messageId);
        BrowserActivity.runQtSafely(message);
    }

    /**
     * Acts only when the returned intent is a VIEW of the same probe URL the chooser was given. It
     * then toasts success, records a success flag in AppSettings and drops the popup, or toasts
     * failure. Returns true when that intent matched and false otherwise, including for null data
     * or a null activity.
     */
    public static boolean handleDefaultBrowserResult(Intent data,
            Activity activity) {
        defaultBrowserCheckPending = false;
        if (data == null || activity == null) {
            return false;
        }
        String dataURI = data.getDataString();
        String action = data.getAction();
        if (dataURI != null && action != null) {
            if (dataURI.equals("http://m.portal.example/?")
                    && action.equals(Intent.ACTION_VIEW)) {
                if (isDefaultBrowser(activity)) {
                    showToast(activity, R.string.set_default_browser_tip_sucess);
                    AppSettings settings = AppSettings.getInstance();
                    settings.initDefaultPrefs();
                    settings.writeBoolean(
                            "set_default_browser_tip_sucess", true);
                    settings.saveAndRelease();
                    PopupManager.getInstance().dismissPopup();
                    PopupManager.getInstance();
                    PopupManager.instance = null;
                    return true;
                } else {
                    showToast(activity, R.string.set_default_browser_tip_failed);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when this app is already the default. Otherwise it launches the platform
     * resolver for the probe URL with request code 4097, which handleDefaultBrowserResult later
     * checks.
     */
    public static void requestDefaultBrowser(final Activity activity) {
        if (activity == null) {
            return;
        }

        PopupManager.getInstance().dismissPopup();

        if (!isDefaultBrowser(activity)) {

            Intent intent = createBrowserChooserIntent(activity);
            if (intent != null) {
                defaultBrowserCheckPending = true;
                activity.startActivityForResult(intent, 4097);
            }
        }
    }

    /**
     * Determine if we are currently the default browser
     * 
     * @param ctx
     *            Context used to resolve the activity
     * @return true if we are currently the default browser
     */
    public static boolean isDefaultBrowser(Context ctx) {
        boolean isDefault = false;
        if (ctx != null) {
            final Intent defaultBrowserIntent = createDummyBrowserIntent();
            // With flags 0, resolveActivity returns the one activity the system would pick: the
            // user's default browser, or the platform resolver when none is chosen. Comparing its
            // package to ours tells whether this app is the default; a null ctx yields false.
            ResolveInfo info = ctx.getPackageManager().resolveActivity(
                    defaultBrowserIntent, 0);
            if (info.activityInfo.packageName.equals(ctx.getPackageName())) {
                isDefault = true;
            }
        }
        return isDefault;
    }

    /**
     * Return an Intent that opens the system resolver, which lets the user
     * choose a default browser
     * 
     * @param ctx
     *            Context the intent is created for
     * @return the resolver Intent, or null if ctx is null
     */
    private static Intent createBrowserChooserIntent(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // Setting the component to the platform's internal ResolverActivity makes the chooser open
        // instead of the current default browser.
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://m.portal.example/?"));
        final ComponentName cn = new ComponentName("android",
                "com.android.internal.app.ResolverActivity");
        intent.setComponent(cn);
        return intent;
    }

    /**
     * Returns the default browser's package, which may be this app's own package, or null when the
     * probe resolves to the platform package because no default has been picked.
     */
    private static String getDefaultBrowserPackage(Context ctx) {
        final Intent defaultBrowserIntent = createDummyBrowserIntent();

        final ResolveInfo info = ctx.getPackageManager().resolveActivity(
                defaultBrowserIntent, 0);

        String current = null;

        if (info.activityInfo.packageName.equals("android")) {
            // Chooser
            current = null;
        } else {
            // A default browser is set
            current = info.activityInfo.packageName;
        }

        return current;
    }

    /**
     * The chooser intent and the result check use this same URL string, so all three must change
     * together for handleDefaultBrowserResult to keep matching.
     */
    private static Intent createDummyBrowserIntent() {
        final Intent defaultBrowserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://m.portal.example/?"));
        return defaultBrowserIntent;
    }

    /**
     * Shows the clear-default dialog when any browser, this one included, holds the default.
     * Otherwise it shows the guide in a full-screen popup over the content view and starts its
     * slide animation.
     */
    public static void showDefaultBrowserGuide(Activity activity) {
        if (activity == null) {
            return;
        }
        String defaultBrowser = getDefaultBrowserPackage(activity);

        System.out.println("default: " + defaultBrowser);
        if (defaultBrowser != null) {
            showClearDefaultBrowserDialog(activity, false);
        } else {
            // 设置为默认浏览器(新的弹窗效果)
            PopupManager defaultBrowserPopup = PopupManager
                    .getInstance();
            if (activity == null) {
                return;
            }
            PopupManager.getInstance().dismissPopup();

            // 动画效果布局
            BdSettingDefaultBrowserEducationView educationView = new BdSettingDefaultBrowserEducationView(
                    activity);
            defaultBrowserPopup.anchorView = educationView;
            defaultBrowserPopup.anchorView
            .setOnTouchListener(new DefaultBrowserPopupTouchListener(defaultBrowserPopup));
            // The -1 values are MATCH_PARENT, and true makes the popup focusable so it receives
            // touch and key input.
            defaultBrowserPopup.mPopup = new PopupWindow(
                    defaultBrowserPopup.anchorView, -1, -1, true);
            defaultBrowserPopup.mPopup
            .setBackgroundDrawable(new ColorDrawable(activity
                    .getResources().getColor(
                            R.color.transparency_background)));
            // The window is anchored to the first child of the content frame; with CENTER gravity,
            // showAtLocation shifts it 100 pixels right and down from the centre.
            if (!defaultBrowserPopup.mPopup.isShowing()) {
                defaultBrowserPopup.mPopup.showAtLocation(
                        ((ViewGroup) activity
                                .findViewById(android.R.id.content))
                                .getChildAt(0), Gravity.CENTER, 100, 100);
                educationView.playSlideAnimation();
            }

        }
    }

    /**
     * If awaitingDefaultBrowserResult is set and this app is no longer the default, it toasts
     * once, clears the flag and stops. Otherwise a set default (possibly this app) gets the clear
     * dialog with a toast, and no default gets a toast followed by the guide.
     */
    public static void checkDefaultBrowserOnResume(Activity activity) {
        if (activity == null) {
            return;
        }

        defaultBrowserCheckPending = false;
        if (DefaultBrowserHelper.awaitingDefaultBrowserResult
                && !isDefaultBrowser(activity)) {
            showToast(activity,
                    R.string.set_default_browser_tip_manully_failed);
            DefaultBrowserHelper.awaitingDefaultBrowserResult = false;
            return;
        }

        String defaultBrowser = getDefaultBrowserPackage(activity);

        if (defaultBrowser != null) {
            showClearDefaultBrowserDialog(activity, true);
        } else {
            // 提示并进行默认引导
            showToast(activity, R.string.set_default_browser_tip_manully_failed);
            showDefaultBrowserGuide(activity);
        }
    }

    /**
     * When the app is not the default, it toasts failure and, if some default is still set, offers
     * the clear dialog without a second toast. When it is the default, it dismisses the popup and
     * drops the shared PopupManager instance.
     */
    public static void onDefaultBrowserSettingsReturn(Activity activity) {
        if (activity == null) {
            return;
        }

        defaultBrowserCheckPending = false;
        if (!isDefaultBrowser(activity)) {
            showToast(activity, R.string.set_default_browser_tip_failed);
            String defaultBrowser = getDefaultBrowserPackage(activity);

            if (defaultBrowser != null) {
                showClearDefaultBrowserDialog(activity, false);
            }
        } else {
            PopupManager.getInstance().dismissPopup();
            PopupManager.getInstance();
            PopupManager.instance = null;
        }
    }

}
