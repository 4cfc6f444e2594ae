/*
 * Coordinates one share at a time from a singleton. init stores the title, text and image path,
 * resets the readiness and cancel flags, starts image preparation and link shortening, and shows
 * the share dialog at once. Image preparation copies a cached image, or downloads one, into the
 * sdcard share folder; shortening POSTs long text to the URL shortening service. Their results
 * come back through onDownloaded and onShortUrl, which rebuild the dialog. The cancelled flag, set
 * by onShareError or by dismissing the current dialog, makes later results be ignored.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.inter.BrowserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ShareManager implements ShareTextCallback, ShareImageCallback {
    private static ShareManager instance = null;
    public Context context;
    public String title;
    public String text;
    public String imagePath;
    /**
     * Only type 2 shares an image; other types mark the image ready without loading it.
     */
    public int shareType = 0;
    /**
     * Once true, onShortUrl and onDownloaded ignore their results, and prepareImage and shortenUrl
     * skip their async work.
     */
    public boolean cancelled = false;
    /**
     * showShareDialog attaches the image only when imageReady is true, imageSkipped is false and
     * imagePath is not empty.
     */
    public boolean imageReady = false;
    public boolean textReady = false;
    public boolean imageSkipped = false;
    public ShareTextBuilder shareTask;
    public ShareImageLoader imageLoader;
    public ShareDialog2 shareDialog;
    public BdWaitingDialog progressDialog;
    public String imageName;
    Handler handler = new ShareHandler(this);

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Each call starts a new share. The flags are cleared before the two steps begin, because
     * those steps skip their work once cancelled is set, and they may mark readiness at once for
     * short or absent input.
     */
    public final void init(Context context, String title, String text, String imagePath, int shareType) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
        this.shareType = shareType;
        this.imageReady = false;
        this.textReady = false;
        this.cancelled = false;
        this.imageSkipped = false;
        prepareImage();
        shortenUrl();
        refresh();
    }

    /**
     * Returns the share folder on external storage, creating it when absent. It returns an empty
     * string when storage is not mounted, and then shows the missing sdcard notice only if
     * showError is set and a BrowserActivity is active.
     */
    public static String getSdcardDir(boolean showError) {
        String sdcardDir = "";
        String sdcardState = Environment.getExternalStorageState();
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            if (BrowserActivity.activeInstance != null && showError) {
                String noSdcardNotice = BrowserActivity.activeInstance.getString(R.string.sdcard_no_exist);
                BrowserActivity.runQtSafely(noSdcardNotice);
            }
        } else {
            sdcardDir = Environment.getExternalStorageDirectory().getPath() + FileConstants.BASE_DIR;
            File file = new File(sdcardDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            sdcardDir = file.getAbsolutePath();
        }
        return sdcardDir;
    }

    private static void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Fills R.string.share_text_format with the title and text, treating null as empty. When both
     * are null or empty it uses R.string.share_text_default instead.
     */
    private String buildShareText() {
        Context context = this.context;
        String str;
        if (title != null && !title.equals("") || text != null && !text.equals("")) {
            String realTitle = title != null ? title : "";
            String realText = (this.text == null) ? "" : text;
            str = context.getString(R.string.share_text_format, realTitle, realText);
            // Trim to fit the 140 character share limit.
            int shareMax = 140;
            int shareLen = str.length();
            int extra = shareLen - shareMax;
            // Example: a 150 character result gives extra 10. With a 30 character title, 10 is
            // below 27, so the title is cut to 16 characters plus "..." (11 shorter) and the text
            // is kept. If extra is too large for that but below the text length, the text is
            // dropped instead. Otherwise the title is cut further and the text dropped; title 20,
            // text 10, extra 25 keeps 1 title character plus "...".
            if (extra > 0) {
                int titleLen = realTitle.length();
                int textLen = realText.length();
                int threeDots = 3;
                if (extra < titleLen - threeDots) {
                    realTitle = realTitle.substring(0, titleLen - extra - threeDots - 1) + "...";
                } else if (extra < textLen) {
                    realText = "";
                } else {
                    realTitle = realTitle.substring(0, titleLen + textLen - extra - threeDots - 1) + "...";
                    realText = "";
                }
                str = context.getString(R.string.share_text_format, realTitle, realText);
            }
        } else {
            str = context.getString(R.string.share_text_default);
        }
        return str;
    }

    @Override
    public final void onShortUrl(String text) {
        if (!this.cancelled) {
            if (text != null && !"".equals(text)) {
                this.text = text;
                this.textReady = true;
                if (this.shareDialog != null && this.shareDialog.isShowing()) {
                    this.shareDialog.setShareText(buildShareText());
                }
                refresh();
            } else {
                onShareError();
            }
        }
    }

    public final void showShareDialog(boolean showImage) {
        Uri uri;
        if (this.shareDialog == null || !this.shareDialog.isShowing()) {
            Context context = this.context;
            String str = buildShareText();
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (str != null) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, str);
            }
            if (this.imageSkipped || !this.imageReady || TextUtils.isEmpty(this.imagePath)) {
                uri = null;
            } else {
                uri = Uri.parse("file:///" + this.imagePath);
            }
            if (uri != null && showImage) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            this.shareDialog = new ShareDialog2(context, intent);
            this.shareDialog.setCallback(new ShareDialogCallback(this));
            this.shareDialog.setOnDismissListener(new ShareDismissListener(this));
            this.shareDialog.show();
        }
    }

    public final void prepareImage() {
        // Non-image shares, and image shares without a path, are marked ready at once.
        if (this.imagePath == null || this.imagePath.equals("") || this.shareType != 2) {
            this.imageReady = true;
        } else if (!this.cancelled) {
            String dir = getSdcardDir(true);
            if (TextUtils.isEmpty(dir)) {
                onShareError();
            }
            // The image is first looked up in the resource cache. A cached stream or a cached
            // local file is copied into the share folder under the entry's file name, replacing
            // any old file, and the image is marked ready without waiting.
            ResourceEntry cachedFileEntry = CacheResourceLoader.loadResource(this.imagePath);
            InputStream cachedStream = cachedFileEntry == null ? null : cachedFileEntry.inputStream;
            String cachedPath = cachedFileEntry == null ? null : cachedFileEntry.localFilePath;
            if (cachedStream != null) {
                this.imagePath = dir + "/" + cachedFileEntry.fileName;
                deleteFile(this.imagePath);
                FileUtil.copyStream(cachedStream, new File(this.imagePath));
                this.imageReady = true;
            } else if (cachedPath != null) {
                this.imagePath = dir + "/" + cachedFileEntry.fileName;
                deleteFile(this.imagePath);
                FileUtil.copyFile(new File(cachedPath), new File(this.imagePath));
                this.imageReady = true;
            } else {
                // With no cached copy, the image is downloaded to a fresh for_share_ name. The
                // download starts only when the downloader has both a URL and a target path;
                // before that, a stale file is deleted or the missing parent folder is created. If
                // it cannot start, notifyResult receives an empty string.
                String imagepath2 = dir + "/" + generateImageName();
                deleteFile(imagepath2);
                ImageDownloader imageDownloader = new ImageDownloader(this.imagePath, imagepath2, this);
                String url = imageDownloader.url;
                if (!TextUtils.isEmpty(url)) {
                    boolean canDownload = true;
                    if (!TextUtils.isEmpty(imageDownloader.filePath)) {
                        File file = new File(imageDownloader.filePath);
                        if (file.exists()) {
                            file.delete();
                        } else {
                            File parentFolder = file.getParentFile();
                            if (!parentFolder.exists()) {
                                parentFolder.mkdir();
                            }
                        }
                    } else {
                        canDownload = false;
                    }
                    if (canDownload) {
                        imageDownloader.startDownload();
                        return;
                    }
                }
                imageDownloader.notifyResult("");
            }
        }
    }

    @Override
    public final void onDownloaded(String imagePath) {
        if (this.cancelled) {
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            this.imagePath = imagePath;
            this.imageReady = true;
            refresh();
        } else {
            onShareError();
        }
    }

    public final void shortenUrl() {
        // Text that is null, empty or at most 25 characters is used as it is. Longer text is sent
        // as the longUrl of a JSON POST, with a UrlShortener built with this manager as its
        // callback acting as the connection listener.
        if (this.text == null || this.text.equals("") || this.text.length() <= 25) {
            this.textReady = true;
        } else if (!this.cancelled) {
            String log = "share " + this.text;
            String fallbackUrl = new String(this.text);
            UrlShortener urlShortener = new UrlShortener(fallbackUrl, this);
            if (!TextUtils.isEmpty(urlShortener.fallbackUrl)) {
                urlShortener.buffer = new ByteArrayOutputStream();
                urlShortener.bytesWritten = 0;
                ConnectionPool holder = new ConnectionPool();
                holder.listener = urlShortener;
                urlShortener.request = HttpRequest3.create(holder,
                        "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY");
                Map<String, String> requestHeaders = new HashMap<String, String>();
                requestHeaders.put("Content-Type", "application/json");
                urlShortener.request.setHeaders(requestHeaders);
                String param = "{\"longUrl\":\"" + urlShortener.fallbackUrl + "\"}";
                byte[] params = param.getBytes();
                urlShortener.request.setBody(params);
                urlShortener.request.setMethod(HttpMethod.METHOD_POST);
                urlShortener.request.start();
                return;
            }
            urlShortener.notifyResult("");
        }
    }

    /**
     * Recomputes the window size from the current orientation, using the same fractions as
     * ShareDialog2.onCreate. Does nothing when no dialog exists.
     */
    public final void updateDialogLayout() {
        if (this.shareDialog != null) {
            WindowManager.LayoutParams lp = this.shareDialog.getWindow().getAttributes();
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == 2) {
                lp.width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMin);
                lp.height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioMax);
            } else {
                lp.width = (int) (AppContextHolder.getScreenWidth() * GlobalConfig.ratioMid);
                lp.height = (int) (AppContextHolder.getScreenHeight() * GlobalConfig.ratioLow);
            }
            this.shareDialog.getWindow().setAttributes(lp);
        }
    }

    public final boolean isDialogShowing() {
        return this.shareDialog != null && this.shareDialog.isShowing();
    }

    /**
     * Clears shareDialog only when it was showing. A dialog with no context is dropped without
     * calling dismiss.
     */
    public final void dismissDialog() {
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            if (this.shareDialog.getContext() != null) {
                this.shareDialog.dismiss();
            }
            this.shareDialog = null;
        }
    }

    public final void refresh() {
        // Dismissing first is what lets showShareDialog build a new dialog, since it refuses while
        // one is showing.
        dismissDialog();
        showShareDialog(true);
    }

    final void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Closes the progress dialog, shows the share error notice, and sets cancelled so pending
     * image and link results are dropped.
     */
    final void onShareError() {
        dismissProgressDialog();
        String errorMsg = context.getString(R.string.share_error);
        BrowserActivity.runQtSafely(errorMsg);
        this.cancelled = true;
    }

    /**
     * Builds "for_share_" plus the current time in milliseconds plus ".png", the pattern
     * ShareImageFilter matches. The name is also kept in imageName.
     */
    public final String generateImageName() {
        final String prefix = "for_share_";
        this.imageName = prefix + System.currentTimeMillis() + ".png";
        return this.imageName;
    }
}
