/*
 * Keeps a static table of four search engines, indexed 0 to 3, with query URL prefixes, URL
 * patterns and image items, and uses it to tell which engine a URL belongs to. createEngines must
 * run first. It fills the prefix and pattern lists once, rebuilds the image map on every call, and
 * returns a new item list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baidu.browser.searchbox.search.BdSearchImage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class SearchEngines {
	/**
	 * Index i in engineUrls and enginePatterns and byte key i in engineImages describe the same
	 * engine, and findEngine relies on that alignment.
	 */
	private static List engineUrls = null;
	private static List enginePatterns = null;
	/**
	 * Alternation of all four patterns, used as a quick first test and set in the same block as
	 * enginePatterns.
	 */
	private static String combinedPattern = "";
	private static Map engineItems = null;
	private static Map engineImages = null;
	
	public SearchEngines() {
	}
	
	/**
	 * Past the combined test, patterns 0, 1 and 2 are tried in order, then pattern 3, and the
	 * image data stored under the first matching index is returned.
	 */
	public static SearchImageData findEngine(String url) {
		if(url == null || !UrlUtil.matches(url, SearchEngines.combinedPattern)) {
			return null;
		}
		
		if(UrlUtil.matches(url, ((String)SearchEngines.enginePatterns.get(0)))) {
			return ((SearchImageData)SearchEngines.engineImages.get(Byte.valueOf(((byte)0))));
		}
		
		if(UrlUtil.matches(url, ((String)SearchEngines.enginePatterns.get(1)))) {
			return ((SearchImageData)SearchEngines.engineImages.get(Byte.valueOf(((byte)1))));
		}
		
		if(UrlUtil.matches(url, ((String)SearchEngines.enginePatterns.get(2)))) {
			return ((SearchImageData)SearchEngines.engineImages.get(Byte.valueOf(((byte)2))));
		}
		
		if(SearchEngines.isYoutubeUrl(url)) {
			return ((SearchImageData)SearchEngines.engineImages.get(Byte.valueOf(((byte)3))));
		}
		
		return null;
	}
	
	/**
	 * A decoded value that is itself an engine search URL is returned as is; otherwise prefix is
	 * joined to the raw text, e.g. prefix plus "a%20b", not "a b".
	 */
	public static String decodeQuery(String prefix, String encoded) {
		String decoded = null;
		try {
		    decoded= URLDecoder.decode(encoded,"utf-8");
		} catch (UnsupportedEncodingException e ) {
		    e.printStackTrace();
		}
		if(decoded == null) {
			return prefix + encoded;
		}
		if(UrlUtil.matches(decoded, SearchEngines.combinedPattern)) {
			return decoded;
		}
		return prefix + encoded;
	}
	
	/**
	 * Returns fallback when url or charset is null or the first decode throws; otherwise the
	 * once-decoded url, e.g. "a%2Bb" gives "a+b".
	 */
	public static String decodeOrEncodeQuery(String url, String fallback, String charset) {
		if(url == null||charset == null) {
			return fallback;
		}
		String decodedUrl;
		try {
			decodedUrl= URLDecoder.decode(url,"utf-8");
		} catch (UnsupportedEncodingException e ) {
		    e.printStackTrace();
		    return fallback;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return fallback;
		}
	    catch (Exception e) {
			e.printStackTrace();
			return fallback;
		}
		try {
			String encodedUrl = URLDecoder.decode(URLEncoder.encode(decodedUrl,"utf-8"), "utf-8");
			String targetUrl = null;
			if(!(decodedUrl.equals(encodedUrl))) {
				targetUrl = URLDecoder.decode(url,"utf-8");
				return targetUrl;
			}else return decodedUrl;
			
		}
		catch (UnsupportedEncodingException e ) {
		    e.printStackTrace();
		}
		
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return decodedUrl;
	}
	
	public static List createEngines(Context context) {
		List itemList;
		SearchEngines.engineItems = new HashMap();
		SearchEngines.engineItems.put("?", "%3F");
		SearchEngines.engineItems.put("+", "%20");
		// Later calls reuse these lists, while engineItems and engineImages are replaced on each
		// call.
		if(SearchEngines.engineUrls == null) {
			SearchEngines.engineUrls = new ArrayList();
			ServerConfig.getInstance();
			SearchEngines.engineUrls.add(0, "http://www.google.com/m/search?q=");
			SearchEngines.engineUrls.add(1, "http://search.yahoo.com/mobile/s?q=");
			SearchEngines.engineUrls.add(2, "http://m.bing.com/search?q=");
			SearchEngines.engineUrls.add(3, "http://m.youtube.com/results?search_query=");
		}
		if(SearchEngines.enginePatterns == null) {
			SearchEngines.enginePatterns = new ArrayList();
			ServerConfig.getInstance();
			SearchEngines.enginePatterns.add(0, "^(?i)(http://(www|m).google\\..+/search\\?(.*)q=)");
			SearchEngines.enginePatterns.add(1, "^(?i)(http://search\\.yahoo\\.com/.*q=)");
			SearchEngines.enginePatterns.add(2, "^(?i)(http://.+\\.bing\\.com/search.*q=)");
			SearchEngines.enginePatterns.add(3, "^(?i)(http://(www|m)\\.youtube\\.com/.*results\\?search_query=)");
			SearchEngines.combinedPattern = "(^(?i)(http://(www|m).google\\..+/search\\?(.*)q=))|(^(?i)(http://.+\\.bing\\.com/search.*q=))|(^(?i)(http://search\\.yahoo\\.com/.*q=))|(^(?i)(http://(www|m)\\.youtube\\.com/.*results\\?search_query=))";
		}
		
		itemList = new ArrayList();
		SearchEngines.engineImages = new HashMap();
		SearchEngines.addEngine(context, itemList, SearchEngines.engineImages, 2130837564, 2131427406, ((String)SearchEngines.engineUrls.get(0)), ((String)SearchEngines.enginePatterns.get(0)), (byte) 0);
		SearchEngines.addEngine(context, itemList, SearchEngines.engineImages, 2130837565, 2131427408, ((String)SearchEngines.engineUrls.get(1)), ((String)SearchEngines.enginePatterns.get(1)), (byte) 1);
		SearchEngines.addEngine(context, itemList, SearchEngines.engineImages, 2130837563, 2131427407, ((String)SearchEngines.engineUrls.get(2)), ((String)SearchEngines.enginePatterns.get(2)), (byte) 2);
		SearchEngines.addEngine(context, itemList, SearchEngines.engineImages, 2130837566, 2131427409, ((String)SearchEngines.engineUrls.get(3)), ((String)SearchEngines.enginePatterns.get(3)), (byte) 3);
		return itemList;
	}
	
	/**
	 * The one bitmap serves as both images of BdSearchImage, which is bound back to its data
	 * object; that object goes into itemList and into map under its type.
	 */
	private static void addEngine(Context context, List itemList, Map map, 
			int resId, int labelRes, String url, String pattern, byte type) {
		Resources res = context.getResources();
		Bitmap bmp = BitmapLoader.loadBitmap(res, resId);
		BdSearchImage searchImage = new BdSearchImage(context, bmp, bmp);
		SearchImageData data = new SearchImageData(searchImage, bmp, BitmapLoader.getString(labelRes), url, pattern, type);
		searchImage.setBindItem(data);
		itemList.add(data);
		map.put(Byte.valueOf(type), data);
	}


	/**
	 * No escaping is added, so query must already be encoded as the target URL needs.
	 */
	public static String concatUrl(String searchUrl, String query) {
		StringBuilder builder = new StringBuilder();
		builder.append(searchUrl);
		builder.append(query);
		return builder.toString();
	}

	/**
	 * Throws NullPointerException before createEngines has run, because enginePatterns is still
	 * null.
	 */
	public static boolean isYoutubeUrl(String url) {
		return UrlUtil.matches(url, ((String)SearchEngines.enginePatterns.get(3)));
	}

}
