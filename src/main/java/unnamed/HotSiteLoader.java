/*
 * Two static steps used in order: readFile turns an asset into a String, and parseList turns that
 * String into HotSite objects. Both log failures through Logger and return a usable value instead
 * of throwing, so a missing asset gives an empty list and a broken one gives the sites read before
 * the break.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the search widget's hot sites from an asset, a JSON array of objects with "url", "icon"
 * and "color", e.g. [{"url":"http://m.example.com","icon":"example","color":"#0075bf"}].
 */
public final class HotSiteLoader {

    private HotSiteLoader() {
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read.
     */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = BdApplication.getContext().getAssets().open(path);
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        } finally {
            // in stays null when open throws, so only a stream that was opened gets closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * The sites in the order listed; null or unreadable text gives the sites parsed so far.
     */
    public static List parseList(String text) {
        List sites = new ArrayList();
        if (text == null) {
            return sites;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object, and that ends the
                // loop: for [site, 5, site] only the first site is returned.
                JSONObject object = array.getJSONObject(i);
                HotSite site = new HotSite();
                // optString returns an empty string for a missing key instead of throwing, so a
                // site without "color" is still added.
                site.url = object.optString("url");
                site.iconName = object.optString("icon");
                site.color = object.optString("color");
                sites.add(site);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return sites;
    }
}
