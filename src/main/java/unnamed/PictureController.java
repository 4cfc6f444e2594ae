/*
 * Singleton shared by the card code and the picture requests. Card lists come from CategoryDao for
 * the current language and are cached, together with a visible view and a sorted view built from
 * that cache; callers that change the store must call clearCaches so these views are rebuilt. Two
 * picture caches are restored from serialized files when the singleton is built and saved again
 * with saveStorePics. fetchPictures builds and sends a blocking picture query, and requestPictures
 * runs it on the thread pool through PictureRequestJob. Time stamps limit how often cards and
 * pictures are refreshed for one check type.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.common.Constants;
import com.baidu.global.net.NetClient;
import com.baidu.global.net.RequestHelper;
import com.baidu.global.threadpool.DataRequestThreadPool;
import com.baidu.global.util.LogUtil;
import com.baidu.global.util.SerializeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton holding card caches and store picture caches; cardsCache holds the stored cards,
 * getSortedCards hands out the chosen ones in order.
 */
public class PictureController {
    
    private static PictureController instance;
    
    private CategoryDao cardStore;

    /**
     * Loaded once for the language current at that time; it is only reloaded after clearCaches or
     * reloadCards.
     */
    private List cardsCache;

    /**
     * Serialized cache files under the data directory; they are read in the constructor and
     * written by saveStorePics.
     */
    private static final String storePicsDir = ConfigManager2.getDataDir() + "/storepics";
    private static final String rightStorePicsDir = ConfigManager2.getDataDir() + "/rightstorepics";

    private int lastType = 0;
    private int lastPageType;

    /**
     * Key for getCachedStorePics; lastCategory is the key for getCachedRightStorePics.
     */
    private String lastId = "";
    private String lastCategory;
    
    /**
     * Built on demand from cardsCache. The returned list is this field itself, so CardUpdater's
     * adds and removes change the cache directly.
     */
    private List visibleCards;

    /**
     * Last times a refresh was allowed, in milliseconds; 0 lets the next check pass.
     */
    private long lastCardCheckTime;
    private long lastPicCheckTime;
    
    private int lastCheckType;
    private int totalCount;

    public TimedListCache storePicsCache;
    public TimedListCache rightStorePicsCache;

    private PictureController() {
        lastCardCheckTime = 0L;
        lastPicCheckTime = 0L;
        lastCheckType = -1;
        cardStore = CategoryDao.getInstance();
        // A null read, such as a missing file, falls back to an empty cache.
        storePicsCache = (TimedListCache) SerializeUtil.getObjectFromFile(TimedListCache.class,
                            storePicsDir);
        if(storePicsCache == null) {
            storePicsCache = new TimedListCache();
        }

        this.storePicsCache = storePicsCache;
        rightStorePicsCache = (TimedListCache) SerializeUtil.getObjectFromFile(TimedListCache.class,
                                rightStorePicsDir);
        if(rightStorePicsCache == null) {
            rightStorePicsCache = new TimedListCache();
        }

        this.rightStorePicsCache = rightStorePicsCache;
    }

