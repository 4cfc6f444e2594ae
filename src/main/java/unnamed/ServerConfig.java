/*
 * Keeps one shared table of service endpoints, URL-matching regular expressions, tab descriptors
 * and update details, which the private constructor fills with built-in defaults. loadUrls streams
 * a urls.dat file into a ResponseBuffer2 that holds this object as its listener. The file comes
 * from the data directory, or from the bundled assets when no usable cache exists. The
 * UpdateListener callback, onUpdateReceived, passes a result with status 0 to applyConfig.
 * applyConfig walks the parsed tree, reads a group id for each child group and a key for each
 * entry, and overwrites only the matching fields, so anything absent from the data keeps its
 * default. serverVersion and localVersion record the data version, and getPlUrl rebuilds its value
 * from GlobalConfig.serverUrl on every call.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Extends BaseManager with the context given to the constructor, and implements UpdateListener so
 * that loadUrls can install this instance as the listener of its ResponseBuffer2.
 */
public final class ServerConfig extends BaseManager implements UpdateListener {
   /**
    * Public endpoint that group 3 key 20 in applyConfig can replace; like the other public fields,
    * callers read it directly rather than through a getter.
    */
   public String aboutDataUrl;
   private String accountLoginUrl;
   private String accountLogoutUrl;
   private String appHomeUrl;
   private String appRedirectPattern;
   private String appSearchIcons;
   private String appSearchPattern;
   private String appSearchUrl;
   private String appTabJson;
   private String atMeUrl;
   private String baikeHomeUrl;
   private String baikeRedirectPattern;
   private String baikeSearchIcons;
   private String baikeSearchPattern;
   private String baikeSearchUrl;
   private String baikeTabJson;
   private String bdPlayerUrl;
   private String checkCityUrl;
   /**
    * Integer taken from parts[1] of group 3 key 4. It is separate from serverVersion and
    * localVersion, which come from the version item on the top-level node.
    */
   private int dataVersion;
   /**
    * Replaced by a new ResponseBuffer2 on every loadUrls call, so each load feeds a parser object
    * of its own.
    */
   private ResponseBuffer2 dataParser;
   private String dhfanImageUrl;
   private String domJsPattern;
   private String domJsUrl;
   /**
    * Free-form text set by group 10 key 12; it starts as the empty string.
    */
   private String extraConfig;
   private String faviconUrl;
   /**
    * Replaceable by group 3 key 6.
    */
   public String feedbackUrl;
   private String flyflow24JsUrl;
   private String flyflowExcludePattern;
   private String flyflowJsUrl;
   private String frsCssPattern;
   private String frsCssUrl;
   private String gateErrorJsUrl;
   private String gateOriJsUrl;
   private String gateUrl;
   /**
    * Last of the four integers in the group 3 key 4 entry (parts[4]); the constructor sets it to
    * 10.
    */
   private int imageDisplayCount;
   /**
    * Integer from parts[3] of the group 3 key 4 entry, parsed right after imageStartDate.
    */
   private int imageEndDate;
   private String imageHomeUrl;
   private String imageRedirectPattern;
   private String imageSearchIcons;
   private String imageSearchPattern;
   private String imageSearchUrl;
   private String imageTabJson;
   private String indexCssPattern;
   private String indexCssUrl;
   private String knowHomeUrl;
   private String knowMyUrl;
   private String knowRedirectPattern;
   private String knowRootUrl;
   private String knowSearchIcons;
   private String knowSearchPattern;
   private String knowSearchUrl;
   private String knowTabJson;
   private String lbsUrl;
   /**
    * Package-private. It is -1 until a version is read, and on the update path it only moves
    * upward, because a version not above it is rejected.
    */
   int localVersion;
   private String mapHomeUrl;
   private String mapRedirectPattern;
   private String mapSearchIcons;
   private String mapSearchPattern;
   private String mapSearchUrl;
   private String mapTabJson;
   private String mp3RedirectPattern;
   private String mp3SearchIcons;
   private String mp3SearchPattern;
   private String mp3SearchUrl;
   private String msgInfoUrl;
   private String musicHomeUrl;
   private String musicTabJson;
   private String navType6Url;
   private String navUrl;
   /**
    * Regex text replaceable by group 15 key 5.
    */
   public String newsHashPattern;
   private String newsHomeUrl;
   private String newsRedirectPattern;
   private String newsSearchIcons;
   private String newsSearchPattern;
   private String newsSearchUrl;
   private String newsTabJson;
   private String novelAutoCompleteUrl;
   private String novelCommentUrl;
   private String novelFetchUrl;
   private String novelUpdateListUrl;
   private String novelUpdateUrl;
   private String panIndexUrl;
   /**
    * Starts with the same value as panManageUrl, but group 8 key 1 sets it while panManageUrl is
    * set by group 7 key 3, so the two can diverge.
    */
   private String panManageAltUrl;
   private String panManageUrl;
   private String panOfflineUrl;
   private String pbCssPattern;
   private String pbCssUrl;
   private String picCssPattern;
   private String picCssUrl;
   private String plUrl;
   private String pubCssPattern;
   private String pubCssUrl;
   private String rssChannelListUrl;
   private String rssEntryListUrl;
   private String rssFolderImageUrl;
   /**
    * Kept as a string rather than an int. Group 9 key 6 turns an empty value into "0" before
    * storing it.
    */
   private String rssImageWidth;
   private String rssSubscribeListUrl;
   private String rssTopListUrl;
   private String recommendType6Url;
   private String recommendUrl;
   private String replyMeUrl;
   /**
    * Replaceable by group 3 key 8.
    */
   public String reportErrorUrl;
   /**
    * Replaceable by group 3 key 7.
    */
   public String reportInfoUrl;

