/*
 * Background job that downloads a grid item's icon and derives a background colour from it. When
 * the bitmap decodes, the dominant colour becomes the item's desc and is applied with setBgColor.
 * Message 0 then goes to the item's handler, and the colour is stored by item id through
 * HomepageDao. A null decode or any exception stores "FAIL" for the item instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.browser.homepage.mainpage.BdHomeGridItem;
import com.baidu.global.threadpool.Job;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class IconLoadJob extends Job {
    final BdHomeGridItem gridItem;
    final String url;

    public IconLoadJob(BdHomeGridItem gridItem2, String str) {
        this.gridItem = gridItem2;
        this.url = str;
    }

    @Override
    protected final void run() {
        InputStream inputStream = null;
        try {
            BdHomeGridItem bdHomeGridItem = this.gridItem;
            // The stored URL is passed through ServerHosts.resolve before being opened.
            inputStream = bdHomeGridItem.openStream(new URL(ServerHosts.resolve(this.url)));
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
            if (decodeStream != null) {
                // The colour int is kept as its decimal string in desc, and that string is what
                // setBgColor and the stored record receive.
                BdHomeGridItem.getItemData(this.gridItem).setDesc(String.valueOf(BitmapColorUtils.findDominantColor(decodeStream)));
                this.gridItem.setBgColor(BdHomeGridItem.getItemData(this.gridItem).getDesc());
                this.gridItem.handler.sendEmptyMessage(0);
                HomepageDao.getInstance().setBgColor(BdHomeGridItem.getItemData(this.gridItem).getId(), BdHomeGridItem.getItemData(this.gridItem).getDesc());
            } else {
                HomepageDao.getInstance().setBgColor(BdHomeGridItem.getItemData(this.gridItem).getId(), "FAIL");
            }
        } catch (IOException e) {
            HomepageDao.getInstance().setBgColor(BdHomeGridItem.getItemData(this.gridItem).getId(), "FAIL");
        } catch (Exception e2) {
            HomepageDao.getInstance().setBgColor(BdHomeGridItem.getItemData(this.gridItem).getId(), "FAIL");
        } finally {
            // Inside finally, clearLoading and the stream close run after success and after every
            // failure path.
            BdHomeGridItem.clearLoading(this.gridItem);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
        }
    }
}
