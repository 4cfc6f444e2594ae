/*
 * Looks up one query parameter in a URL string. getParam parses the string with java.net.URL and
 * splits its query part with parseParams. When that finds no such name, extractParamFromText scans
 * the raw text for "name=" instead. Values come back as written, without URL decoding. null is
 * returned only when the string parses as a URL and neither pass finds the name.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class UrlParams
{
  /**
   * Returns the text after the first "param=" up to the next & or the end of the string; for
   * example, "x?id=5&q=cat" with "q" gives "cat", and with "id" gives "5".
   */
  private static String extractParamFromText(String url, String param)
  {
    String result = null;
    if ((url != null) && (param != null)) {
      String key = param + "=";
      int keyIndex = url.indexOf(key);
      if (keyIndex != -1) {
        int valueStart = keyIndex + key.length();
        int valueEnd = url.indexOf("&", valueStart);
        valueEnd = valueEnd == -1 ? url.length() : valueEnd;
        try {
          result = url.substring(valueStart, valueEnd);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    return result;
  }

  public static String getParam(String query, String param)
  {
    String result = null;
    if ((query != null) && (query.endsWith("/")))
      query = query.substring(0, -1 + query.length());

    URL url = null;
    try {
      url = new URL(query);
    }
    catch (MalformedURLException localMalformedURLException)
    {
    }
    catch (Exception localException)
    {
    }

    if (url != null) {
      Map localMap = parseParams(url.getQuery());
      if (localMap != null)
        result = (String) localMap.get(param);
    }
    else
    {
      // A string that does not parse as a URL yields "" rather than null, and because "" is not
      // null the text scan below is skipped.
      result = "";
    }

    // fall back to a plain text search when the parsed query lacks the parameter
    return result == null ? extractParamFromText(query, param) : result;
  }

  /**
   * Splits on & and keeps only pieces that split on = into exactly two parts, trimmed. Later
   * duplicates overwrite earlier ones, so "a=1&b&c=x=y&a=2" maps only a to 2, and "b" and "c=x=y"
   * are dropped. A null query gives an empty map.
   */
  private static Map parseParams(String query)
  {
    HashMap param2value = new HashMap();
    if (query != null) {
      String[] arrayOfString1 = query.split("&");
      if (arrayOfString1 != null) {
        String[] arrayOfString2 = arrayOfString1;
        int i = arrayOfString2.length;
        int j = 0;
        while (j < i) {
          String el = arrayOfString2[j];
          if (el.contains("=")) {
            String[] arrayOfString3 = el.split("=");
            if ((arrayOfString3 != null) && (arrayOfString3.length == 2) && (arrayOfString3[0] != null) && (arrayOfString3[1] != null))
              param2value.put(arrayOfString3[0].trim(), arrayOfString3[1].trim());
          }
          j++;
        }
      }
    }
    return param2value;
  }
}
