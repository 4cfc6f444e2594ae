/*
 * Builds GET requests for news, pictures, videos and home-page data, downloads the JSON text
 * through NetClient, and hands it to ResponseHelper to turn into model objects. Each public method
 * assembles an ordered list of name/value pairs and picks a host from Constants by language and
 * debug flag. RequestHelper then joins the host and pairs into a URL, and the method makes one
 * download. Only getNews checks the response text and retries once on a second host. A single
 * shared instance holds the Context used for every download, parse and screen query.
 */
package com.baidu.global.net;

import android.content.Context;
import android.util.Log;

import com.baidu.global.common.Constants;
import com.baidu.global.content.HomePageImageSet;
import com.baidu.global.news.NewsSet;
import com.baidu.global.picture.Picture;
import com.baidu.global.util.LogUtil;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.video.VideoDataWrap;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class NetEngine {
	private static final boolean DEBUG = true;
	private static final String TAG = "Engine";

	/**
	 * Context from the first getInstance call; every later request uses it for downloads, parsing
	 * and screen metrics.
	 */
	private Context mContext;
	private ResponseHelper mParser = new ResponseHelper();

	private static NetEngine mInstance = null;

	private NetEngine(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the shared instance under a class lock, checking twice so that only the first
	 * caller constructs it; the context passed on later calls is ignored because the existing
	 * instance is returned.
	 */
	public static NetEngine getInstance(Context context) {
		if (mInstance == null) {
			synchronized (NetEngine.class) {
				if (mInstance == null) {
					mInstance = new NetEngine(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Requests a page of news entries. A categoryInt of "-1" selects hot news by language and any
	 * other value selects that category. Mode 0 pages backwards from newsId via end_id, and mode 1
	 * fetches newer entries via start_id. Returns the parser's result for the downloaded JSON, or
	 * for null when both hosts fail.
	 */
	public NewsSet getNews(String category, String[] categories,
			String categoryInt, String language, String newsId, String limit,
			String requestStrategy, int mode, boolean isDebug,
			boolean isPublicNet, String av, String uuid,
			String supportVersion) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		// categories[0] is read here for logging, so categories must be non-null and non-empty.
		Log.w(TAG, "query: " + category + " categories[0]: " + categories[0]);

		// Compared case-insensitively; the hot-news branch sends no category parameter at all.
		if (categoryInt.equalsIgnoreCase("-1")) {
			Log.i(TAG, "query Hot News");
			BasicNameValuePair mFunction;
			switch (mode) {
			case 0:
				mFunction = new BasicNameValuePair("function",
						"get_hotnews_previous_entries_by_language");
				break;
			case 1:
				mFunction = new BasicNameValuePair("function",
						"get_hotnews_latest_entries_by_language_pic");
				break;
			default:
				mFunction = null;
				break;
			}
			nameValuePairList.add(mFunction);
		} else {
			Log.i(TAG, "query other news");
			BasicNameValuePair mCategory = new BasicNameValuePair("category",
					categoryInt);
			nameValuePairList.add(mCategory);

			BasicNameValuePair mFunction;
			switch (mode) {
			case 0:
				mFunction = new BasicNameValuePair("function",
						"get_previous_entries_by_category");
				break;
			case 1:
				// In latest mode the public-network flag picks the function name without the _pic
				// suffix.
				if (isPublicNet) {
					mFunction = new BasicNameValuePair("function",
							"get_latest_entries_by_category");
				} else {
					mFunction = new BasicNameValuePair("function",
							"get_latest_entries_by_category_pic");
				}
				break;
			default:
				mFunction = null;
				break;
			}
			nameValuePairList.add(mFunction);
		}
		// The code is rewritten before it is used both as the query parameter and for both host
		// lookups below, so those lookups receive "ind" rather than "id".
		if (language.equals("id")) {
			language = "ind";
		}
		BasicNameValuePair mLanguage = new BasicNameValuePair("language",
				language);
		nameValuePairList.add(mLanguage);

		// A null newsId omits both end_id and start_id, as does any mode other than 0 or 1.
		if (newsId != null) {
			switch (mode) {
			case 0:
				BasicNameValuePair mEndId = new BasicNameValuePair("end_id",
						newsId);
				nameValuePairList.add(mEndId);
				break;

			case 1:
				BasicNameValuePair mStartId = new BasicNameValuePair(
						"start_id", newsId);
				nameValuePairList.add(mStartId);
				break;
			}
		}

		// A caller's limit is used as given; otherwise mode 0 asks for 30 entries and mode 1 for
		// 40.
		BasicNameValuePair mLimit = null;
		if (limit != null) {
			mLimit = new BasicNameValuePair("limit", limit);
		} else {
			switch (mode) {
			case 0:
				mLimit = new BasicNameValuePair("limit", "30");
				break;

			case 1:
				mLimit = new BasicNameValuePair("limit", "40");
				break;
			}
		}
		nameValuePairList.add(mLimit);
		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("api", supportVersion));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		// Builds the same URL as the next statement, only so it can be logged.
		if (DEBUG) {
			Log.d(TAG,
					"GET method -- news request: "
							+ RequestHelper.getUrl(
									Constants.getApiHost(language, isDebug),
									nameValuePairList));
		}

		String url = RequestHelper.getUrl(
				Constants.getApiHost(language, isDebug), nameValuePairList);
		// Uses the news-specific HTTP parameters; the other requests use the overload without
		// them.
		String jsonData = NetClient.downloadString(mContext, url,
				NetClient.sHttpParamtersForNews);

		// -1 marks text that did not parse as a JSON array; parse errors are printed and swallowed
		// so the check below can decide whether to retry.
		int jsonarraylength = -1;
		try {
			JSONArray entries = new JSONArray(jsonData);
			jsonarraylength = entries.length();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Retry on the backup host when the response is missing or not a JSON array
		if (NetClient.TIMEOUT_STR.equals(jsonData)
				|| jsonData == null
				|| (!jsonData.startsWith("null") && jsonarraylength == -1)) {

			// Reached when the text equals the timeout marker, is null, or fails to parse without
			// starting with "null". For example "<html>" gives length -1 and retries, while a
			// literal "null" or an empty array "[]" (length 0) is kept. The equals call and the
			// null test come before startsWith, so a null response never reaches it. The retry
			// uses the one-argument getApiHost and reuses the pair list unchanged.
			url = RequestHelper.getUrl(Constants.getApiHost(language),
					nameValuePairList);
			jsonData = NetClient.downloadString(mContext, url,
					NetClient.sHttpParamtersForNews);

			try {
				JSONArray entries = new JSONArray(jsonData);
				jsonarraylength = entries.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Same test as above; a second failure makes the parser receive null instead of the
			// bad text.
			if (NetClient.TIMEOUT_STR.equals(jsonData)
					|| jsonData == null
					|| (!jsonData.startsWith("null") && jsonarraylength == -1)) {
				return mParser.getNews(null, mContext);
			}
		}

		return mParser.getNews(jsonData, mContext);
	}

	/**
	 * Requests picture thumbnails for a numeric category. Paging by pictureId follows the same
	 * end_id/start_id rule as news, and the limit defaults to 10 in both modes. Screen size and
	 * dpi are added so the response can match the device.
	 */
	public Picture getPicture(int category, String language, String pictureId,
			String limit, int mode, boolean isDebug, String av, String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair mFunction;
		switch (mode) {
		case 0:
			mFunction = new BasicNameValuePair("function",
					"get_previous_thumbnail_by_category");
			break;
		case 1:
			mFunction = new BasicNameValuePair("function",
					"get_latest_thumbnail_by_category");
			break;
		default:
			mFunction = null;
			break;

		}
		nameValuePairList.add(mFunction);

		BasicNameValuePair mLanguage = new BasicNameValuePair("language",
				language);
		nameValuePairList.add(mLanguage);

		if (pictureId != null) {
			switch (mode) {
			case 0:
				BasicNameValuePair mEndId = new BasicNameValuePair("end_id",
						pictureId);
				nameValuePairList.add(mEndId);
				break;

			case 1:
				BasicNameValuePair mStartId = new BasicNameValuePair(
						"start_id", pictureId);
				nameValuePairList.add(mStartId);
				break;
			}
		}

		BasicNameValuePair mLimit = null;
		if (limit != null) {
			mLimit = new BasicNameValuePair("limit", limit);
		} else {
			switch (mode) {
			case 0:
				mLimit = new BasicNameValuePair("limit", "10");
				break;

			case 1:
				mLimit = new BasicNameValuePair("limit", "10");
				break;
			}
		}
		nameValuePairList.add(mLimit);

		BasicNameValuePair mCategory = new BasicNameValuePair("category",
				String.valueOf(category));
		nameValuePairList.add(mCategory);

		// Sent as width, a capital X, then height; a 1080 by 1920 screen gives "1080X1920".
		String density = String.valueOf(ScreenUtil.getScreenWidth(mContext))
				+ "X"
				+ String.valueOf(ScreenUtil.getScreenHeight(mContext));
		BasicNameValuePair mDensity = new BasicNameValuePair("resolution",
				density);
		nameValuePairList.add(mDensity);

		String dpi = String.valueOf(ScreenUtil.getDensityDpi(mContext));
		BasicNameValuePair mDpi = new BasicNameValuePair("density_dpi", dpi);
		nameValuePairList.add(mDpi);

		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(language, isDebug);
		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- picture request: " + url);
		}

		// Unlike getNews there is no validity check or retry: whatever text is downloaded goes
		// straight to the parser.
		String jsonData = NetClient.downloadString(mContext, url);
		return mParser.getPicture(jsonData, mContext);
	}

	/**
	 * Video requests choose the operation by URL path instead of a function parameter and send the
	 * language as "la". Paging uses end_id for mode 0 and start_id for mode 1, and the limit
	 * defaults to 20 for mode 0 and 40 for mode 1.
	 */
	public VideoDataWrap getVideo(String category, String language,
			String videoIds, String limit, int mode, boolean isDebug,
			String av, String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair mLanguage = new BasicNameValuePair("la", language);
		nameValuePairList.add(mLanguage);

		if (videoIds != null) {
			switch (mode) {
			case 0:
				BasicNameValuePair mEndId = new BasicNameValuePair("end_id",
						videoIds);
				nameValuePairList.add(mEndId);
				break;
			case 1:
				BasicNameValuePair mStartId = new BasicNameValuePair(
						"start_id", videoIds);
				nameValuePairList.add(mStartId);
				break;
			}
		}

		BasicNameValuePair mLimit = null;
		if (limit != null) {
			mLimit = new BasicNameValuePair("limit", limit);
		} else {
			switch (mode) {
			case 0:
				mLimit = new BasicNameValuePair("limit", "20");
				break;

			case 1:
				mLimit = new BasicNameValuePair("limit", "40");
				break;
			}
		}
		nameValuePairList.add(mLimit);

		// String.valueOf returns a String unchanged, or the text "null" when it is null.
		BasicNameValuePair mCategory = new BasicNameValuePair("category",
				String.valueOf(category));
		nameValuePairList.add(mCategory);

		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(language, isDebug);
		// The path is appended to the host before RequestHelper adds the query string; a mode
		// other than 0 or 1 leaves the bare host.
		switch (mode) {
		case 0:
			url += "/video/get_previous_video_by_category";
			break;

		case 1:
			url += "/video/get_latest_video_by_category";
			break;
		}

		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- video request: " + url);
		}

		String jsonData = NetClient.downloadString(mContext, url);
		return mParser.getVideoDataWrap(jsonData, mContext);
	}

	/**
	 * Fetches videos related to videoId, with siteDomain sent as fromSite; it sends no paging ids
	 * and no limit.
	 */
	public VideoDataWrap getRelatedVideo(String category, String language,
			String videoId, String siteDomain, boolean isDebug, String av,
			String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair mLanguage = new BasicNameValuePair("la", language);
		nameValuePairList.add(mLanguage);

		BasicNameValuePair mCategory = new BasicNameValuePair("category",
				String.valueOf(category));
		nameValuePairList.add(mCategory);

		BasicNameValuePair attachedIdBPN = new BasicNameValuePair("attachedId",
				String.valueOf(videoId));
		nameValuePairList.add(attachedIdBPN);

		BasicNameValuePair formSiteBPN = new BasicNameValuePair("fromSite",
				String.valueOf(siteDomain));
		nameValuePairList.add(formSiteBPN);

		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(language, isDebug);

		url += "/video/get_related_video_by_id";

		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- relatevideo request: " + url);
		}

		String jsonData = NetClient.downloadString(mContext, url);
		return mParser.getVideoDataWrap(jsonData, mContext);
	}

	/**
	 * Requests home-page data in one call. Each category list is joined with underscores, so
	 * ["3","7","12"] becomes "3_7_12". A null list omits its parameter, while an empty list sends
	 * an empty value. needHot is sent as "true" or "false".
	 */
	public HomePageImageSet getHomePageImage(List<String> newsCategoryIds,
			List<String> pictureCategoryIds, String language, boolean needHot,
			boolean isDebug, String av, String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair mFunction = new BasicNameValuePair("function",
				"get_second_home_info");
		nameValuePairList.add(mFunction);

		if (newsCategoryIds != null) {
			String newsIdString = "";
			for (String newsId : newsCategoryIds) {
				newsIdString += newsId;
				if (newsCategoryIds.indexOf(newsId) != newsCategoryIds.size() - 1) {
					newsIdString += "_";
				}
			}

			BasicNameValuePair mNewCategoryIds = new BasicNameValuePair(
					"n_cate", newsIdString);
			nameValuePairList.add(mNewCategoryIds);
		}

		if (pictureCategoryIds != null) {
			String pictureIdString = "";
			for (String pictureId : pictureCategoryIds) {
				pictureIdString += pictureId;
				if (pictureCategoryIds.indexOf(pictureId) != pictureCategoryIds
						.size() - 1) {
					pictureIdString += "_";
				}
			}

			BasicNameValuePair mNewCategoryIds = new BasicNameValuePair(
					"i_cate", pictureIdString);
			nameValuePairList.add(mNewCategoryIds);
		}

		BasicNameValuePair mLanguage = new BasicNameValuePair("language",
				language);
		nameValuePairList.add(mLanguage);

		BasicNameValuePair needHotNews = new BasicNameValuePair("hot",
				String.valueOf(needHot));
		nameValuePairList.add(needHotNews);

		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(language, isDebug);
		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- homepage request: " + url);
		}

		String jsonData = NetClient.downloadString(mContext, url);
		return mParser.getHomePageImage(jsonData, mContext);
	}

	/**
	 * Reports one view of videoId on the viewcount path; the downloaded text is discarded, so the
	 * caller learns nothing about success or failure.
	 */
	public void addVideoViewsCount(String lang, String videoId,
			boolean isDebug, String av, String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair mLanguage = new BasicNameValuePair("la", lang);
		nameValuePairList.add(mLanguage);

		BasicNameValuePair vidIp = new BasicNameValuePair("vid",
				String.valueOf(videoId));
		nameValuePairList.add(vidIp);

		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(lang, isDebug);

		url += "/mvideo/viewcount.do";

		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- relatevideo request: " + url);
		}

		NetClient.downloadString(mContext, url);
	}

	/**
	 * Fetches videos by the given uploader through the uploadBy parameter, and parses them like
	 * the other video lists.
	 */
	public VideoDataWrap getVideoByUploader(String byUploader, String language,
			boolean isDebug, String av, String uuid) {
		ArrayList<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair mLanguage = new BasicNameValuePair("la", language);
		nameValuePairList.add(mLanguage);
		BasicNameValuePair attachedIdBPN = new BasicNameValuePair("uploadBy",
				String.valueOf(byUploader));
		nameValuePairList.add(attachedIdBPN);
		nameValuePairList.add(new BasicNameValuePair("av", av));
		nameValuePairList.add(new BasicNameValuePair("uuid", uuid));

		String url = Constants.getApiHost(language, isDebug);
		url += "/video/get_related_video_by_uploader";
		url = RequestHelper.getUrl(url, nameValuePairList);

		if (DEBUG) {
			LogUtil.d(TAG, "GET method -- relatevideo request: " + url);
		}

		String jsonData = NetClient.downloadString(mContext, url);
		return mParser.getVideoDataWrap(jsonData, mContext);
	}
}
