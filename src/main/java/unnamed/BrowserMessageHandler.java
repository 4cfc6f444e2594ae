/*
 * Runs the main activity's UI messages on the handler's thread, chosen by the what code. Code 102
 * carries a url and title in the data bundle, and arg1 picks the action. Code 263 re-posts itself
 * every second until the controller is ready and a refresh is needed. The other codes cover a
 * pending APK install, a notice string, the drag popup's loading state, engine-initialization
 * result dialogs and the end of startup. Most branches reach the browser through BrowserActivity's
 * static getters. Code 102 does not null-check getBrowserController, so the controller must exist
 * before 102 is sent.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.File;
import java.util.List;

/**
 * @file BrowserMessageHandler.java
 * @brief 类描述：框架主界面Activity消息处理类
 */
public final class BrowserMessageHandler extends Handler {
    final BrowserActivity activity;

    /**
     * @brief 框架主界面Activity消息处理类的构造函数
     */
    public BrowserMessageHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 102: {
                // 读取handler中的数据
                String url = (String) message.getData().get(
                        "url");
                String title = (String) message.getData().get(
                        "title");
                String temp = url + ", " + title;
                // A missing or empty url ends handling before arg1 is read. The title may still be
                // null past this point.
                if (url == null || url.length() == 0) {
                    break;
                }

                Object obj = message.obj;

                // arg1 values: 1 opens in the background, 2 loads in the current tab, 3 opens a
                // new tab, 4 shares, 6 copies and 8 searches. Any other value does nothing. Every
                // action except share also hides the clear-focus menu.
                switch (message.arg1) {
                    case 1:
                        // 后台打开
                        BrowserActivity.getBrowserController().openInBackground(url);
                        BrowserActivity.getBrowserController().getClearFocusMenu()
                                .hide();
                        break;
                    case 2:
                        BrowserActivity.getBrowserController().loadUrl(url);
                        if (BrowserActivity.getBrowserController().getCurrentTab() != null) {
                            BrowserActivity.getBrowserController().getCurrentTab()
                                    .setHomeOnStart(false);
                        }
                        BrowserActivity.getBrowserController().getClearFocusMenu()
                                .hide();
                        break;
                    case 3:
                        TabPage tab = BrowserActivity.getBrowserController()
                                .openNewTab(url);
                        // openNewTab can return null, so the home-on-start flag is cleared only on
                        // a real tab.
                        if (tab != null) {
                            tab.setHomeOnStart(false);
                        }
                        BrowserActivity.getBrowserController().getClearFocusMenu()
                                .hide();
                        break;
                    case 4:
                        // 分享
                        int tabNum = BrowserActivity.getBrowserController()
                                .getClearFocusMenu().getMode();
                        // Menu mode 1 or 3 shares the title if it is non-null; otherwise it passes
                        // the menu's own title as the third argument with type 2. Mode 2 always
                        // shares title and url with type 0. Any other mode shares nothing.
                        if (tabNum != 1 && tabNum != 3) {
                            if (tabNum == 2) {
                                ShareManager.getInstance().init(BrowserActivity.activeInstance, title,
                                        url,
                                        null, 0);
                            }
                        } else {
                            if (title != null) {
                                ShareManager.getInstance().init(BrowserActivity.activeInstance, title,
                                        url,
                                        null,
                                        0);
                            } else {
                                ShareManager.getInstance().init(BrowserActivity.activeInstance, null,
                                        url,
                                        BrowserActivity
                                                .getBrowserController()
                                                .getClearFocusMenu().getTitle(), 2);
                            }
                        }
                        break;
                    case 6:
                        // 复制内容
                        activity.copyToClipboard(title);
                        BrowserActivity.runQtSafely(activity.getString(2131427387));
                        BrowserActivity.getBrowserController().getClearFocusMenu()
                                .hide();
                        break;
                    case 8:
                        // 搜索
                        BrowserActivity.getBrowserController().search(title);
                        BrowserActivity.getBrowserController().getClearFocusMenu()
                                .hide();
                        break;
                    default:
                        break;
                }
            }
            break;
            case 263:
                // There are three outcomes. If the controller exists, a refresh is needed and the
                // home view is not yet added, the home view is added. If the view is already
                // added, nothing happens. In every other case, including a null controller at
                // startup, 263 is posted again after 1000 ms.
                if (BrowserActivity.getBrowserController() != null && BrowserActivity.isRefreshNeeded
                        (activity) && GlobalConfig.homeViewAdded == false) {
                    BrowserActivity.getBrowserController().addHomeView2();
                } else if (BrowserActivity.getBrowserController() != null && BrowserActivity
                        .isRefreshNeeded(activity) && GlobalConfig.homeViewAdded == true) {
                    //不执行
                } else {
                    BrowserActivity.getUiHandler(activity)
                            .sendEmptyMessageDelayed
                                    (263, 1000L);
                }
                break;
            case 264: {
                // Runs only while a pending url is set. Of the up to two tasks fetched, only the
                // top one decides whether this package is in front.
                if (GlobalConfig.pendingUrl != null) {
                    Activity inst = BrowserActivity.activeInstance;
                    ActivityManager manager = (ActivityManager) inst
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> processes = manager
                            .getRunningTasks(2);
                    boolean foreground = false;
                    if (processes != null && !processes.isEmpty()) {
                        String packageName = processes.get(0).topActivity
                                .getPackageName();
                        if (packageName != null
                                && packageName.equals(inst.getPackageName())) {
                            foreground = true;
                        }
                    }

                    // In the foreground the APK installs at once; otherwise the install is only
                    // marked as pending.
                    if (foreground) {
                        BrowserActivity.installApkForActivity(activity);
                    } else {
                        BrowserActivity.markPendingInstall(activity);
                    }
                }
            }
            break;
            case 265: {
                // obj must be a Boolean here; a null would throw while unboxing.
                if (((Boolean) message.obj).booleanValue()) {
                    BrowserActivity.runQtSafely(activity.getString(R.string.notification_detailed_info));
                }
            }
            break;
            case 275: {
                DragOverlay overlay = DragOverlay.getInstance();
                // arg1 and arg2 are forwarded unchanged to showLoading. popView is null when no
                // popup exists, and then the message is ignored.
                int bright = message.arg1;
                int progressSpeed = message.arg2;
                if (overlay.popView != null) {
                    overlay.popView.showLoading(bright, progressSpeed);
                }
            }
            break;
            case 276: {
                DragOverlay overlay = DragOverlay.getInstance();
                if (overlay.popView != null) {
                    overlay.popView.hideLoading();
                }
            }
            break;
            case 277: {
                // obj must be a Boolean. When true, the two dialogs differ only in their message,
                // chosen by whether wifi is connected now.
                boolean success = (boolean) message.obj;
                if (success) {
                    WebEngineState.getInstance();
                    if (!NetworkHelper2.isWifiConnected(activity)) {
                        CustomAlertDialog dialog = new CustomAlertDialog(
                                activity);
                        dialog.setTitle(R.string.notice_title);
                        dialog.setMessage(R.string.bdmap_download_init_success_no_wifi);
                        dialog.setPositiveButton(R.string.ok,
                                new WifiDialogClickListener(dialog, activity, success));
                        dialog.setCancelable(false);
                        dialog.setOnKeyListener(new WifiDialogKeyListener());
                        dialog.applyParams();
                        dialog.show();
                    } else {
                        CustomAlertDialog dialog = new CustomAlertDialog(
                                activity);
                        dialog.setTitle(R.string.notice_title);
                        dialog.setMessage(R.string.bdmap_download_init_success_wifi);
                        dialog.setPositiveButton(R.string.ok,
                                new WifiDialogClickListener(dialog, activity, success));
                        dialog.setCancelable(false);
                        dialog.setOnKeyListener(new WifiDialogKeyListener());
                        dialog.applyParams();
                        dialog.show();
                    }
                } else {
                    // Failure path. It removes and destroys the engine, deletes the so directory
                    // on external storage, then shows the failure dialog. The restart mode set
                    // next is kept in memory only and is not persisted here.
                    String sdcardPath = null;
                    AppSettings.getInstance().restartMode = 2; // 重启模式设置为2
                    AppLifecycle.getInstance();
                    BWebKitFactory.createEngineManager(1)
                            .remove();
                    BWebKitFactory.destroy();
                    sdcardPath = Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath();
                    // The storage path is read before the mount check, but the deletion only
                    // happens when storage is mounted.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        String soPath = sdcardPath + "/appdata/ffinter/so";
                        AppLifecycle.getInstance().deleteFile(
                                new File(soPath));
                    }

                    CustomAlertDialog dialog = new CustomAlertDialog(
                            activity);
                    dialog.setTitle(R.string.notice_title);
                    dialog.setMessage(R.string.bdmap_download_init_fail);
                    dialog.setPositiveButton(R.string.ok,
                            new FailDialogClickListener(activity));
                    dialog.applyParams();
                    dialog.show();
                }
            }
            break;
            case 514: {
                // Startup completion is marked before onStartupFinished runs. Only on API 10 and
                // below are the language re-applied and the tabs laid out again, and any exception
                // there is printed and swallowed.
                BrowserActivity.finishStartup(activity);
                activity.onStartupFinished();
                if (Build.VERSION.SDK_INT <= 10) {
                    try {
                        LocaleUtils.applyLanguage();
                        BrowserFrame.instance
                                .layoutTabs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