   /**
    * Three image names joined by |, replaced along with searchPrefixUrl and searchPattern by group
    * 14 key 1.
    */
   private String searchIcons;
   private String searchPattern;
   private String searchPrefixUrl;
   /**
    * Assigned only in the constructor (-1) and on the initial-load path of applyConfig, so it
    * keeps the version first applied while localVersion may advance past it.
    */
   private int serverVersion;
   private String serviceAreaUrl;
   private String shakeUrl;
   private String suggestUrl;
   /**
    * Integer from parts[2] of group 3 key 4; it shares that entry with dataVersion, imageEndDate
    * and imageDisplayCount.
    */
   private int imageStartDate;
   /**
    * Regex text set by group 15 key 1.
    */
   private String tabItemPattern;
   private String tcAppuiPattern;
   private String tcAppuiUrl;
   private String tiebaHomeUrl;
   private String tiebaIndexPattern;
   private String tiebaIndexUrl;
   private String tiebaRedirectPattern;
   private String tiebaSearchIcons;
   private String tiebaSearchPattern;
   private String tiebaSearchUrl;
   private String tiebaTabJson;
   private String tieziSearchIcons;
   private String tieziSearchPattern;
   private String tieziSearchUrl;
   private String translateUrl;
   /**
    * Integer from group 1 key 5. A value that does not parse leaves the previous flags in place (0
    * on a new instance, since the constructor does not set it).
    */
   public int updateFlags;
   /**
    * Set by group 1 key 2, with each literal backslash-n sequence turned into a real newline.
    */
   String updateMessage;
   /**
    * First half of the pipe-separated group 1 key 4 value; updatePackageVersion holds the second
    * half.
    */
   public String updatePackageUrl;
   public int updatePackageVersion;
   /**
    * Set by group 2 key 2 with the same backslash-n to newline conversion as updateMessage.
    */
   String updateTypeMessage;
   /**
    * Second half of the group 2 key 3 pair. It keeps its old value when that half does not parse,
    * even though updateTypeUrl has already changed.
    */
   public int updateTypeUrlVersion;
   public String updateTypeUrl;
   int updateTypeVersion;
   /**
    * Set together with updateUrlVersion from a "url|version" value under group 1 key 3.
    */
   public String updateUrl;
   public int updateUrlVersion;
   /**
    * Package-private integer from group 1 key 1; it starts at 0 because the constructor leaves it
    * unset.
    */
   int updateVersion;
   private String userCenterUrl;
   private String videoDataUrl;
   private String videoEpisodeListUrl;
   private String videoEpisodeUpdateUrl;
   private String videoHomeUrl;
   private String videoIndexUrl;
   private String videoRedirectPattern;
   private String videoSearchIcons;
   private String videoSearchPattern;
   private String videoSearchUrl;
   private String videoTabJson;
   private String vsnifferUrl;
   private String weatherUrl;
   /**
    * The eleven redirect patterns that follow are all regex texts set from tag 32773 items by
    * group 10, keys 1 through 11, in declaration order from web search to tieba.
    */
   private String webSearchRedirectPattern;
   private String webappFlashPageUrl;
   private String wappHomeUrl;
   private String wenkuHomeUrl;
   private String wenkuRedirectPattern;
   private String wenkuSearchIcons;
   private String wenkuSearchPattern;
   private String wenkuSearchUrl;
   private String wenkuTabJson;
   private String wenkuUrl;
   private String webappPageUrl;
   private String webappFlashUrl;
   /**
    * Public endpoint, replaceable by group 3 key 12.
    */
   public String flashPlayerUrl;
   /**
    * Backing field for getInstance; once assigned it is never cleared in this class.
    */
   private static ServerConfig instance;

