/*
 * Collects an HTTP video-info response and extracts one stream URL from it. A 200 status creates
 * the buffer and data chunks are appended to it. On completion, the body's stream map is split
 * into comma-separated entries, and the first entry with medium quality and mp4 type gives its url
 * parameter, URL-decoded. onUrlFound fires only when that URL is non-empty and contains
 * "signature"; any other completion ends in onFailure.
 */
package unnamed;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;

final class YoutubeResponseListener
    implements HttpListener
{

    /**
     * Stays null unless the status was 200. onData and onError use it to tell whether the response
     * succeeded.
     */
    ResponseBuffer buffer;
    VideoUrlCallback callback;
    int searchMode;

    public YoutubeResponseListener(VideoUrlCallback videourlcallback)
    {
        callback = videourlcallback;
        // Mode 1 selects the unquoted streamMapPattern in onComplete, and mode 0 selects the
        // quoted pattern.
        searchMode = 1;
    }

    @Override
    public final void onStatus(int i)
    {
        if (i == 200)
        {
            buffer = new ResponseBuffer();
            buffer.reset();
        } else
        if (callback != null)
        {
            callback.onFailure();
        }
    }

    @Override
    public final void onStart(HttpRequest4 httprequest4)
    {
    }

    @Override
    public final void onData(HttpRequest4 httprequest4, byte abyte0[], int i)
    {
        if (buffer != null)
        {
            // i is the number of valid bytes in the array.
            buffer.append(abyte0, i);
        }
    }

    @Override
    public final void onError(HttpRequest4 httprequest4)
    {
        // A failure before a 200 status was already reported in onStatus.
        if (buffer != null && callback != null)
        {
            callback.onFailure();
        }
    }

    @Override
    public final void onComplete(HttpRequest4 httprequest4)
    {
        int i = 0;
        try
        {
            if (buffer != null)
            {
                byte data[] = buffer.toByteArray();
                buffer.close();
                if (data != null)
                {
                    // Decoded with the platform default charset.
                    String s = new String(data);
                    String url;
                    search:
                    {
                        // In the quoted form, each entry is still percent-encoded, so
                        // "type=video%2Fmp4" matches literally. An exception is caught per entry,
                        // so a bad entry only skips to the next one.
                        if (searchMode == 0)
                        {
                            Matcher matcher = YoutubeUrlFetcher.quotedStreamMapPattern.matcher(s);
                            if (matcher.find())
                            {
                                String streams[] = matcher.group(1).split(",");
                                for (int j = 0; j < streams.length; j++)
                                {
                                    try
                                    {
                                        if (streams[j].indexOf("quality=medium") != -1 && streams[j].indexOf("type=video%2Fmp4") != -1)
                                        {
                                            Matcher urlMatcher = YoutubeUrlFetcher.urlPattern.matcher(streams[j]);
                                            if (urlMatcher.find())
                                            {
                                                url = URLDecoder.decode(urlMatcher.group(1), "UTF-8");
                                                break search;
                                            }
                                        }
                                    }
                                    catch (Exception exception)
                                    {
                                        exception.printStackTrace();
                                    }
                                }
                                url = null;
                            } else
                            {
                                url = null;
                            }
                        } else
                        {
                            Matcher matcher = YoutubeUrlFetcher.streamMapPattern.matcher(s);
                            if (matcher.find())
                            {
                                try
                                {
                                    // The map is decoded once before splitting, so encoded commas
                                    // become separators. An entry such as "type%3Dvideo%252Fmp4"
                                    // becomes "type=video%2Fmp4", which is the text the check
                                    // looks for.
                                    String streams[] = URLDecoder.decode(matcher.group(1), "UTF-8").split(",");
                                    for (; i < streams.length; i++)
                                    {
                                        if (streams[i].indexOf("quality=medium") != -1 && streams[i].indexOf("type=video%2Fmp4") != -1)
                                        {
                                            Matcher urlMatcher = YoutubeUrlFetcher.urlPattern.matcher(streams[i]);
                                            if (urlMatcher.find())
                                            {
                                                url = URLDecoder.decode(urlMatcher.group(1), "UTF-8");
                                                break search;
                                            }
                                        }
                                    }
                                    url = null;
                                }
                                catch (Exception exception)
                                {
                                    exception.printStackTrace();
                                    url = null;
                                }
                            } else
                            {
                                url = null;
                            }
                        }
                    }
                    // break search jumps here with url set. A search that finds nothing leaves url
                    // null, which falls through to onFailure.
                    if (callback != null && !TextUtils.isEmpty(url) && url.indexOf("signature") != -1)
                    {
                        callback.onUrlFound(url);
                        return;
                    }
                }
            }
            if (callback != null)
            {
                callback.onFailure();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            if (callback != null)
            {
                callback.onFailure();
            }
        }
    }

    @Override
    public final void onCancel(HttpRequest4 httprequest4)
    {
    }
}
