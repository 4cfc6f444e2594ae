/*
 * Manages splash images cached as files named start_end_order.dat. start picks the file whose
 * range covers today and whose order is highest, deleting malformed and expired files, and hands
 * its path to BdSplashView. parseUrl stores a server descriptor, and prepareCache then decides
 * whether to download it. The download streams into cachefile.dat through the DownloadListener
 * callbacks and is renamed to the final name only when its length equals the expected size.
 * notifyReady posts to the static SplashHandler, which calls the callback's onComplete; cacheDir
 * must be set through start or setCacheDir before any other method.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.baidu.browser.splash.BdSplashView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 开屏图片缓存.
 * 
 */
public final class SplashCacheLoader implements DownloadListener {

    /**
     * Stored without a trailing slash so that paths join with a single "/". It is package-private
     * because CacheFileInfo.deleteFile reads it.
     */
    String cacheDir;

    /** 开屏图片的回调. */
    private SplashCallback callback;
    
    /** 负责滚动，绘制图片. */
    private BdSplashView splashView;
    
    /** application与ui线程通信的handler. */
    private static Handler handler = new SplashHandler();
    
    /** 期望缓存的url. */
    private String expectedUrl;
    
    /** 期望缓存资源的长度. */
    private int expectedSize;
    
    /** 起始日期（8位数字）. */
    private int dateFrom;
    
    /** 结束日期（8位数字）. */
    private int dateTo;
    
    /** 序号. */
    private int order;
    
    /** 是否开屏图预加载完毕. */
    private boolean ready;
    
    /** 开屏图片下载的任务. */
    private ConnectionPool downloadTask;
    
    /** 缓存文件的输出流. */
    private FileOutputStream outputStream;
    
    /**
     * 创建开屏视图，并传入找到的缓存文件.
     * 
     * @param context 上下文
     * @param cacheDir 缓存目录
     * @param isForeverSplash 是否为挽留开屏
     * @param callback 缓存回调
     */
    public void start(Context context, String cacheDir, boolean isForeverSplash, SplashCallback callback) {
        // Only one trailing slash is removed: "a/b/" becomes "a/b".
        if (cacheDir.endsWith("/")) {
            this.cacheDir = cacheDir.substring(0, cacheDir.length() - 1); 
        } else {
            this.cacheDir = cacheDir;
        }
        this.callback = callback;
        // Must run after cacheDir is set. It may return null, and that null is passed to the view
        // unchanged.
        String path = findCachedFile();
        
        splashView = new BdSplashView(context);
        splashView.init(
                this, // 监听者
                path, // 缓存文件路径
                isForeverSplash); // 是否为挽留开屏
    }
    
    /** 设置缓存目录（不存在时创建），用于预加载服务器下发的开屏图片. */
    public void setCacheDir(String cacheDir) {
        if (cacheDir.endsWith("/")) {
            this.cacheDir = cacheDir.substring(0, cacheDir.length() - 1);
        } else {
            this.cacheDir = cacheDir;
        }
        // mkdirs also creates any missing parent directories.
        new File(this.cacheDir).mkdirs();
    }

    /** 查找最合适的缓存文件. */
    private String findCachedFile() {
        try {
            File dir = new File(cacheDir);
            if (!dir.exists() || !dir.isDirectory()) {
                return null;
            }
            
            CacheFileInfo cloned = null;
            // Any exception thrown during the scan, including one from a null listing, is caught
            // below and makes the method return null.
            for (File f : dir.listFiles()) {
                
                String name = f.getName().toLowerCase();
                CacheFileInfo current = new CacheFileInfo(this, name);
                
                // 检查名称的格式是否满足要求
                if (!current.valid) {
                    current.deleteFile();
                    continue;
                }
                
                // now is an eight-digit yyyyMMdd integer, so it compares numerically with the
                // keys. Example: with start 5 and end 9, a now of 7 is current, 10 is expired and
                // 3 is not yet in effect.
                int now = currentDateKey();
                if (now >= current.startKey && now <= current.endKey) {
                    
                    // 当日有效的缓存，选择序号较大的
                    if (cloned != null &&
                            current.sortKey - cloned.sortKey <= 0) {
                       continue;
                    }
                    
                } else if (now > current.endKey) {
                    
                    // 已过期，删除
                    current.deleteFile();
                    continue;
                    
                    
                } else {
                    
                    // 尚未生效的缓存，先保留
                    continue;
                }
                
                // Reached only by an in-range file that beats the best found so far.
                cloned = current;
            }
     
            if (cloned == null) {
                return null;
                
            } else {
                return cacheDir + "/" + cloned.name;
            }

        } catch (Exception e) {
            
            return null;
        }
    }
    
