/*
 * Gathers a navigation download in memory and saves it as navi_<naviName>.json in the data
 * directory. onData adds each chunk to a lazily created buffer, and onComplete writes the text
 * only if it parses as a JSON array. The cancel, error, status and start callbacks do nothing.
 * naviName must be set before completion, since it names the output file.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONException;

public final class NaviFileWriter
    implements HttpListener
{
    private ByteArrayOutputStream buffer;
    public final NaviCache naviCache;
    public HttpRequest4 task;
    public String naviName;

    private NaviFileWriter(NaviCache navicache)
    {
        naviCache = navicache;
    }

    public NaviFileWriter(NaviCache navicache, byte byte0)
    {
        this(navicache);
    }

    @Override
    public final void onCancel(HttpRequest4 httprequest)
    {
    }

    @Override
    public final void onError(HttpRequest4 httprequest)
    {
    }

    @Override
    public final void onData(HttpRequest4 httprequest, byte abyte0[], int i)
    {
        if(buffer == null)
            buffer = new ByteArrayOutputStream();
        buffer.write(abyte0, 0, i);
    }

    @Override
    public final void onStatus(int i)
    {
    }

    @Override
    public final void onComplete(HttpRequest4 httprequest)
    {
        if(buffer != null)
        {
            // toString decodes the bytes with the platform's default charset.
            String s = buffer.toString();
            try
            {
                new JSONArray(s);
            }
            catch(JSONException jsonexception)
            {
                // Invalid JSON is blanked, so the length check below rejects it.
                s = "";
            }
            // Also rejects very short arrays, such as "[]", that would replace a cached file with
            // near-empty content.
            if(s.length() > 24)
            {
                String s1 = String.format("%s/navi_%s.json", new Object[] {
                    ConfigManager2.getDataDir(), naviName
                });
                String s2 = (new StringBuilder()).append("save navi ").append(s1).toString();
                File file = new File(s1);
                try
                {
                    BufferedWriter bufferedwriter = new BufferedWriter(new FileWriter(file));
                    bufferedwriter.write(s);
                    bufferedwriter.flush();
                    bufferedwriter.close();
                }
                catch(Exception exception) { }
            }
        }
    }

    @Override
    public final void onStart(HttpRequest4 httprequest)
    {
    }
}