    public static List fetchPictures(String category, String language,
                            String id, String limit, int fetchFlag, boolean isHd) {

        List items = null;
        List nameValuePairs = new ArrayList();
        BasicNameValuePair function = null;

        // Flag 0 asks for the page before id (end_id) and flag 1 asks for the latest after id
        // (start_id); only these two values set the function.
        switch (fetchFlag) {
            case 0:
            {
                function = new BasicNameValuePair("function", "get_previous_thumbnail_by_category");
                break;
            }

            case 1:
            {
                function = new BasicNameValuePair("function", "get_latest_thumbnail_by_category");
                break;
            }

        }

        nameValuePairs.add(function);
        nameValuePairs.add(new BasicNameValuePair("language", language));

        if (!(id == null)) {
            switch (fetchFlag) {
                case 0:
                {
                    nameValuePairs.add(new BasicNameValuePair("end_id", id));
                    break;
                }

                case 1:
                {
                    nameValuePairs.add(new BasicNameValuePair("start_id", id));
                    break;
                }

            }
        }

        //get the limit object
        BasicNameValuePair limitObject = null;
        if(limit != null) {
            limitObject = new BasicNameValuePair("limit", limit);
        }
        else {
            // Both fetch modes default to 10 items when no limit is given.
            switch(fetchFlag) {
                case 0: {
                    limitObject = new BasicNameValuePair("limit", "10");
                }
                break;

                case 1: {
                    limitObject = new BasicNameValuePair("limit", "10");
                }
                break;
            }
        }

        nameValuePairs.add(limitObject);
        
        BasicNameValuePair categoryValuePair = new BasicNameValuePair("category", category);
        nameValuePairs.add(categoryValuePair);
        
        
        // Sent as width "X" height, for example "1080X1920".
        String screen = String.valueOf(AppContextHolder.getScreenWidth()) + "X" + String.valueOf(AppContextHolder.getScreenHeight());
        BasicNameValuePair screenValuePair = new BasicNameValuePair("resolution", screen);
        nameValuePairs.add(screenValuePair);

        String density = String.valueOf(AppContextHolder.getDensityDpi());
        BasicNameValuePair densityValuePair = new BasicNameValuePair("density_dpi", density);
        nameValuePairs.add(densityValuePair);

        String url = RequestHelper.getUrl(Constants.getPictureApi(language, isHd), nameValuePairs);
        
        LogUtil.d("PictureController", "GET method -- picture request: " + url);
        
        // A blocking network call, so fetchPictures runs on a pool thread through
        // PictureRequestJob.
        String response = NetClient.downloadStringForHd(BrowserActivity.activeInstance.getApplicationContext(),
        		                                                                      url);

        // A timeout gives null, the literal "[{}]" gives an empty list, and any other response
        // gives the parsed items, or null when the parser yields none.
        if(!response.equals(NetClient.TIMEOUT_STR)) {
            if(response.equals("[{}]")) {
                items = new ArrayList();
            }
            else {
                ItemListParser parser = new ItemListParser();
                parser.parseBody(response, null);

                if(parser.getItems() != null) {
                    items = parser.getItems();
                }
            }
        }

        return items;
    }

    public static PictureController getInstance() {
        if(instance != null) {
            return instance;
        }
        synchronized (PictureController.class) {
            if (instance == null) {
                instance = new PictureController();
            }
        }
        
        return instance;
    }

    public final List getStorePicsByCategory(String category) {
        return storePicsCache.getOrCreate(category);
    }

    /**
     * With flag false, the cache is used and filled from the store on the first call; with flag
     * true the store is always read and the cache is left unchanged.
     */
    public final List getCards(boolean flag) {
        Object obj = cardsCache;
        if (!flag) {
            if (obj == null) {
                obj = cardStore.getCategoriesByLang(UrlUtil.getLanguage());
                cardsCache = ((List) (obj));
            }
        } else {
            obj = cardStore.getCategoriesByLang(UrlUtil.getLanguage());
        }
        return ((List) (obj));
    }

    public final void setCheckType(int checkType) {
        // Resets the time stamps so the next shouldRefresh call for this type passes.
        resetCheckTimes();
        lastCheckType = checkType;
    }

    public final void setLastRequest(int type, String id) {
        lastType = type;
        lastId = id;
    }

    public final void requestPictures(String category, String language, String id, String limit, 
                                int fetchFlag, PictureCallback pictureCallback) {
        DataRequestThreadPool.submit(new PictureRequestJob(this, category, language, id, limit, fetchFlag, pictureCallback));
    }

    public final void saveCardList(List cardList) {
        cardStore.saveCategoriesAsync(cardList);
    }