    /**
     * Builds year, two-digit month and two-digit day into one integer. Calendar.MONTH is
     * zero-based, hence the +1; month 3 and day 7 are appended as "03" and "07".
     */
    private static int currentDateKey() {
        StringBuffer buf = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        buf.append(cal.get(Calendar.YEAR));
        int current_month = cal.get(Calendar.MONTH) + 1;
        if (current_month < 10) {
            buf.append("0");
        }
        buf.append(current_month);
          
        int current_day = cal.get(Calendar.DAY_OF_MONTH);
        if (current_day < 10) {
            buf.append("0");
        }
        String temp = buf.append(current_day).toString();
        int current = 0;
        
        try {
            current = Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        
        return current;
    }
    
    // 用于格式化解析url的正则表达式
    private static final String SPLITER = "\\|";
    
    /** 解析入口参数的url. */
    public void parseUrl(String urlInfo) {
        
        if (urlInfo == null) {
            throw new NullPointerException("parse url is null!");
        }
        
        // Expected form is url|size|from|to|order. Example: "img|2048|1-2|3/4|5" gives expectedUrl
        // "img", expectedSize 2048, dateFrom 12, dateTo 34 and order 5. Dashes and slashes are
        // removed from the two range fields before parsing.
        String[] terms = urlInfo.split(SPLITER);
        
        // Fewer than five pieces throws; any pieces beyond the fifth are ignored.
        if (terms.length < 5) {
            
            throw new IllegalArgumentException("parse url:" + urlInfo);
        }
        
        // If a number fails to parse, the fields assigned before it keep their new values and the
        // rest keep their previous ones.
        try {
            
            expectedUrl = terms[0];
            
            expectedSize = Integer.parseInt(terms[1]);
            
            dateFrom = Integer.parseInt(terms[2].replace("-", "").replace("/", ""));
            
            dateTo = Integer.parseInt(terms[3].replace("-", "").replace("/", ""));
            
            order = Integer.parseInt(terms[4]);
            
        } catch (Exception e) {
            
            // 解析格式错误，直接抛弃
        }
    }
    
    /** 检查本地缓存，确定是否需要缓存新图片. */
    public void prepareCache() {
        
        // 检查本地开屏图片的缓存
            
        boolean needDownload = false;
        
        try {
        
            // Once today is past dateTo, nothing is downloaded.
            if (currentDateKey() <= dateTo) {
                
                // 未超过约定时效，默认下载新图
                needDownload = true;
                
                File dir = new File(cacheDir);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    if (files != null) {

                        for (File f : files) {
                            String name = f.getName().toLowerCase();
                            CacheFileInfo info = new CacheFileInfo(this, name);
                            
                            if (!info.valid) {
                                info.deleteFile();
                                continue;
                            }
                            
                            // A local file counts as the same version when its range equals the
                            // descriptor's range. Its order then decides: local 3 against
                            // requested 2 skips the download, while local 1 against requested 2
                            // still downloads.
                            boolean isSameVersion =
                                    dateFrom == info.startKey 
                                    && dateTo == info.endKey;
                            
                            if (isSameVersion) {
                                if (info.sortKey - order >= 0) {
                                    // 本地已有同期且序号不小于当前的缓存，无需下载
                                    needDownload = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            // Any failure while scanning forces a download.
            needDownload = true;
        }
        
        if (needDownload) {
            
            // 缓存文件的路径
            String path = cacheFilePath();
            
            // 删除目标文件（避免残留）
            new File(path).delete();
            
            // 创建缓存的输出流
            path = cacheFilePath();
            // If the stream cannot be opened, outputStream stays null and onData drops every
            // chunk.
            try {
                outputStream = new FileOutputStream(new File(path));
            } catch (Exception e) {
                closeOutput();
            }
            
            // 发起下载
            downloadTask = new ConnectionPool();
            downloadTask.listener = this;
            HttpRequest3.create(
                    downloadTask, 
                    expectedUrl).start();
        }
    }
    
    /** 缓存文件的路径. */
    private String cacheFilePath() {
        // Every download in this class writes to this fixed name; a complete download is then
        // renamed away from it.
        String path = cacheDir + "/cachefile.dat";
        return path;
    }
    
    /** 关闭文件流. */
    private void closeOutput() {
        // The null check makes repeated calls harmless. Clearing the reference makes later onData
        // calls skip writing.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            } finally {
                outputStream = null;
            }
        }
    }
    
    public void stopSplash() {
        // Requires start to have created splashView.
        splashView.recycleBitmaps();
    }
    
    public void notifyReady() {
        // Message code 1 is the case SplashHandler handles. obj carries this loader so the handler
        // can reach its callback.
        handler.obtainMessage(1, this).sendToTarget();
    }
    
    public boolean isReady() {
        return ready;
    }
    
    public View getView() {
        return splashView;
    }
    
    public SplashCallback getCallback() {
        return callback;
    }
    
    public void markReady() {
        ready = true;
    }
    
    @Override
    public boolean isCacheable() {
        return true;
    }
    
    @Override
    public void onError() {
        closeOutput();
    }
    
    @Override
    public void onRequestStart(HttpRequest3 connection) {
    }
    
    @Override
    public void onData(HttpRequest3 connection, byte[] chunk, int chunkSize) {
        if (outputStream != null) {
            try {
                outputStream.write(chunk, 0, chunkSize);
            } catch (Exception e) {
                closeOutput();
            }
        }
    }
    
    @Override
    public void onRequestEnd(HttpRequest3 connection) {
        
        // The stream is closed first so that the file length below counts every written byte.
        closeOutput();
        
        String url = connection.getUrl();
        // Responses for any other URL return here and leave the temporary file in place.
        if (!url.equals(expectedUrl)) {
            return;
        }
        
        String path = cacheFilePath();
        File file = new File(path);
        long realSize = file.length();
        // Example: expectedSize 2048, dateFrom 12, dateTo 34 and order 5 rename the file to
        // cacheDir/12_34_5.dat, a name that findCachedFile and prepareCache can parse later. Any
        // size mismatch deletes the file instead.
        if (realSize == expectedSize) {
            
            String terms = new StringBuffer().
                    append(cacheDir).append("/").
                    append(dateFrom).append("_").
                    append(dateTo).append("_").
                    append(order).append(".dat").toString();
            File saved = new File(terms);
            file.renameTo(saved);
            return;
        }        
        
        file.delete();
    }

    @Override
    public void onHeaders(HttpRequest3 connection) {
        
    }
}
