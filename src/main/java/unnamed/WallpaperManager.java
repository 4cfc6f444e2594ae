/*
 * Manages the browser wallpaper as a lazily created singleton. The constructor makes sure the
 * bundled wallpapers are copied to wallpaperDir, migrates the stored wallpaper_id from older
 * wallpaper_version values, resolves the id to a file path and records version 5. setUserWallpaper
 * decodes, saves and selects a picked image. loadWallpaper decodes the current path on demand.
 * Path changes go through clearBitmaps and post event 1200.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public final class WallpaperManager {
    /**
     * Parallel arrays: each drawable is saved under the name at the same index, and wallpaper_id 1
     * and 2 select index 0 and 1.
     */
    static final int[] wallpaperIds = new int[]{R.drawable.wallpaper_default, R.drawable.wallpaper_sounds};
    static final String[] wallpaperNames = new String[]{"a", "summer"};
    private static WallpaperManager instance = null;
    Context context;
    String wallpaperDir;
    private String wallpaperPath;
    private int wallpaperId;
    private String lastLoadedPath;
    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private int wallpaperVersion;
    private boolean warned = false;

    private WallpaperManager(Context context) {
        this.context = context;
        SharedPrefs sharePref = SharedPrefs.getInstance();
        sharePref.open();
        this.wallpaperVersion = sharePref.getInt("wallpaper_version", 0);
        sharePref.close();
        this.wallpaperDir = ConfigManager2.getDataDir() + "/5/";
        // The copy runs in the background whenever the folder is missing or AppVersionState
        // reports a changed inner version.
        if (!new File(this.wallpaperDir).exists() || AppVersionState.getInstance().isInnerVersionChanged()) {
            File pathFile = new File(this.wallpaperDir);
            pathFile.mkdirs();
            DefaultWallpaperTask task = new DefaultWallpaperTask(this, this.context);
            String[] strings = new String[0];
            task.execute(strings);
        }
        SharedPrefs idPref = SharedPrefs.getInstance();
        boolean oldDirExist = new File(ConfigManager2.getDataDir() + "/1/").exists();
        boolean isOldVersion = this.wallpaperVersion == 0;
        // Migration when a "/1/" folder exists and no version is stored: id 0 becomes 1, and any
        // other id becomes 0.
        if (oldDirExist && isOldVersion) {
            idPref.open();
            this.wallpaperId = idPref.getInt("wallpaper_id", 0);
            idPref.putInt("wallpaper_id", this.wallpaperId == 0 ? 1 : 0);
            idPref.close();
        }
        // For stored version 4, ids 1 and 2 are swapped; other ids are written back unchanged.
        if (this.wallpaperVersion == 4) {
            SharedPrefs upgradePref = SharedPrefs.getInstance();
            upgradePref.open();
            int oldId = upgradePref.getInt("wallpaper_id", 0);
            if (oldId == 2) {
                oldId = 1;
            } else if (oldId == 1) {
                oldId = 2;
            }
            upgradePref.putInt("wallpaper_id", oldId);
            upgradePref.close();
        }
        idPref.open();
        this.wallpaperId = idPref.getInt("wallpaper_id", 0);
        idPref.close();
        // Id 3 is the user wallpaper that setUserWallpaper saves under the fixed name
        // user_wallpaper.
        if (this.wallpaperId == 3) {
            String wallpaper;
            try {
                wallpaper = "user_wallpaper";
                String str = this.wallpaperDir + wallpaper;
                this.wallpaperPath = str;
                this.clearBitmaps();
                EventCenter eventDispatcher = EventCenter.getInstance();
                int e = 1200;
                eventDispatcher.postEvent(e);
            } catch (Exception e) {
                String msg = e.getMessage();
                Logger.error(msg);
            }
        } else if (this.wallpaperId != 0) {
            // Ids 1 and 2 map to wallpaperNames[0] and [1]. Any other non-zero id leaves the path
            // null, and id 0 leaves it unset.
            int id = this.wallpaperId - 1;
            String wallpaper;
            if ((id < 0) || (id >= 2)) {
                wallpaper = null;
            } else {
                wallpaper = this.wallpaperDir + wallpaperNames[id];
            }
            this.wallpaperPath = wallpaper;
            this.clearBitmaps();
            EventCenter eventDispatcher = EventCenter.getInstance();
            int e = 1200;
            eventDispatcher.postEvent(e);
        }
        // Writing version 5 last keeps the migrations above from running again on the next start.
        sharePref.open();
        sharePref.putInt("wallpaper_version", 5);
        sharePref.close();
    }

    public static WallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperManager(context);
        }
        return instance;
    }

    /**
     * Drops the cached bitmap and its rects so a later loadWallpaper decodes again, then requests
     * a garbage collection to free the old pixels.
     */
    private void clearBitmaps() {
        this.srcRect = null;
        this.dstRect = null;
        if (this.bitmap != null) {
            BitmapColorUtils.recycleBitmap(this.bitmap);
            this.bitmap = null;
        }
        System.gc();
    }

    public final void setUserWallpaper(final String imagePath) {
        try {
            String fileName;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream fileStream = new FileInputStream(imagePath);
            FileDescriptor fileDescriptor = fileStream.getFD();
            FileDescriptor fileDesc = fileDescriptor;
            BitmapFactory.decodeFileDescriptor(fileDesc, null, opt);
            int width = opt.outWidth;
            int height = opt.outHeight;
            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            // The first decode reads only the size, to choose a sample factor. deside starts at 2
            // and grows while the shorter side divided by it exceeds the smaller of 480 and the
            // display's longer side. For a 3000 by 2000 image, 2000/4 is 500 and 2000/5 is 400, so
            // the factor is 5. A factor left at 2 decodes at full size.
            int displayMaxLen = (int) Math.max(metrics.widthPixels, metrics.heightPixels);
            int mayMinLen = (int) Math.min(width, height);
            int desideMaxLen = (int) Math.min(displayMaxLen, 480);
            int deside;
            for (deside = 2; mayMinLen / deside > desideMaxLen; deside = (byte) (deside + 1)) {
            }
            String tip = "image decode limit:" + deside;
            Logger.warn(tip);
            if (deside > 2) {
                opt.inSampleSize = deside;
            } else {
                opt.inSampleSize = 1;
            }
            opt.inJustDecodeBounds = false;
            // The old bitmap is released and event 1200 posted before the new image is saved.
            // wallpaper_id 3 is stored only after the save, and any exception is logged.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, opt);
            this.clearBitmaps();
            EventCenter eventDispatcher = EventCenter.getInstance();
            int eventId = 1200;
            eventDispatcher.postEvent(eventId);
            fileName = "user_wallpaper";
            String path = this.wallpaperDir + fileName;
            BitmapSaver.save(bitmap, path);
            this.wallpaperPath = path;
            SharedPrefs prefs = SharedPrefs.getInstance();
            prefs.open();
            prefs.putInt("wallpaper_id", 3);
            prefs.close();
            System.gc();
        } catch (Exception e) {
            String msg = e.getMessage();
            Logger.error(msg);
        }
    }

    public final boolean loadWallpaper() {
        // Decodes only when no bitmap is held and a path is set.
        if ((this.bitmap == null) && (this.wallpaperPath != null) && (this.bitmap == null)) {
            // When the path equals lastLoadedPath nothing is decoded; the low memory notice is
            // shown instead, at most once through warned.
            if (this.wallpaperPath.equals(this.lastLoadedPath)) {
                if (!this.warned) {
                    BrowserActivity activeInstance = BrowserActivity.activeInstance;
                    String warnMsg = this.context.getString(R.string.insuffcient_memory);
                    BrowserActivity.runQtSafely(warnMsg);
                    this.warned = true;
                }
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                String path = this.wallpaperPath;
                // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the
                // wallpaper's memory.
                Bitmap.Config rgb565 = Bitmap.Config.RGB_565;
                opt.inPreferredConfig = rgb565;
                this.bitmap = BitmapFactory.decodeFile(path, opt);
            }
        }
        // Returns false when no path is set or decoding failed.
        return this.bitmap != null;
    }
}