    public final void saveCard(CardItem card) {
        // Writes by key the fields the updater can change, with the force flags as "Y"/"N" and
        // visibility as 1/0.
        cardStore.updateCategory(card.key, card.subIcon, card.getForceDeleteValue(),
                card.getForceAddValue(), card.getVisibleValue(), 
                card.extra, card.sortOrder);
    }

    public final List getCachedStorePics() {
        return storePicsCache.getOrCreate(lastId);
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setLastCategory(int pageType, String category) {
        lastPageType = pageType;
        lastCategory = category;
    }

    public final void deleteCard(CardItem card) {
        cardStore.deleteCategoryAsync(card.key);
    }

    public final List getCachedRightStorePics() {
        return rightStorePicsCache.getOrCreate(lastCategory);
    }

    public final void removeCard(CardItem card) {
        cardStore.deleteByCategory(card.key);
    }

    public final boolean shouldRefreshCards(int checkType) {
        boolean isRefreshCard = false;
        // Allowed at most once every 15 s, and only for the type set last. For example, after
        // setCheckType(2), shouldRefreshCards(2) returns true, a second call within 15000 ms
        // returns false, and shouldRefreshCards(1) always returns false.
        if ((System.currentTimeMillis() - lastCardCheckTime > 15000L) && (checkType == lastCheckType)) {
            isRefreshCard = true;
            lastCardCheckTime = System.currentTimeMillis();
        }
        return isRefreshCard;
    }

    public final List getSortedCards() {
        // The cards on screen are those chosen in the dialog (forceAdd), in their order; if the
        // store has no cards, a per-language fallback list is used unsorted.
        List stored = getCards(false);
        if (stored == null || stored.size() == 0) {
            return IconListParser.loadItemsByLangFallback(UrlUtil.getLanguage());
        }
        // A new list, but it holds the shared CardItem objects, so changing sortOrder on them
        // changes the cached cards.
        List onScreen = new ArrayList();
        for (Object card : getVisibleCards()) {
            if (((CardItem) card).forceAdd) {
                onScreen.add(card);
            }
        }
        Collections.sort(onScreen, new CardOrderComparator(this));
        return onScreen;
    }

    public final void insertCard(CardItem card) {
        cardStore.insertCategory(card);
    }

    public final boolean shouldRefreshPictures(int checkType) {
        boolean isRefreshPic = false;
        // Same rule as shouldRefreshCards, but with a 30 s interval.
        if ((System.currentTimeMillis() - lastPicCheckTime > 30000L) && (checkType == lastCheckType)) {
            isRefreshPic = true;
            lastPicCheckTime = System.currentTimeMillis();
        }
        return isRefreshPic;
    }

    public final void clearCaches() {
        // The lists are emptied in place before being dropped, so any caller still holding one
        // sees it empty.
        if (visibleCards != null) {
            visibleCards.clear();
            visibleCards = null;
        }
        if (cardsCache != null) {
            cardsCache.clear();
            cardsCache = null;
        }
    }

    public final void reloadCards() {
        cardsCache = null;
        // Called only to refill cardsCache; a visibleCards list that is already built is kept.
        getSortedCards();
    }

    public final List getVisibleCards() {
        if (visibleCards == null) {
            visibleCards = new ArrayList();
            List cards = getCards(false);
            for (int i = 0; i < cards.size(); i++) {
                CardItem card = (CardItem) cards.get(i);
                // This reduces to visible || forceAdd, so cards that are hidden but still forced
                // stay in the list.
                if (card.visible || (!card.visible) && (card.forceAdd)) {
                    visibleCards.add(card);
                }
            }
        }
        return visibleCards;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void resetCheckTimes() {
        lastCardCheckTime = 0L;
        lastPicCheckTime = 0L;
        lastCheckType = -1;
    }

    public final void saveStorePics() {
        // The cache is replaced by its trimmed copy before it is written to storePicsDir.
        storePicsCache = storePicsCache.trimmedCopy();
        SerializeUtil.object2File(storePicsCache, storePicsDir);

        if (storePicsCache != null)
            TimedListCache.prepare();
    }
}
