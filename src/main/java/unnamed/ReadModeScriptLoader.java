/*
 * Loads read-mode JavaScript for a web view as javascript: URLs. Each script comes from a named
 * file, read from the app's private files directory when it is present and non-empty, or else from
 * the bundled assets. The text is parsed into a ScriptEntry and cached in a static field per site,
 * so a file is read again only while it has yielded no entry. getReadModeScript puts the common
 * script before any site-specific one, and getSingleViewScript wraps the single-view script on its
 * own.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.jni.PlumCore;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadModeScriptLoader {
    private static ScriptEntry yisouNovelScript = null;
    private static ScriptEntry qqNovelScript = null;
    private static ScriptEntry weiboScript = null;
    private static ScriptEntry singleViewScript = null;
    private static ScriptEntry normalScript = null;

    /**
     * Returns the file's text, or an empty string when reading fails, including a missing asset;
     * the stream is closed in every case.
     */
    private static String readScriptSource(Context context, String fileName) {
        String script = "";
        InputStream is = null;
        try {
            final String dataFileDir = "/data/data/com.baidu.browser.apps/files/webkit_rd/" + fileName;
            File file = new File(dataFileDir);
            if (file.exists() && file.length() > 0) {
                String message = "in data aFileName exist aFileName:" + fileName;
                is = new FileInputStream(dataFileDir);
            }
            // get file content from app resource.
            if (is == null) {
                String message = "in data aFileName not exist aFileName:" + fileName;
                final String assetsFileDir = "webkit/data/rd/" + fileName;
                is = context.getAssets().open(assetsFileDir);
            }

            // The data-directory copy takes precedence over a bundled asset with the same name.
            script = StreamUtils.readStream(is);
        } catch (IOException e1) {
            script = "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return script;
    }

    /**
     * Returns null when the view is null or no single-view entry could be parsed.
     */
    public static String getSingleViewScript(BdWebView aWebView) {
        String script = null;
        if (aWebView != null) {
            ScriptEntry entry = loadScript(aWebView.getContext(),
                    ReadModeSite.READMODE_SITE_SINGLE_VIEW);
            if ((entry != null) && (entry.script != null)) {
                script = "javascript:" + entry.script;
            }
        }
        return script;
    }

    /**
     * For any site other than NORMAL, a missing or disabled site entry returns null without trying
     * the common script. Otherwise the result is "javascript:" followed by the common script and
     * then the site script. NORMAL yields only the common text, and a missing common entry gives
     * null.
     */
    public static String getReadModeScript(BdWebView aWebView, ReadModeSite aSite) {
        String script = null;
        if (aWebView != null) {
            ScriptEntry siteEntry = null;
            String siteScript = null;
            // fetch site specific script.
            if (aSite != ReadModeSite.READMODE_SITE_NORMAL) {
                siteEntry = loadScript(aWebView.getContext(), aSite);
                if (siteEntry != null && !siteEntry.disabled) {
                    siteScript = siteEntry.script;
                } else {
                    return script;
                }
            }
            // fetch normal script.
            siteEntry = loadScript(aWebView.getContext(), ReadModeSite.READMODE_SITE_NORMAL);
            if (siteEntry != null) {
                script = "javascript:" + siteEntry.script + (siteScript != null ? siteScript : "");
            }
        }
        return script;
    }

    /**
     * Sites without a case here, such as NONE, get null, which callers treat as having no script.
     */
    private static ScriptEntry loadScript(Context context, ReadModeSite aSite) {
        ScriptEntry entry = null;
        if (context != null) {
            switch (aSite) {
            case READMODE_SITE_NORMAL:
                if (normalScript == null) {
                    normalScript = loadScriptFile(context, "rd.dat");
                }
                entry = normalScript;
                break;
            case READMODE_SITE_SINGLE_VIEW:
                if (singleViewScript == null) {
                    singleViewScript = loadScriptFile(context, "rs.dat");
                }
                entry = singleViewScript;
                break;
            case READMODE_SITE_QQ_NOVEL:
                if (qqNovelScript == null) {
                    qqNovelScript = loadScriptFile(context, "qn.dat");
                }
                entry = qqNovelScript;
                break;
            case READMODE_SITE_YISOU_NOVEL:
                if (yisouNovelScript == null) {
                    yisouNovelScript = loadScriptFile(context, "yn.dat");
                }
                entry = yisouNovelScript;
                break;
            case READMODE_SITE_WEIBO:
                if (weiboScript == null) {
                    weiboScript = loadScriptFile(context, "wb.dat");
                }
                entry = weiboScript;
                break;
            default:
                break;
            }
        }
        return entry;
    }

    /**
     * Data that does not start with the last_modify JSON prefix is used as the script as it
     * stands, with tag "1". JSON data supplies a data field that is passed through
     * PlumCore.ZeusMartine2 to give the script text. Empty input, malformed JSON, a missing key or
     * an empty data field all give null.
     */
    private static ScriptEntry parseScript(String originalData) {
        if (originalData != null && originalData.length() > 0) {
            if (!originalData.startsWith("{\"last_modify\":")) {
                return new ScriptEntry(originalData, "1");
            } else {
                try {
                    JSONObject jo = new JSONObject(originalData);
                    final String lastModify = jo.getString("last_modify");
                    final String data = jo.getString("data");
                    String t = "--test json result lastModify:" + lastModify + " data:" + data;
                    if (data != null && data.length() > 0) {
                        final String decodeData = PlumCore.ZeusMartine2(data);
                        return new ScriptEntry(decodeData, lastModify);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static ScriptEntry loadScriptFile(Context context, String fileName) {
        ScriptEntry entry = parseScript(readScriptSource(context, fileName));
        return entry;
    }
}
