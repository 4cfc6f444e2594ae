/*
 * Copies the bundled default wallpapers to disk in the background. Each drawable in
 * WallpaperManager.wallpaperIds is decoded and saved under wallpaperDir, using the name at the
 * same index in wallpaperNames.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

final class DefaultWallpaperTask extends BaseAsyncTask {
    final WallpaperManager wallpaperManager;

    DefaultWallpaperTask(WallpaperManager wallpaperManager, Context context) {
        super(context);
        this.wallpaperManager = wallpaperManager;
    }

    @Override
    protected final String copyDefaultWallpapers(String... pathToUpdate) {
        for (int i = 0; i < WallpaperManager.wallpaperIds.length; i++) {
            Bitmap bitmap = BitmapLoader.load(this.wallpaperManager.context, WallpaperManager.wallpaperIds[i]);
            String name = this.wallpaperManager.wallpaperDir + WallpaperManager.wallpaperNames[i];
            BitmapSaver.save(bitmap, name);
            // Recycling right after the save frees each bitmap's pixels before the next one is
            // decoded. A null result from the loader is skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return "";
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return copyDefaultWallpapers((String[]) params);
    }
}