   /**
    * Private, so instances come only from getInstance. It assigns a default to every field that
    * applyConfig can later overwrite; the update fields are left at Java's 0 and null.
    */
   private ServerConfig(Context context) {
      super(context);
      // -1 is below any version that parses, and a version that fails to parse becomes 0, so the
      // first version seen on the update path is always accepted.
      this.serverVersion = -1;
      this.localVersion = -1;
      // Server-relative endpoints are concatenated once here, so a later change to
      // GlobalConfig.serverUrl does not reach them; getPlUrl is the one getter that recomputes its
      // value.
      this.weatherUrl = GlobalConfig.serverUrl + "weather.php";
      this.navUrl = GlobalConfig.serverUrl + "nav.php";
      this.recommendUrl = GlobalConfig.serverUrl + "recommend.php";
      this.dhfanImageUrl = GlobalConfig.serverUrl + "images/other/baidudhfan1348888395.jpg";
      // These four integers share one server entry (group 3 key 4) with dhfanImageUrl and are
      // replaced from it only when that entry splits into at least five parts.
      this.dataVersion = 46010;
      this.imageStartDate = 20120930;
      this.imageEndDate = 20121007;
      this.imageDisplayCount = 10;
      this.translateUrl = GlobalConfig.serverUrl + "translate.php";
      this.feedbackUrl = GlobalConfig.serverUrl + "feedbacks/add";
      this.reportInfoUrl = GlobalConfig.serverUrl + "reportinfo.php";
      this.reportErrorUrl = GlobalConfig.serverUrl + "reporterror.php";
      this.shakeUrl = GlobalConfig.serverUrl + "shakeitoff/fetch.php";
      this.faviconUrl = GlobalConfig.serverUrl + "favicon.php?src=";
      this.wenkuUrl = GlobalConfig.serverUrl + "wenku.php";
      this.flashPlayerUrl = GlobalConfig.serverUrl + "flash_player.php";
      this.checkCityUrl = GlobalConfig.serverUrl + "check_city.php";
      this.lbsUrl = GlobalConfig.serverUrl + "lbs/lbs.php";
      this.serviceAreaUrl = GlobalConfig.serverUrl + "service_area/fetch.php";
      this.plUrl = GlobalConfig.serverUrl + "cs/pl.php";
      this.bdPlayerUrl = GlobalConfig.serverUrl + "bdplayer.php";
      this.accountLoginUrl = GlobalConfig.serverUrl + "ausr.php?";
      this.accountLogoutUrl = GlobalConfig.serverUrl + "eusr.php?";
      this.aboutDataUrl = GlobalConfig.serverUrl + "about_data.php";
      // Holds two %s placeholders, the first after type= and the second after word=. Group 3 key
      // 21 replaces the whole string, placeholders included.
      this.suggestUrl = "http://as.cbs.baidu.com:80/search/suggest.gbza?type=%s&word=%s&nobiz=1&simplexml=1";
      this.webappFlashUrl = GlobalConfig.serverUrl + "webapp_html.php?version=3_0&fn=webpage_flash";
      this.webappPageUrl = GlobalConfig.serverUrl + "webapp_html.php?version=3_0&fn=webpage";
      this.domJsUrl = "http://mb.baidu.com/tb/js/dom.js?v=201210231436";
      // The pattern ".*" matches any string, so the dom.js, pub.css and index CSS entries are not
      // narrowed by their patterns until group 5 supplies new ones.
      this.domJsPattern = ".*";
      this.pubCssUrl = "http://mb.baidu.com/tb/css/pub.css?v=201210231438";
      this.pubCssPattern = ".*";
      this.indexCssUrl = "http://mb.baidu.com/tb/css/bdIndex.css?v=201211161546";
      this.indexCssPattern = ".*";
      this.frsCssUrl = "http://mb.baidu.com/tb/css/frs_page.css?v=201210291421";
      // A | alternation: a URL matches when it contains kw= or the sub4 parameter with the escaped
      // text shown.
      this.frsCssPattern = ".*kw=.*|.*sub4=\u8fdb\u5427.*";
      this.pbCssUrl = "http://mb.baidu.com/tb/css/pb_page.css?v=201212071845";
      this.pbCssPattern = ".*kz=.*|.*tn=bdPLW.*";
      this.picCssUrl = "http://mb.baidu.com/tb/css/pic.css?v=201210231439";
      this.picCssPattern = ".*tn=bdAlbLst.*|.*tn=bdPicLst.*";
      this.msgInfoUrl = "http://mb.baidu.com/tieba/msginfo.php";
      this.replyMeUrl = "http://mb.baidu.com/tieba/newmsg.php?type=replyme";
      this.atMeUrl = "http://mb.baidu.com/tieba/newmsg.php?type=atme";
      this.wappHomeUrl = "http://wapp.baidu.com/";
      this.tiebaIndexUrl = "http://mb.baidu.com/tieba/index.php?bdlfy=2";
      this.tiebaIndexPattern = ".*tn=bdIndex.*";
      this.searchPrefixUrl = "http://m.baidu.com/s|||tn=bmbadr|||sz@1320_480|||osname@baidubrowser|||bd_page_type=1|||ctv@";
      this.searchPattern = "^http://m\\.baidu\\.com/([.*=.*/]*)(s\\?|[^\\?]+/s\\?)((.*tn=bmbadr.*)|(.*osname%40baidubrowser.*)|(.*word=)|([^&]+))";
      // Each icon string lists three image file names separated by |, in the search, item and
      // focused-item order their names show.
      this.searchIcons = "category_search_webpage.png|category_item_webpage.png|category_item_webpage_focus.png";
      this.imageSearchUrl = "http://m.baidu.com/ssid=0/from=0/bd_page_type=1/pu=sz%401320_480%2Cosname%40android/img?tn=bdlistzb&dw=w320&st=10304i&pn=0&rn=6&src=iphone&tj=&fr=zhangbai&word=";
      this.imageSearchPattern = "^(?i)http://m.baidu.com/(img?|[^?]+/img?).*tn=bdlistzb";
      this.imageSearchIcons = "category_search_picture.png|category_item_picture.png|category_item_picture_focus.png";
      this.newsSearchUrl = "http://m.baidu.com/news?ssid=0&from=0&bd_page_type=1&pu=sz@1320_480,osname@android&ext=nt&fr=zhangbai#_http://m.baidu.com/news?rn=10&tn=bdwns&from=iphone&cl=2&ct=1&pfr=5-1-bdwns-zb-1--&ie=utf-8&word=";
      this.newsSearchPattern = "^(?i)http://m.baidu.com/news?.*pu=sz@1320_480,osname@android.*word=[^&";
      this.newsSearchIcons = "category_search_news.png|category_item_news.png|category_item_news_focus.png";
      this.mapSearchUrl = "http://map.baidu.com/mobile/#ua=android&fr=zhangbai&s=s%26c%3D131%26src%3D0%26l%3D12%26wd%3D";
      this.mapSearchPattern = "^http://map.baidu.com/mobile/.*fr=zhangbai";
      this.mapSearchIcons = "category_search_map.png|category_item_map.png|category_item_map_focus.png";
      this.knowSearchUrl = "http://wapiknow.baidu.com/index/?set_st=3&st=3&ext=bdmobile&pu=sz@1320_480,osname@android&word=";
      this.knowSearchPattern = "^http://wapiknow.baidu.com/index/??.*pu=sz@1320_480,osname@android.*word=[^&]+";
      this.knowSearchIcons = "category_search_know.png|category_item_know.png|category_item_know_focus.pn";
      this.baikeSearchUrl = "http://wapbaike.baidu.com/search?bd_page_type=1&st=3&ssid=&pu=osname@android&from=flyflow&fr=&ext=bdmobile&word=";
      this.baikeSearchPattern = "^http://(wapbaike|wbk).baidu.com/(view|searchresult|search)/(.*htm)*\\?(.*word=)*.*";
      this.baikeSearchIcons = "category_search_baike.png|category_item_baike.png|category_item_baike_focus.png";
      this.mp3SearchUrl = "http://mp3.baidu.com/m?tn=zhangbai&ct=671088640&lm=-1&gate=33&pl=1&pu=sz@1320_480,osname@android&ie=utf-8&word=";
      this.mp3SearchPattern = "^http://(mp3|music).baidu.com/(m|s)\\?.*tn=zhangbai";
      this.mp3SearchIcons = "category_search_mp3.png|category_item_mp3.png|category_item_mp3_focus.pn";
      this.videoSearchUrl = "http://m.baidu.com/video?tt=32&app=iosbaidusearch&ct=301989888&pu=sz@1320_480,osname@android&ie=utf-8&word=";
      this.videoSearchPattern = "^http://m.baidu.com/video?.*ct=301989888.*word=[^&]+";
      this.videoSearchIcons = "category_search_video.png|category_item_video.png|category_item_video_focus.png";
      this.appSearchUrl = "http://m.baidu.com/s?st=10a001&ext=flyflow&word=";
      this.appSearchPattern = "^http://m.baidu.com/(s\\?|[^\\?]+/s\\?).*st=10a001.*word=[^&]+";
      this.appSearchIcons = "category_search_app.png|category_item_app.png|category_item_app_focus.png";
      this.wenkuSearchUrl = "http://wk.baidu.com/search?word=";
      this.wenkuSearchPattern = "^http://wk\\.baidu\\.com/(#)?search/(searchPage|search)?\\?word=.*";
      this.wenkuSearchIcons = "category_search_wenku.png|category_item_wenku.png|category_item_wenku_focus.png";
      this.tiebaSearchUrl = "http://wapp.baidu.com/f?kw=";
      this.tiebaSearchPattern = "(^http://wapp.baidu.com/f\\?kw=.*)|(^http://wapp.baidu.com/f/q.*bdlfy=2.*)|(^http://wapp.baidu.com/i/.*bdlfy=2.*)|(^http://wapp.baidu.com/\\?bdlfy=2.*)";
      this.tiebaSearchIcons = "category_search_tieba.png|category_item_tieba.png|category_item_tieba_focus.png";
      this.tieziSearchUrl = "http://wapp.baidu.com/f?tn=bdPSW&sub3=%E4%B8%8A%E6%B5%B7&word=";
      this.tieziSearchPattern = "^http://wapp.baidu.com/f\\?tn=bdPSW&sub3=.*";
      this.tieziSearchIcons = "category_search_tiezi.png|category_item_tiezi.png|category_item_tiezi_focus.png";
      this.panIndexUrl = "http://pan.mb.baidu.com/pan/index.php";
      this.panOfflineUrl = "http://pan.mb.baidu.com/pan/offline.php";
      this.panManageUrl = "http://pan.mb.baidu.com/pan/manage.php";
      // Same starting string as panManageUrl; see the field comment for which group changes each.
      this.panManageAltUrl = "http://pan.mb.baidu.com/pan/manage.php";
      this.novelCommentUrl = GlobalConfig.serverUrl + "novel/comment.php?novel_name=";
      this.novelUpdateUrl = GlobalConfig.serverUrl + "novel/update2.php?url=";
      this.novelAutoCompleteUrl = GlobalConfig.serverUrl + "novel/auto_complete.php?key=";
      this.novelUpdateListUrl = GlobalConfig.serverUrl + "novel/update3.php";
      this.flyflowJsUrl = "http://m.baidu.com/static/tf/alaxs/js/flyflow-min.js";
      this.tcAppuiUrl = "http://m.baidu.com/tc?appui=alaxs&";
      this.novelFetchUrl = GlobalConfig.serverUrl + "novel/fetch.php?platform=android";
      this.tcAppuiPattern = "^.*baidu.com.*appui=alaxs.*$";
      // Regex text that only group 8 key 9 replaces; that entry carries no URL.
      this.flyflowExcludePattern = "^((?!(l=3)).)*|((?!(srd=1)).)*|((?!((dict=7)|(dict=8)|(dict=9))).)*$";
      this.flyflow24JsUrl = "http://m.baidu.com/static/tf/alaxs/js/flyflow-24.js";
      this.rssTopListUrl = "http://rss.cbs.baidu.com/rssfeed/fetch.php?type=top_list";
      this.rssChannelListUrl = "http://rss.cbs.baidu.com/rssfeed/fetch.php?type=channel_list";
      this.rssEntryListUrl = "http://rss.cbs.baidu.com/rssfeed/fetch.php?type=entry_list";
      this.rssSubscribeListUrl = "http://rss.cbs.baidu.com/rssfeed/fetch.php?type=subscribe_list";
      this.rssFolderImageUrl = "http://img.cbs.baidu.com/folder_mod?tc-rssfeed=1&tc-rssfeed-width=";
      // "0" here matches what group 9 key 6 stores for an empty width, so both routes give the
      // same value.
      this.rssImageWidth = "0";
      this.webSearchRedirectPattern = "(^(http://www.baidu.com/s?)(?=.*?wd=))|(^(http://wap.baidu.com/)(?=.*?word=))|(^(http://m.baidu.com/)(?=.*?s?)(?=.*?word=))";
      this.imageRedirectPattern = "(^(http://image.baidu.com/i?)(?=.*?word=))|(^(http://m.baidu.com/)(?=.*?word=)((?=.*?img)|(?=.*?st=10312i)).+$)";
      this.newsRedirectPattern = "(^(http://news.baidu.com/)(?=.*?word=))|(^(http://m.baidu.com/news#search/))";
      this.mapRedirectPattern = "^http://map.baidu.com/";
      this.knowRedirectPattern = "(^(http://zhidao.baidu.com/)(?=.*?word=))|(^(http://wapiknow.baidu.com/index)(?=.*?word=))";
      this.baikeRedirectPattern = "(^(http://baike.baidu.com/view/))|(^(http://wapbaike.baidu.com/view/))";
      this.mp3RedirectPattern = "^(http://mp3.baidu.com/m?)(?=.*?word=)";
      this.videoRedirectPattern = "(^(http://video.baidu.com/v?)(?=.*?word=))|(^(http://m.baidu.com/video?)(?=.*?word=))";
      this.appRedirectPattern = "(^(http://app.baidu.com/)(?=.*?w=))|(^(http://m.baidu.com/)(?=.*?word=)((?=.*?st=10a001)|(?=.*?st=10a141)).+$)";
      this.wenkuRedirectPattern = "(^(http://wenku.baidu.com/)(?=.*?word=))|(^(http://wk.baidu.com/)(?=.*?word=))";
      this.tiebaRedirectPattern = "(^(http://tieba.baidu.com/f?)(?=.*?kw=))|(^(http://wapp.baidu.com/)((?=.*?kw=)|(?=.*?word=)).+$)";
      // Group 10 key 12 replaces this empty default.
      this.extraConfig = "";
      this.userCenterUrl = GlobalConfig.serverUrl + "usercenter/fetch.php";
      this.recommendType6Url = GlobalConfig.serverUrl + "recommend.php?restype=6";
      this.navType6Url = GlobalConfig.serverUrl + "nav.php?restype=6";
      this.webappFlashPageUrl = GlobalConfig.serverUrl + "webapp_html.php?version=3_0&fn=webpage_flash";
      this.newsHomeUrl = "http://m.baidu.com/news";
      this.wenkuHomeUrl = "http://wk.baidu.com/?wk_from=home_baidumobile";
      this.imageHomeUrl = "http://m.baidu.com/img";
      this.knowHomeUrl = "http://wapiknow.baidu.com/?promotion=BDliulanqi";
      this.tiebaHomeUrl = "http://wapp.baidu.com/f";
      this.videoHomeUrl = "http://m.baidu.com/video";
      this.appHomeUrl = "http://m.baidu.com/pu=sz@1320_224,bdmobile@android/app";
      this.mapHomeUrl = "http://wapmap.baidu.com";
      this.baikeHomeUrl = "http://wapbaike.baidu.com/";
      this.musicHomeUrl = "http://music.baidu.com/?noad=1&fr=baiduliulanqi";
      // Each tab descriptor is JSON text with index, name and color. The ten defaults use indices
      // 0 to 9 once each, and group 11 replaces each one together with the matching home URL.
      this.newsTabJson = "{\"index\":0,\"name\":\"\u65b0\u95fb\",\"color\":\"ff212121\"}";
      this.wenkuTabJson = "{\"index\":5,\"name\":\"\u6587\u5e93\",\"color\":\"ff212121\"}";
      this.imageTabJson = "{\"index\":3,\"name\":\"\u56fe\u7247\",\"color\":\"ff212121\"}";
      this.knowTabJson = "{\"index\":2,\"name\":\"\u77e5\u9053\",\"color\":\"ff212121\"}";
      this.tiebaTabJson = "{\"index\":1,\"name\":\"\u8d34\u5427\",\"color\":\"ff212121\"}";
      this.videoTabJson = "{\"index\":7,\"name\":\"\u89c6\u9891\",\"color\":\"ff212121\"}";
      this.appTabJson = "{\"index\":4,\"name\":\"\u5e94\u7528\",\"color\":\"ff212121\"}";
      this.mapTabJson = "{\"index\":6,\"name\":\"\u5730\u56fe\",\"color\":\"ff212121\"}";
      this.baikeTabJson = "{\"index\":8,\"name\":\"\u767e\u79d1\",\"color\":\"ff212121\"}";
      this.musicTabJson = "{\"index\":9,\"name\":\"\u97f3\u4e50\",\"color\":\"ff212121\"}";
      this.knowRootUrl = "http://wapiknow.baidu.com/";
      this.knowMyUrl = "http://wapiknow.baidu.com/my";
      // Regex matching an opening li tag with a tid attribute followed by a class attribute,
      // allowing whitespace around each =.
      this.tabItemPattern = "<li\\s+tid\\s*=[^>]+?\\s+class\\s*=[^>]+?\\s*>";
      this.gateUrl = "http://gate.baidu.com/tc?w2x=1&src=";
      this.videoDataUrl = GlobalConfig.serverUrl + "video/data.php";
      this.gateErrorJsUrl = GlobalConfig.serverUrl + "js/checkGateErrorCase.js";
      this.newsHashPattern = "^http://m\\.baidu\\.com/news#.*";
      this.videoIndexUrl = GlobalConfig.serverUrl + "video/index.php";
      this.videoEpisodeUpdateUrl = GlobalConfig.serverUrl + "video/episode_update.php";
      // The %s after url= is the only placeholder; group 16 key 3 replaces the whole string.
      this.vsnifferUrl = "http://vsniffer.p2sp.baidu.com/vsniffer?from=7&version=1.0.0.1&pccode=123456&url=%s";
      this.videoEpisodeListUrl = GlobalConfig.serverUrl + "video/episode_list.php?1=1";
      this.gateOriJsUrl = GlobalConfig.serverUrl + "js/getGateOriUrl.js";
   }

