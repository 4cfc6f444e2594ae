/*
 * Application class whose static initializer loads the native library and records the start time
 * before any component runs. onCreate publishes the instance and application context as statics,
 * so both are null until it has run. It then configures the shared image loader and installs a
 * FeedbackSender's handler as the default uncaught-exception handler before starting BatSDK. The
 * image loader resolves every download URL through ServerHosts.resolve and caches on external
 * storage only when that storage is mounted.
 */
package com.baidu.browser.inter;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.batsdk.BatSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.CrashHandler;
import unnamed.DeviceInfo;
import unnamed.FeedbackSender;
import unnamed.GlobalConfig;
import unnamed.ServerHosts;

public class BdApplication extends Application {

    //
    // static
    //

    private static BdApplication instance;
    public static Context context;
    public static long startTime = 0;
    public static String channel;
    public static String originalLanguage;
    static {
        // Runs on class load, before onCreate; if the library fails to load, an
        // UnsatisfiedLinkError stops the class from initializing.
        System.loadLibrary("flyflowjni");
        startTime = System.currentTimeMillis();
    }

    //
    // interface
    //

    public static BdApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public final CrashHandler getCoreManager() {
        // crashHandler is null until onCreate runs, and the cast expects a CrashHandler.
        return (CrashHandler)crashHandler.getUncaughtExceptionHandler();
    }

    //
    // override
    //

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        context = getApplicationContext();
        DeviceInfo.init(this);
        // the screen density that the drawn views size themselves and their words by
        GlobalConfig.zoomScale = getResources().getDisplayMetrics().density;

        // init universal image loader
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // This local shadows the static field with the same value.
        Context context = getApplicationContext();
        String cacheDir = null;
        // Only MEDIA_MOUNTED counts; read-only storage gives no disk cache.
        boolean isReadable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (isReadable) {
            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + System.getProperty("file.separator");
            File file = new File(baseDir + "/examplecorp/img_cache");
            if (!file.exists()) {
                file.mkdirs();
            }

            cacheDir = baseDir + "/examplecorp/img_cache";
        }
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        // Every image URL passes through ServerHosts.resolve before a connection
                        // is opened.
                        return super.createConnection(ServerHosts.resolve(url), extra);
                    }
                });
        // With no cache directory, the builder's default disk cache applies.
        if (cacheDir != null) {
            config.diskCache(new UnlimitedDiskCache(new File(cacheDir)));
        }
        imageLoader.init(config.build());

        // crash handler
        crashHandler = new FeedbackSender();
        // Replaces any default handler set before.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler.getUncaughtExceptionHandler());

        com.baidu.batsdk.BatSDK.closeToast();
        com.baidu.batsdk.BatSDK.init(this);
        com.baidu.batsdk.BatSDK.collectScreenshot(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    //
    // declare
    //

    private FeedbackSender crashHandler;
}
