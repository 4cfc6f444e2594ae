/*
 * Builds a get_video_info request for a video id and dispatches it, with a YoutubeResponseListener
 * that reports the URL it finds to the callback. The three patterns are shared with that listener.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

import java.util.regex.Pattern;

public final class YoutubeUrlFetcher
{

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. This captures the quoted text that follows the stream
     * map key.
     */
    static Pattern quotedStreamMapPattern = Pattern.compile("url_encoded_fmt_stream_map\".+?\"(.+?)\"", 2);
    /**
     * Captures the stream map value up to the first "&".
     */
    static Pattern streamMapPattern = Pattern.compile("url_encoded_fmt_stream_map=(.+?)&", 2);
    static Pattern urlPattern = Pattern.compile("url=(.+?)($|&|(\\\\u0026))", 2);

    public static void fetchVideoUrl(String s, VideoUrlCallback videourlcallback)
    {
        s = (new StringBuilder("http://www.youtube.com/get_video_info?video_id=")).append(s).toString();
        HttpRequest4 request = new HttpRequest4();
        request.listener = new YoutubeResponseListener(videourlcallback);
        request.url = s;
        // 15 seconds by default and 5 seconds on Wi-Fi, used for both the connect timeout and the
        // read timeout.
        int i = 15000;
        if (NetworkHelper2.isWifiConnected(BdApplication.getContext()))
        {
            i = 5000;
        }
        request.connectTimeout = i;
        request.readTimeout = i;
        request.method = 1;
        request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/38.0.2125.111 Safari/537.36");
        new HttpDispatcher().execute(request);
    }
}