   /**
    * Lazily creates the single instance on the first call, using the context held by
    * AppContextHolder. Later calls return the same object, so defaults are set once and whatever
    * applyConfig writes persists for all callers.
    */
   public static ServerConfig getInstance() {
      if(instance == null) {
         instance = new ServerConfig(AppContextHolder.getInstance().context);
      }

      return instance;
   }

   @Override
   public final void onUpdateReceived(ResponseBuffer2 response, int status) {
      // Any status other than 0 is ignored, leaving every field as it was.
      if(status == 0) {
         this.applyConfig(response, false);
      }

   }

   // Returns true when a recognised config group was read.
   public final boolean applyConfig(ResponseBuffer2 response, boolean isUpdate) {
      boolean updated = false;
      // A null response skips all parsing, and the method returns the initial false.
      if(response != null) {
         // response.nodes is the top level of the parsed tree; each node has its own items plus
         // child nodes.
         List nodes = response.nodes;
         if(nodes != null) {
            updated = false;
            for(ResponseNode node : (List<ResponseNode>) nodes) {
               // Only nodes of type 61448 carry configuration; any other top-level node is passed
               // over.
               if(node.type == 61448) {
                  // Among the top node's own items only tag 32773 matters; it carries the data
                  // version as text.
                  for(ResponseItem item : (List<ResponseItem>) node.items) {
                     switch(item.tag) {
                     case 32773: {
                        int version;
                        try {
                           // A version that does not parse counts as 0. On the update path, 0 is
                           // accepted only while localVersion is still -1, since 0 >= 0 is
                           // rejected.
                           version = Integer.parseInt(item.value.toString());
                        } catch (NumberFormatException e) {
                           e.printStackTrace();
                           version = 0;
                        }

                        // The update path compares against localVersion. For example, with
                        // localVersion 12, an incoming 12 logs a warning and changes nothing,
                        // while 13 raises localVersion to 13.
                        if(isUpdate) {
                           if(this.localVersion >= version) {
                              Logger.warn("nothing need update");
                              // continue moves on to the next item, not out of the method, so the
                              // groups below are still applied after this warning.
                              continue;
                           }
                           this.localVersion = version;
                           continue;
                        }
                        // On the initial path both counters take the parsed value; for example,
                        // reading 7 sets serverVersion and localVersion to 7 whatever they held
                        // before.
                        this.serverVersion = version;
                        this.localVersion = version;
                        continue;
                     }
                     default:
                        continue;
                     }
                  }

                  // Each child of the top node is one group: its own items give the group id, and
                  // its children are key/value entries.
                  for(ResponseNode group : (List<ResponseNode>) node.children) {
                     // -1 matches no case in the switch below, so a group without a parsable 16386
                     // item falls to the default branch and is skipped.
                     int groupId = -1;
                     for(ResponseItem item : (List<ResponseItem>) group.items) {
                        switch(item.tag) {
                        case 16386:
                           try {
                              // If a group has several 16386 items, the last parsable one wins; a
                              // non-numeric one leaves the earlier id in place.
                              groupId = Integer.parseInt(item.value.toString());
                              continue;
                           } catch (NumberFormatException e) {
                              e.printStackTrace();
                              continue;
                           }
                        default:
                           continue;
                        }
                     }

                     // Group ids select which block of fields the entries can change. Keys have a
                     // meaning only within their group, so key 4 in group 3 and key 4 in group 7
                     // set different fields.
                     switch(groupId) {
                     // Group 1 holds application-update data: version, message, URL pair, package
                     // pair and flags.
                     case 1:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              // An entry with no item list is skipped, leaving every field it
                              // could set untouched.
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 // key starts at 0, which matches no case, so an entry without a
                                 // parsable key is ignored. text stays "" when no 32773 item is
                                 // present, and that empty string is what gets stored.
                                 String text = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    // Tag 16386 gives the entry's key, the same tag that gives a
                                    // group its id one level up.
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    // Tag 32773 carries the entry's text value; a later item with
                                    // this tag overwrites an earlier one.
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    try {
                                       // A non-numeric value leaves updateVersion at its previous
                                       // value.
                                       this.updateVersion = Integer.parseInt(text);
                                       continue;
                                    } catch (NumberFormatException e) {
                                       e.printStackTrace();
                                       continue;
                                    }
                                 case 2:
                                    // The regex \\\\n matches a backslash followed by n, so a
                                    // message that arrives as one line with backslash-n sequences
                                    // is stored with real line breaks.
                                    this.updateMessage = text.replaceAll("\\\\n", "\n");
                                    continue;
                                 case 3:
                                    if(text != null) {
                                       // Splits on a literal pipe. "u|7" sets updateUrl to u and
                                       // updateUrlVersion to 7, while "u" or "u|" gives one part,
                                       // because split drops trailing empty strings, and changes
                                       // nothing.
                                       String[] parts = text.split("\\|");
                                       if(1 < parts.length) {
                                          this.updateUrl = parts[0];
                                          try {
                                             // The URL is stored before the version is parsed, so
                                             // "u|x" replaces updateUrl but keeps the old
                                             // updateUrlVersion.
                                             this.updateUrlVersion = Integer.parseInt(parts[1]);
                                          } catch (NumberFormatException e) {
                                             e.printStackTrace();
                                          }
                                       }
                                    }
                                    continue;
                                 case 4:
                                    if(text != null) {
                                       String[] parts = text.split("\\|");
                                       if(1 < parts.length) {
                                          // Same "url|version" layout as key 3; fewer than two
                                          // parts leaves both package fields alone.
                                          this.updatePackageUrl = parts[0];
                                          try {
                                             this.updatePackageVersion = Integer.parseInt(parts[1]);
                                          } catch (NumberFormatException e) {
                                             e.printStackTrace();
                                          }
                                       }
                                    }
                                    continue;
                                 case 5:
                                    if(text != null) {
                                       try {
                                          // A non-numeric value keeps the previous flags.
                                          this.updateFlags = Integer.parseInt(text);
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                       }
                                    }
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        // Set after the group's entries are processed, even when none of them
                        // carried a recognised key.
                        updated = true;
                        continue;
                     // Group 2 fills the updateType fields using group 1's key layout without the
                     // package and flag keys. It does not set updated, so a response whose only
                     // recognised group is 2 returns false.
                     case 2:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1: {
                                    int typeVersion;
                                    try {
                                       typeVersion = Integer.parseInt(text);
                                    } catch (NumberFormatException e) {
                                       e.printStackTrace();
                                       // Unlike group 1 key 1, a bad number here resets the stored
                                       // value to 0 instead of keeping the old one.
                                       typeVersion = 0;
                                    }
                                    this.updateTypeVersion = typeVersion;
                                    continue;
                                 }
                                 case 2:
                                    // Same backslash-n to newline conversion as group 1 key 2.
                                    this.updateTypeMessage = text.replaceAll("\\\\n", "\n");
                                    continue;
                                 case 3:
                                    if(text != null) {
                                       // "u|7" sets updateTypeUrl to u and updateTypeUrlVersion to
                                       // 7; one part changes neither.
                                       String[] parts = text.split("\\|");
                                       if(1 < parts.length) {
                                          this.updateTypeUrl = parts[0];
                                          try {
                                             this.updateTypeUrlVersion = Integer.parseInt(parts[1]);
                                          } catch (NumberFormatException e) {
                                             e.printStackTrace();
                                          }
                                       }
                                    }
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        continue;
                     // Group 3 maps keys 1 to 21 onto service endpoints. Only tag 32769 is read,
                     // so an entry without it stores the empty string.
                     case 3:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 // Each key replaces exactly one endpoint, except key 4, which
                                 // unpacks a compound value.
                                 switch(key) {
                                 case 1:
                                    this.weatherUrl = url;
                                    continue;
                                 case 2:
                                    this.navUrl = url;
                                    continue;
                                 case 3:
                                    this.recommendUrl = url;
                                    continue;
                                 case 4:
                                    if(url != null) {
                                       String[] parts = url.split("\\|");
                                       // Needs at least five parts: parts[0] is the image URL and
                                       // parts 1 to 4 are integers. "p|3|10|20|5" gives
                                       // dataVersion 3, imageStartDate 10, imageEndDate 20 and
                                       // imageDisplayCount 5.
                                       if(4 < parts.length) {
                                          this.dhfanImageUrl = parts[0];
                                          try {
                                             // The integers are parsed in order, so if parts[2] is
                                             // not numeric, dataVersion is already updated while
                                             // the last three keep their values.
                                             this.dataVersion = Integer.parseInt(parts[1]);
                                             this.imageStartDate = Integer.parseInt(parts[2]);
                                             this.imageEndDate = Integer.parseInt(parts[3]);
                                             this.imageDisplayCount = Integer.parseInt(parts[4]);
                                          } catch (NumberFormatException e) {
                                             e.printStackTrace();
                                          }
                                       }
                                       // On the update path the whole raw string, not just
                                       // parts[0], goes to pushSplash, whether or not it had five
                                       // parts.
                                       if(isUpdate) {
                                          BrowserActivity.activeInstance.pushSplash(url);
                                       }
                                    }
                                    continue;
                                 case 5:
                                    this.translateUrl = url;
                                    continue;
                                 case 6:
                                    this.feedbackUrl = url;
                                    continue;
                                 case 7:
                                    this.reportInfoUrl = url;
                                    continue;
                                 case 8:
                                    this.reportErrorUrl = url;
                                    continue;
                                 case 9:
                                    this.shakeUrl = url;
                                    continue;
                                 case 10:
                                    this.faviconUrl = url;
                                    continue;
                                 case 11:
                                    this.wenkuUrl = url;
                                    continue;
                                 case 12:
                                    this.flashPlayerUrl = url;
                                    continue;
                                 case 13:
                                    this.checkCityUrl = url;
                                    continue;
                                 case 14:
                                    this.lbsUrl = url;
                                    continue;
                                 case 15:
                                    this.serviceAreaUrl = url;
                                    continue;
                                 case 16:
                                    this.plUrl = url;
                                    continue;
                                 case 17:
                                    this.bdPlayerUrl = url;
                                    continue;
                                 case 18:
                                    this.accountLoginUrl = url;
                                    continue;
                                 case 19:
                                    this.accountLogoutUrl = url;
                                    continue;
                                 case 20:
                                    this.aboutDataUrl = url;
                                    continue;
                                 case 21:
                                    this.suggestUrl = url;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        // Marks the result as a recognised group for the return value.
                        updated = true;
                        continue;
                     // Group 4 is accepted but carries nothing read here, and it does not set
                     // updated.
                     case 4:
                        continue;
                     // Group 5 pairs resource URLs (tag 32769) with regex texts (tag 32773). Keys
                     // 1 to 6 and 11 set both; keys 7 to 10 set only a URL.
                     case 5:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 // Two value slots: an entry may carry a URL, a text, or both, and
                                 // a missing one stores "".
                                 String text = "";
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.domJsUrl = url;
                                    this.domJsPattern = text;
                                    continue;
                                 case 2:
                                    this.pubCssUrl = url;
                                    this.pubCssPattern = text;
                                    continue;
                                 case 3:
                                    this.indexCssUrl = url;
                                    this.indexCssPattern = text;
                                    continue;
                                 case 4:
                                    this.frsCssUrl = url;
                                    this.frsCssPattern = text;
                                    continue;
                                 case 5:
                                    this.pbCssUrl = url;
                                    this.pbCssPattern = text;
                                    continue;
                                 case 6:
                                    this.picCssUrl = url;
                                    this.picCssPattern = text;
                                    continue;
                                 case 7:
                                    this.msgInfoUrl = url;
                                    continue;
                                 case 8:
                                    this.replyMeUrl = url;
                                    continue;
                                 case 9:
                                    this.atMeUrl = url;
                                    continue;
                                 case 10:
                                    this.wappHomeUrl = url;
                                    continue;
                                 case 11:
                                    this.tiebaIndexUrl = url;
                                    this.tiebaIndexPattern = text;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 7 sets three endpoints from tag 32769 only; any text item in these
                     // entries is not read.
                     case 7:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.panIndexUrl = url;
                                    continue;
                                 case 2:
                                    this.panOfflineUrl = url;
                                    continue;
                                 case 3:
                                    this.panManageUrl = url;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 8 mostly sets URLs. Key 7 sets a URL and its pattern together, and
                     // key 9 sets only the exclusion pattern.
                     case 8:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.panManageAltUrl = url;
                                    continue;
                                 case 2:
                                    this.novelCommentUrl = url;
                                    continue;
                                 case 3:
                                    this.novelUpdateUrl = url;
                                    continue;
                                 case 4:
                                    this.novelAutoCompleteUrl = url;
                                    continue;
                                 case 5:
                                    this.novelUpdateListUrl = url;
                                    continue;
                                 case 6:
                                    this.flyflowJsUrl = url;
                                    continue;
                                 case 7:
                                    this.tcAppuiUrl = url;
                                    this.tcAppuiPattern = text;
                                    continue;
                                 case 8:
                                    this.novelFetchUrl = url;
                                    continue;
                                 // Only the text slot is used, so a URL item under this key is
                                 // read but discarded.
                                 case 9:
                                    this.flyflowExcludePattern = text;
                                    continue;
                                 case 10:
                                    this.flyflow24JsUrl = url;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 9 sets the feed endpoints from URLs; the text slot is used only by
                     // key 6 for the image width.
                     case 9:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.rssTopListUrl = url;
                                    continue;
                                 case 2:
                                    this.rssChannelListUrl = url;
                                    continue;
                                 case 3:
                                    this.rssEntryListUrl = url;
                                    continue;
                                 case 4:
                                    this.rssSubscribeListUrl = url;
                                    continue;
                                 case 5:
                                    this.rssFolderImageUrl = url;
                                    continue;
                                 case 6:
                                    // Turns an empty width into "0", so rssImageWidth is not left
                                    // empty by an entry that has no text item.
                                    if(text.equals("")) {
                                       text = "0";
                                    }
                                    this.rssImageWidth = text;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 10 reads only tag 32773: keys 1 to 11 set the redirect regexes and
                     // key 12 sets extraConfig.
                     case 10:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.webSearchRedirectPattern = text;
                                    continue;
                                 case 2:
                                    this.imageRedirectPattern = text;
                                    continue;
                                 case 3:
                                    this.newsRedirectPattern = text;
                                    continue;
                                 case 4:
                                    this.mapRedirectPattern = text;
                                    continue;
                                 case 5:
                                    this.knowRedirectPattern = text;
                                    continue;
                                 case 6:
                                    this.baikeRedirectPattern = text;
                                    continue;
                                 case 7:
                                    this.mp3RedirectPattern = text;
                                    continue;
                                 case 8:
                                    this.videoRedirectPattern = text;
                                    continue;
                                 case 9:
                                    this.appRedirectPattern = text;
                                    continue;
                                 case 10:
                                    this.wenkuRedirectPattern = text;
                                    continue;
                                 case 11:
                                    this.tiebaRedirectPattern = text;
                                    continue;
                                 case 12:
                                    this.extraConfig = text;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 11: keys 1 to 4 and 15 to 16 set single URLs, while keys 5 to 14
                     // replace a home URL and its tab JSON as a pair.
                     case 11:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.userCenterUrl = url;
                                    continue;
                                 case 2:
                                    this.recommendType6Url = url;
                                    continue;
                                 case 3:
                                    this.navType6Url = url;
                                    continue;
                                 case 4:
                                    this.webappFlashPageUrl = url;
                                    continue;
                                 case 5:
                                    this.newsHomeUrl = url;
                                    // The URL and tab JSON change together, so an entry with only
                                    // a URL also blanks the tab descriptor to "".
                                    this.newsTabJson = text;
                                    continue;
                                 case 6:
                                    this.wenkuHomeUrl = url;
                                    this.wenkuTabJson = text;
                                    continue;
                                 case 7:
                                    this.imageHomeUrl = url;
                                    this.imageTabJson = text;
                                    continue;
                                 case 8:
                                    this.knowHomeUrl = url;
                                    this.knowTabJson = text;
                                    continue;
                                 case 9:
                                    this.tiebaHomeUrl = url;
                                    this.tiebaTabJson = text;
                                    continue;
                                 case 10:
                                    this.videoHomeUrl = url;
                                    this.videoTabJson = text;
                                    continue;
                                 case 11:
                                    this.appHomeUrl = url;
                                    this.appTabJson = text;
                                    continue;
                                 case 12:
                                    this.mapHomeUrl = url;
                                    this.mapTabJson = text;
                                    continue;
                                 case 13:
                                    this.baikeHomeUrl = url;
                                    this.baikeTabJson = text;
                                    continue;
                                 case 14:
                                    this.musicHomeUrl = url;
                                    this.musicTabJson = text;
                                    continue;
                                 case 15:
                                    this.knowRootUrl = url;
                                    continue;
                                 case 16:
                                    this.knowMyUrl = url;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 14 sets search triplets of URL, regex and icons; tag 32770 is the
                     // icon list, read only in this group.
                     case 14:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 // Each slot starts as "", so a key with a missing item blanks
                                 // that part of its triplet.
                                 String icons = "";
                                 String url = "";
                                 int key = 0;
                                 String text = "";
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32770:
                                       icons = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 // Key 3 has no case and is ignored.
                                 switch(key) {
                                 case 1:
                                    this.searchPrefixUrl = url;
                                    this.searchPattern = text;
                                    this.searchIcons = icons;
                                    continue;
                                 case 2:
                                    this.imageSearchUrl = url;
                                    this.imageSearchPattern = text;
                                    this.imageSearchIcons = icons;
                                    continue;
                                 case 4:
                                    this.mapSearchUrl = url;
                                    this.mapSearchPattern = text;
                                    this.mapSearchIcons = icons;
                                    continue;
                                 case 5:
                                    this.knowSearchUrl = url;
                                    this.knowSearchPattern = text;
                                    this.knowSearchIcons = icons;
                                    continue;
                                 case 6:
                                    this.baikeSearchUrl = url;
                                    this.baikeSearchPattern = text;
                                    this.baikeSearchIcons = icons;
                                    continue;
                                 case 7:
                                    this.mp3SearchUrl = url;
                                    this.mp3SearchPattern = text;
                                    this.mp3SearchIcons = icons;
                                    continue;
                                 // Key 8 updates only the video icons; videoSearchUrl and
                                 // videoSearchPattern come from group 16 key 6.
                                 case 8:
                                    this.videoSearchIcons = icons;
                                    continue;
                                 case 9:
                                    this.appSearchUrl = url;
                                    this.appSearchPattern = text;
                                    this.appSearchIcons = icons;
                                    continue;
                                 case 10:
                                    this.wenkuSearchUrl = url;
                                    this.wenkuSearchPattern = text;
                                    this.wenkuSearchIcons = icons;
                                    continue;
                                 case 11:
                                    this.tiebaSearchUrl = url;
                                    this.tiebaSearchPattern = text;
                                    this.tiebaSearchIcons = icons;
                                    continue;
                                 case 12:
                                    this.tieziSearchUrl = url;
                                    this.tieziSearchPattern = text;
                                    this.tieziSearchIcons = icons;
                                    continue;
                                 case 13:
                                    this.newsSearchUrl = url;
                                    this.newsSearchPattern = text;
                                    this.newsSearchIcons = icons;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 15: keys 1 and 5 take regex text, and keys 2 to 4 take URLs.
                     case 15:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String url = "";
                                 String text = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 // Key 1 reads the text slot and ignores any URL, while keys 2 to
                                 // 4 do the reverse.
                                 switch(key) {
                                 case 1:
                                    this.tabItemPattern = text;
                                    continue;
                                 case 2:
                                    this.gateUrl = url;
                                    continue;
                                 case 3:
                                    this.videoDataUrl = url;
                                    continue;
                                 case 4:
                                    this.gateErrorJsUrl = url;
                                    continue;
                                 case 5:
                                    this.newsHashPattern = text;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Group 16 sets the video endpoints; key 6 also sets the video search pair
                     // left out of group 14.
                     case 16:
                        if(group != null) {
                           for(ResponseNode entry : (List<ResponseNode>) group.children) {
                              List entryItems = entry.items;
                              if(entryItems != null) {
                                 String text = "";
                                 String url = "";
                                 int key = 0;
                                 for(ResponseItem item : (List<ResponseItem>) entryItems) {
                                    switch(item.tag) {
                                    case 16386:
                                       try {
                                          key = Integer.parseInt(item.value.toString());
                                          continue;
                                       } catch (NumberFormatException e) {
                                          e.printStackTrace();
                                          continue;
                                       }
                                    case 32769:
                                       url = item.value.toString();
                                       continue;
                                    case 32773:
                                       text = item.value.toString();
                                       continue;
                                    default:
                                       continue;
                                    }
                                 }

                                 switch(key) {
                                 case 1:
                                    this.videoIndexUrl = url;
                                    continue;
                                 case 2:
                                    this.videoEpisodeUpdateUrl = url;
                                    continue;
                                 case 3:
                                    this.vsnifferUrl = url;
                                    continue;
                                 case 4:
                                    this.videoEpisodeListUrl = url;
                                    continue;
                                 case 5:
                                    this.gateOriJsUrl = url;
                                    continue;
                                 // Together with group 14 key 8, this completes the video search
                                 // triplet split across two groups.
                                 case 6:
                                    this.videoSearchUrl = url;
                                    this.videoSearchPattern = text;
                                    continue;
                                 default:
                                    continue;
                                 }
                              }
                           }
                        }
                        updated = true;
                        continue;
                     // Any other group id, including -1 for a group with no id, is skipped without
                     // changing updated.
                     default:
                        continue;
                     }
                  }
               }
            }
         } else {
            // A present response whose node list is null returns false.
            updated = false;
         }
      }

      // True once any of groups 1, 3, 5, 7 to 11 or 14 to 16 was processed; the version item alone
      // never makes it true.
      return updated;
   }

   /**
    * Feeds configuration bytes into a fresh parser. applyConfig is not called here, so fields
    * change only through the parser's listener callback.
    */
   public final void loadUrls(Context context) {
      // The cache lives at the data directory plus /version/urls.dat, the same relative path as
      // the bundled asset.
      String versionDir = ConfigManager2.getDataDir() + "/version";
      String urlsPath = versionDir + "/urls.dat";
      // When the app's inner version has changed, the cached file is deleted so this load falls
      // back to the bundled asset.
      if(AppVersionState.getInstance().isInnerVersionChanged()) {
         File cached = new File(urlsPath);
         if(cached.exists()) {
            cached.delete();
         }
      }

      this.dataParser = new ResponseBuffer2();
      // The listener is in place before the first append, so it is set whatever the parser does as
      // bytes arrive.
      this.dataParser.listener = this;

      // Declared outside the try so the finally block can close whichever stream was opened.
      InputStream stream = null;
      try {
         File file = new File(urlsPath);
         // A missing or zero-length cache file counts as absent and falls back to the asset.
         if(file.exists() && file.length() > 0L) {
            Logger.warn("load cache server interface");
            stream = new FileInputStream(urlsPath);
         } else {
            Logger.warn("load assert server interface");
            // AssetManager.open throws IOException when the asset is missing; the catch below
            // prints it and the method returns without appending anything.
            stream = context.getAssets().open("version/urls.dat");
         }

         // Reads in chunks of up to 1024 bytes; append gets the count actually read, so a short
         // final chunk does not pass leftover bytes from the previous read.
         byte[] buffer = new byte[1024];

         while(true) {
            int read = stream.read(buffer);
            // read returns -1 only at end of stream, which is the loop's single exit apart from an
            // exception.
            if(read == -1) {
               break;
            }

            this.dataParser.append(buffer, read);
         }
      } catch (FileNotFoundException e) {
         // Read errors are printed and swallowed; bytes appended before the failure stay in
         // dataParser.
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Null when neither source could be opened; otherwise the stream is closed here and a
         // close failure is only printed.
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

   }

   /**
    * Returns the URL from the base at call time rather than from construction time.
    */
   public final String getPlUrl() {
      // Reassigned on every call, so a value stored by applyConfig from group 3 key 16 is
      // overwritten here before it is returned.
      this.plUrl = GlobalConfig.serverUrl + "cs/pl.php";
      return this.plUrl;
   }
}
