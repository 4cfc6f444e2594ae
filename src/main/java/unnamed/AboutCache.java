/*
 * Collects a streamed HTTP response for the about-page data URL as UTF-8 text, and offers static
 * checks on what the current tab shows. As the HttpRequest4 listener, onData adds each chunk to
 * one byte buffer and decodes the whole buffer into cachedContent until that text ends with
 * "}]}}". onComplete then reads the stored about_cache file from the cache directory. The two
 * static checks read the current tab's explore view through BrowserFrame.instance, so that frame
 * and its current tab must exist when they are called. The other listener callbacks do nothing.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.settings.BdAboutManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public final class AboutCache
  implements DownloadListener, HttpListener
{
  public static String aboutIconVersionKey = "ABOUT_ICON_VERSION";
  private ByteArrayOutputStream buffer;
  private int errorCount;
  private List ignoredUrls;
  private List loadedUrls;
  private List pendingUrls;
  private String pageUrl;
  private int retryCount;
  private int status;
  private String cachedContent;

  public AboutCache()
  {
    // The data URL is read and normalized once, when the object is built.
    this.pageUrl = UrlUtil.normalizeUrl(ServerConfig.getInstance().aboutDataUrl);
    this.cachedContent = "";
    this.pendingUrls = new ArrayList();
    this.loadedUrls = new ArrayList();
    this.ignoredUrls = new ArrayList();
    this.retryCount = 0;
    this.errorCount = 0;
    this.status = 0;
  }

  public static boolean isNotAboutPage()
  {
    BdExploreView exploreView = BrowserFrame.instance.getCurrentTab().getExploreView();
    // True when the current tab has no explore view or no URL, or when
    // BdAboutManager.isCurrentLanguage rejects the URL; the null checks come first, so the URL is
    // only tested when it is present.
    return (exploreView == null) || (exploreView.getUrl() == null) || (!BdAboutManager.isCurrentLanguage(exploreView.getUrl()));
  }

  public static boolean isNotSpecialPage()
  {
    BdExploreView exploreView = BrowserFrame.instance.getCurrentTab().getExploreView();
    // Like isNotAboutPage, but also false when the URL equals the fixed intro page or the
    // normalized feedback URL; it is true only if the URL matches none of the three.
    return (exploreView == null) || (exploreView.getUrl() == null) || ((!BdAboutManager.isCurrentLanguage(exploreView.getUrl())) && (!exploreView.getUrl().equals("http://mobile.example/browser/intropage/index.htm")) && (!exploreView.getUrl().equals(UrlUtil.normalizeUrl(ServerConfig.getInstance().feedbackUrl))));
  }

  private static String readCache()
  {
    // The result stays empty if the file is missing or unreadable, because the exception is
    // printed and swallowed.
    String r = "";
    File f = new File(ConfigManager2.getCacheDir() + "/about_cache");
    try {
      FileInputStream fis = new FileInputStream(f);
      byte[] buffer = new byte[fis.available()];
      fis.read(buffer);
      r = EncodingUtils.getString(buffer, "UTF-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return r;
  }

  @Override
  public final boolean isCacheable()
  {
    return true;
  }

  @Override
  public final void onError()
  {
  }

  @Override
  public final void onStatus(int paramInt)
  {
  }

  @Override
  public final void onHeaders(HttpRequest3 paramHttpRequest3)
  {
  }

  @Override
  public final void onData(HttpRequest3 paramHttpRequest3, byte[] paramArrayOfByte, int paramInt)
  {
  }

  @Override
  public final void onRequestEnd(HttpRequest3 paramHttpRequest3)
  {
  }

  @Override
  public final void onRequestStart(HttpRequest3 paramHttpRequest3)
  {
  }

  @Override
  public final void onComplete(HttpRequest4 paramHttpRequest4)
  {
    // the response is complete once it ends with the closing braces
    if (this.cachedContent.endsWith("}]}}"))
    {
      String sCache = readCache();
      sCache.equals(this.cachedContent);
    }
  }

  /**
   * Only the first paramInt bytes of the chunk are used; chunks are gathered and decoded together.
   * Once the text ends with "}]}}", later chunks are dropped.
   */
  @Override
  public final void onData(HttpRequest4 paramHttpRequest4, byte[] paramArrayOfByte, int paramInt)
  {
    if (this.buffer == null)
      this.buffer = new ByteArrayOutputStream();
    this.buffer.write(paramArrayOfByte, 0, paramInt);
    try {
      // The whole buffer is decoded again on every chunk, so a multi-byte UTF-8 character split
      // across two chunks still comes out whole once its tail arrives.
      if (!this.cachedContent.endsWith("}]}}"))
        this.cachedContent = this.buffer.toString("UTF-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  @Override
  public final void onCancel(HttpRequest4 paramHttpRequest4)
  {
  }

  @Override
  public final void onError(HttpRequest4 paramHttpRequest4)
  {
  }

  @Override
  public final void onStart(HttpRequest4 paramHttpRequest4)
  {
  }

  public final int getStatus()
  {
    return this.status;
  }
}
