/*
 * Runs an update check as an async task. onPreExecute may show a cancellable waiting dialog, and
 * doCheckUpdate clears the update fields of ServerConfig and sends a GET to the server's
 * update.php with version, engine, language and type parameters. The DownloadListener callbacks
 * accept the reply only after a response cookie carries the term Server=flyflow; otherwise they
 * report failure. onUpdateReceived compares the remote framework and engine versions with the
 * local ones and posts prompt codes to PromptHandler. type controls the prompts: 1 suppresses most
 * text prompts, and 3 and 4 take a separate branch.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class UpdateChecker extends BaseAsyncTask 
    implements DownloadListener, UpdateListener {
    
    private PromptHandler uiHandler;
    
    /**
     * Set by onHeaders when the cookie term is found; onData and onRequestEnd both check it.
     */
    private boolean serverFlagged;
    
    private boolean frameOutdated = false;
    /**
     * Static and public, so it keeps the last server framework version string after a check; each
     * check overwrites it.
     */
    public static String frameVersion;
    
    private boolean zeusOutdated = false;
    public static String zeusVersion;

    boolean silent;
    
    private String updateUrl;
    
    private ConnectionPool updateTask;
    
    private ResponseBuffer2 responseBuffer;
    
    /** 检查更新的任务. */
    HttpRequest3 connection;
    
    /** 等待弹窗. */
    BdWaitingDialog waitingDialog;
    
    /** 检查更新的回调接口. */
    ResultListener2 listener;
    
    /** 弹窗的上下文容器 */
    Context context;
    
    /** 用户是否主动取消了更新 */
    boolean cancelled = false;
    
    /** 本地Zeus版本是否支持升级. */
    private static boolean isLocalZeusSupported() {
        AppLifecycle.getInstance();
        return AppLifecycle.isSameVersion("4.5.0.260", WebEngineState.getInstance().getEngineVersion());
    }
    
    /** 远端Zeus版本是否支持升级. */
    private static boolean isRemoteZeusSupported() {
        AppLifecycle.getInstance();
        return AppLifecycle.isSameVersion("4.5.0.260", zeusVersion);
    }

    /** 本地是否安装了Zeus. */
    private static boolean hasZeusInstalled() {
        WebEngineState holder = WebEngineState.getInstance();
        // An engine version code of 0 is treated as not installed.
        return holder.getEngineVersionCode() != 0;
    }
    
    int type;
    
    public UpdateChecker(Context context, int type) {
        super(context);
        
        this.context = context;
        // Codes posted to this handler: 1 and 2 follow frameOutdated and zeusOutdated, 3 is sent
        // whenever a check ends, and 4 carries a string resource id in arg1.
        uiHandler = new PromptHandler(this, (byte) 0);
        this.type = type;
        silent = true;
    }
    
    /** 等待升级自定义弹窗 */
    @Override
    protected void onPreExecute() {
        // Types 1 and 4 run without the waiting dialog.
        if (type != 1 && type != 4) {
            waitingDialog = 
                    new BdWaitingDialog(context);
            waitingDialog.setMessage(context.getString(R.string.check_network));
            waitingDialog.setOnCancelListener(new UpdateCancelListener(this));
            waitingDialog.show();
        }
        
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doCheckUpdate((String[]) params);
    }
    
    /** 发起检查更新的请求 */
    @Override
    protected String doCheckUpdate(String... versionTag) {
        
        // With no server available, no request is made; only messages are posted.
        if (!GlobalConfig.serverAvailable) {
            
            if (type != 1) {
                sendUiMessage(2131427845);
            }
            uiHandler.sendEmptyMessage(3);
            
            return super.doCheckUpdate(versionTag);
        }
        
        String host = GlobalConfig.serverUrl;
        // The length check keeps substring(7, 9) within range.
        if (host != null && host.length() > 9) {
            Logger.warn("----server host=" + host.substring(7, 9));
        }
        
        // 发起异步更新请求
        updateUrl = GlobalConfig.serverUrl + "update.php";
        String tag = "4.5.0.260".replace(".", "-");
        if (updateUrl.indexOf("?") >= 0) {
            updateUrl += "&ver=j2_" + WebEngineState.getInstance().getEngineTag() + "_" + tag;
        } else {
            updateUrl += "?ver=j2_" + WebEngineState.getInstance().getEngineTag() + "_" + tag;
        }
        ServerConfig config = ServerConfig.getInstance();
        updateUrl += "_" + config.localVersion;
        updateUrl = UrlUtil.normalize(updateUrl);
        
        String lang = LocaleUtils.getLanguageCode();
        if (lang != null && !"".equals(lang)) {
            updateUrl += "&lang=" + lang;
        }
        updateUrl += "&type=" + type;
        
        String msg = "check update: " + updateUrl;

        // Cleared before the request so that values from an earlier check cannot mix into this
        // check's results.
        config = ServerConfig.getInstance();
        config.updateVersion = 0;
        config.updateMessage = null;
        config.updateUrl = null;
        config.updateUrlVersion = 0;
        config.updatePackageUrl = null;
        config.updatePackageVersion = 0;
        config.updateFlags = 0;
        config.updateTypeVersion = 0;
        config.updateTypeMessage = null;
        config.updateTypeUrl = null;
        config.updateTypeUrlVersion = 0;
        
        updateTask = new ConnectionPool();
        connection = new HttpRequest3();
        // This checker is the listener, so the callbacks below handle the reply.
        updateTask.listener = this;
        connection.setUrl(updateUrl);
        connection.setMethod(HttpMethod.METHOD_GET);
        BrowserActivity activity = BrowserActivity.activeInstance;
        DeviceInfo2 deviceInfo = AppContext.getInstance().getDeviceInfo();
        connection.addHeader("fnplus", deviceInfo.getDeviceInfo(activity));
        connection.prepare();
        updateTask.startTask(connection);
        // The response is handled by the listener callbacks, not by this return value.
        return super.doCheckUpdate(versionTag);
    }
    
    /** 发送弹窗 */
    private void sendUiMessage(int textId) {
        // Code 4 with the string resource id in arg1.
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = textId;
        uiHandler.sendMessage(msg);
    }
    
    /** 检查更新失败时的提示 */
    private void showCheckFailed() {
        // Code 3 is posted before the cancellation check, so it goes out even after a cancel.
        uiHandler.sendEmptyMessage(3);
        if (!cancelled) {
            // Both branches post the same text, so the outcome depends only on cancelled and on
            // type not being 1.
            if (!hasZeusInstalled() && !isLocalZeusSupported()) {
                if (type != 1) {
                    sendUiMessage(2131427635);
                }
            } else if (type != 1) {
                sendUiMessage(2131427635);
            }
        }
    }
    
    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }
    
    /** 下载Zeus内核. */
    void downloadZeus(boolean isAuto) {
        // Does nothing without a listener or without a non-empty updateTypeUrl from the last
        // check.
        if (listener == null) {
            return;
        }
        String url = ServerConfig.getInstance().updateTypeUrl;
        if (url == null || url.length() == 0) {
            return;
        }
        
        if (BrowserActivity.getBrowserController() != null) {
            NetworkHelper2.getInstance(BrowserActivity.activeInstance);
            // When a controller exists and the store already has task 0, the controller's
            // updateZeus takes over, with !isAuto as its second argument.
            if (DownloadTaskStore.getInstance().hasTask(0)) {
                BrowserActivity.getBrowserController().updateZeus(true, !isAuto);
                return;
            }
        }
        
        // 选择so文件的存放目录
        if (Environment.getExternalStorageState().equals("mounted")) {
            WebEngineState.getInstance().setLibDir(
                    Environment.getExternalStorageDirectory().getPath() + "/baidu/ffinter/so/");
        } else {
            WebEngineState.getInstance().setLibDir(context.getFilesDir().getAbsolutePath() + "/");
        }
        
        File dir = new File(WebEngineState.getInstance().getLibDir());
        if (!dir.exists()) {
            String created = "" + dir.mkdirs();
        }
        
        // 删除已存在的同名文件
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(WebEngineState.getInstance().getLibDir() + fileName);
        if (file.exists()) {
            file.delete();
            String where = "_data='" + WebEngineState.getInstance().getLibDir() + fileName + "'";
        }
        
        String msg = "zeus down path=" + WebEngineState.getInstance().getLibDir();
        ResultListener2 current = listener;
        int urlVersion = ServerConfig.getInstance().updateTypeUrlVersion;
        // The listener receives the URL, file name and isAuto, and performs the download.
        current.onResult(url, fileName, isAuto);
    }
    
    /** 当前是否使用T5内核. */
    static boolean isUsingT5() {
        // Mode 1 counts as T5. Otherwise the stored "user_using_t5" preference decides, defaulting
        // to false, read between initDefaultPrefs and saveAndRelease.
        int mode = BrowserSettings.getInstance().getMode();
        boolean result = (mode == 1);
        if (!result) {
            AppSettings settings = AppSettings.getInstance();
            settings.initDefaultPrefs();
            result = settings.readBoolean("user_using_t5", false);
            settings.saveAndRelease();
        }
        
        return result;
    }
    
    @Override
    public boolean isCacheable() {
        return false;
    }
    
    @Override
    public void onRequestStart(HttpRequest3 connection) {
        // Callbacks for any other request are ignored.
        if (this.connection.equals(connection)) {
            // Each request gets a fresh buffer, with this checker as its UpdateListener.
            responseBuffer = new ResponseBuffer2();
            responseBuffer.listener = this;
        }
    }
    
    @Override
    public void onData(HttpRequest3 connection, byte[] chunk, int chunkSize) {
        String msg = "len=" + chunkSize;
        if (this.connection.equals(connection)) {
            
            // Data that arrives before the cookie flag is set is dropped and reported as a
            // failure; every such chunk reports it again.
            if (!serverFlagged) {
                showCheckFailed();
                return;
            }
            
            responseBuffer.append(chunk, chunkSize);
        }
    }
    
    @Override
    public void onError() {
        showCheckFailed();
    }
    
    @Override
    public void onHeaders(HttpRequest3 connection) {
        if (this.connection.equals(connection)) {
            
            Map<String, List<String>> headers = 
                    connection.getConnection().getHeaderFields();
            if (headers != null) {

                for (String key : headers.keySet()) {
                    
                    // Header names are matched case-insensitively on "cookie", so Set-Cookie
                    // counts. The null key that HttpURLConnection uses for the status line is
                    // skipped.
                    if (key == null || !key.toLowerCase().contains("cookie")) {
                        continue;
                    }
                    
                    // 服务端置标志位
                    // Server: flyflow
                    List<String> value = headers.get(key);
                    for (String cookie : value) {
                        String msg = "Cookie value=" + cookie;
                        if (cookie == null) {
                            continue;
                        }
                            
                        // Each ";"-separated term is compared whole, ignoring case, so a term with
                        // a leading space does not match.
                        String[] terms = cookie.split(";");
                        for (String term : terms) {
                            if (term.equalsIgnoreCase("Server=flyflow")) {
                                serverFlagged = true;
                                // Stops at the first matching term.
                                return;
                            }
                        }
                    }
                }
            }
            
        }
    }
    
    @Override
    public void onRequestEnd(HttpRequest3 connection) {
        if (this.connection.equals(connection)) {
            // A request that ends without the flag is reported as failed.
            if (!serverFlagged) {
                showCheckFailed();
            }
        }
    }
    
    @Override
    public void onUpdateReceived(ResponseBuffer2 info, int version) {
        // Only version 0 is handled; other values do nothing.
        if (version == 0) {
            ServerConfig.getInstance().applyConfig(info, true);
            
            // 框架升级
            ServerConfig config = ServerConfig.getInstance();
            int remoteVersion = config.updateVersion;
            frameVersion = AppLifecycle.formatVersionFromLong(remoteVersion);
            Logger.warn("server frame version=" + frameVersion);
            Logger.warn("client frame version=4.5.0.260");
            
            // The fixed client version is converted by parseVersionToLong; a larger server value
            // marks the framework as outdated.
            if ((int) AppLifecycle.parseVersionToLong("4.5.0.260") < remoteVersion) {
                frameOutdated = true;
            }
            
            // Zeus升级
            remoteVersion = config.updateTypeVersion;
            zeusVersion = AppLifecycle.formatVersionFromLong(remoteVersion);
            Logger.warn("server zeus version=" + zeusVersion);
            Logger.warn("client zeus version=" + 
                    WebEngineState.getInstance().getEngineVersion());
            
            // The engine is compared only when isRemoteZeusSupported returns true; otherwise
            // zeusOutdated stays false.
            if (isRemoteZeusSupported()) {
                int localVersion = WebEngineState.getInstance().getEngineVersionCode();
                if (localVersion < remoteVersion) {
                    zeusOutdated = true;
                }
            }
            
            uiHandler.sendEmptyMessage(3);

            // 主动取消，不弹窗
            if (cancelled) {
                return;
            }
            
            // 进行弹窗操作
            if (type == 3 || type == 4) {

                // Types 3 and 4 end here. Type 4 shows nothing in mode 2, or when the engine is
                // current. Type 3 always shows something: the engine prompt first, then the
                // framework prompt, otherwise a text. Example: type 4 in mode 1 with a current
                // engine posts nothing.
                boolean show = !(type == 4 
                        && BrowserSettings.getInstance().getMode() == 2);
                show = show && (type != 4 || zeusOutdated);
                if (show) {
                    if (zeusOutdated) {
                        uiHandler.sendEmptyMessage(2);
                    } else if (frameOutdated) {
                        uiHandler.sendEmptyMessage(1);
                    } else {
                        sendUiMessage(2131427639);
                    }
                }
                return;
            }

            // Other types use this priority order: framework update, then missing engine, then
            // outdated engine, then an up-to-date text. The last else under zeusOutdated posts its
            // text even for type 1.
            if (frameOutdated) {
                uiHandler.sendEmptyMessage(1);
            } else if (!hasZeusInstalled() && !isUsingT5()) {
                if (type != 1) {
                    sendUiMessage(2131427638);
                }
            } else if (zeusOutdated) {
                if (isRemoteZeusSupported()) {
                    uiHandler.sendEmptyMessage(2);
                } else if (isLocalZeusSupported()) {
                    if (type != 1) {
                        sendUiMessage(2131427639);
                    }
                } else {
                    sendUiMessage(2131427639);
                }
            } else if (type != 1) {
                WebEngineState.getInstance();
                // Whether Wi-Fi is connected decides which of the two string resources is shown.
                boolean wifiEnabled =
                        NetworkHelper2.isWifiConnected(context);
                if (wifiEnabled) {
                    sendUiMessage(2131427638);
                } else {
                    sendUiMessage(2131427639);
                }
            }
        }
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
