/*
 * Backs the search suggestion list: it holds the rows shown in a BdSuggestListView and builds them
 * from history, regular visits, navigation sites, preset domains, search records and two remote
 * suggestion requests, then draws each row with an icon and keyword highlighting in getView. With
 * no keyword, resetSuggestions fills items directly. While text is typed, checkSuggestion cancels
 * the fetcher's pending tasks, tags a new pair of HTTP requests with a random requestId and starts
 * them. Each result callback stores its list and id and posts the shared updateTask to the
 * handler, which calls refreshSuggestions only when both stored ids equal requestId;
 * refreshSuggestions then merges the existing items with the remote lists into at most six rows.
 * The static helpers take the adapter or target list explicitly and append SuggestItem rows whose
 * type field later selects the icon and highlighting.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.searchbox.BdSuggestListItem;
import com.baidu.browser.searchbox.BdSuggestListView;
import com.baidu.browser.searchbox.BdSuggestView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class SuggestAdapter extends AdapterBase implements ResultListener,
        Filterable {
    public static final String[] SUGGESTION_COLUMNS = new String[] {
        "_id",
        "title",
        "url",
        "type",
        "date",
        "visits",
        "search_key",
    };

    /**
     * Appends searchKey and, for an http: or https: key, its other-scheme form, so that the url
     * exclusion in addSiteEntries matches a site whatever scheme was stored; for example http:x
     * adds both http:x and https:x. Keys with any other scheme are added once. searchKey must be
     * non-null: the add happens first, but startsWith then throws on null.
     */
    private static void addWithSchemeVariant(ArrayList searchKeys, String searchKey) {
        searchKeys.add(searchKey);

        if (searchKey.startsWith("http:")) {
            searchKeys.add(searchKey.replaceAll("http:", "https:"));

        } else if (searchKey.startsWith("https:")) {
            searchKeys.add(searchKey.replaceAll("https:", "http:"));
        }
    }

    /**
     * One Runnable shared by both result callbacks; posting it again before it runs only queues
     * another check of the same request ids.
     */
    private Runnable updateTask;

    /**
     * Remote suggestion titles accepted through onResultsLoaded; replaced as a whole on each
     * accepted callback and read by refreshSuggestions.
     */
    ArrayList baiduSuggestions;
    private SuggestionFilter filter;
    /**
     * Id passed with the latest accepted onResultsUpdated call; it must equal requestId before
     * refreshSuggestions runs.
     */
    int googleRequestId;
    private Handler handler;
    /**
     * Random id drawn by checkSuggestion for the newest query and copied into the fetcher;
     * SuggestUpdateTask compares both result ids against it to drop answers that belong to older
     * queries.
     */
    int requestId;
    BdSuggestView suggestView;
    /**
     * Items of the first navigation group at construction time, used as fallback site rows; it
     * stays null when there were no groups, which fillSuggestions checks before use.
     */
    private List siteList;
    SuggestFetcher fetcher;
    /**
     * Rows currently shown: getCount, getItem and getView read it, fillSuggestions and
     * resetSuggestions refill it in place, and refreshSuggestions both reads it as input and
     * replaces it with a new list.
     */
    List items;
    String hintText;
    /**
     * Text being typed; null after resetSuggestions, which lets the result callbacks accept any
     * query, and a null or empty value makes refreshSuggestions only invalidate instead of
     * rebuilding.
     */
    String keyword;
    /**
     * Preset domain lists loaded from resources; addPresetSuggestions searches only presetUrls,
     * while addPresetMatches searches both.
     */
    CharSequence[] presetUrls;
    CharSequence[] presetUrlsExtra;
    private BdSuggestListView listView;
    private Context context;
    ArrayList googleSuggestions;
    /**
     * Search records turned into type 5 rows by refreshSuggestions; the first record gets priority
     * placement there.
     */
    SearchRecord[] hotWords;
    boolean paused = false;
    /**
     * Id passed with the latest accepted onResultsLoaded call.
     */
    int baiduRequestId;

    /**
     * Creating the Handler here ties updateTask to this thread's Looper, so the adapter must be
     * built on a thread that has one. The navigation manager's groups list must be non-null, since
     * its size is read, and siteList is taken from the first group only.
     */
    public SuggestAdapter(Context context) {
        super();
        baiduSuggestions = new ArrayList();
        googleSuggestions = new ArrayList();
        handler = new Handler();
        updateTask = new SuggestUpdateTask(this);
        this.context = context;
        items = new ArrayList();
        presetUrls = this.context.getResources().getTextArray(R.array.preset_domain_array);
        presetUrlsExtra = this.context.getResources().getTextArray(R.array.preset_domain_array_extra);
        hintText = context.getResources().getString(R.string.BdSearchView_search_hint);
        List<NaviGroup> groups = NaviHotsiteManager.getInstance().groups;

        if (groups.size() > 0) {
            siteList = (List)groups.get(0).items;
        }
    }

    /* Adds preset urls starting with the prefix; unless prefixOnly, also tries the m., www.m. and wap.www.m. forms. */
    static int addPresetMatches(SuggestAdapter adapter, List list, String prefix, int max, boolean prefixOnly) {
        // Scans every prefix in order and, for each one, presetUrls then presetUrlsExtra,
        // appending each url that starts with it as a type 15 row; the count check runs after
        // every url, so the scan stops as soon as max rows are added and returns that count. With
        // max of zero or less it returns after the first url examined, having added that url if it
        // matched. A url present in both arrays is added twice.
        int count = 0;
        String mobilePrefix = "m." + prefix;
        String wwwPrefix = "www." + mobilePrefix;
        String wapPrefix = "wap." + wwwPrefix;
        String[] prefixes = prefixOnly
                ? new String[] {prefix}
                : new String[] {prefix, mobilePrefix, wwwPrefix, wapPrefix};
        CharSequence[][] sources = new CharSequence[][] {adapter.presetUrls, adapter.presetUrlsExtra};

        for (String currentPrefix : prefixes) {
            for (CharSequence[] source : sources) {
                int length = source.length;
                for (int i = 0; i < length; i++) {
                    String url = source[i].toString();
                    if (url.startsWith("http://")) {
                        // the stripped form is not used
                        url.substring(7);
                    }
                    if (url.startsWith(currentPrefix)) {
                        addUrlItem(url, list);
                        count++;
                    }
                    if (count >= max) {
                        return count;
                    }
                }
            }
        }
        return count;
    }

    static int addHistoryMatches(String[] args, List list, int limit) {
        // args goes straight to the history query, for example the single LIKE pattern from
        // likeArgs; each returned record becomes a type 0 row with its row id narrowed to int, and
        // the return value is how many rows were appended.
        HistoryItem[] records = HistoryManager.getInstance().queryByUrls(args, limit);
        int count = records.length;
        for (int i = 0; i < count; i++) {
            SuggestItem item = new SuggestItem();
            item.id = (int) records[i].rowId;
            item.title = records[i].title;
            item.url = records[i].url;
            item.type = 0;
            list.add(item);
        }
        return count;
    }

    static List filterDuplicates(List list) {
        // Exposes removeDuplicates to other classes; the input list is left as it was and a new
        // list is returned.
        return removeDuplicates(list);
    }

    static void addPresetSuggestions(SuggestAdapter adapter, String prefix, List list, int max) {
        // Each match becomes a type 14 row with id -1 and no url, and max is decremented per
        // match, so at most max rows are added. Any exception is printed and the rows appended
        // before it stay in list.
        try {
            int count = adapter.presetUrls.length;
            for (int i = 0; i < count && max > 0; i++) {
                if (adapter.presetUrls[i].toString().startsWith(prefix)) {
                    SuggestItem item = new SuggestItem();
                    item.id = -1;
                    item.title = adapter.presetUrls[i].toString();
                    item.type = 14;
                    list.add(item);
                    max--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Suggests host prefixes such as "www." or "http://m." while they are being typed. */
    static void addPrefixHints(String input, List list) {
        if ("http://www".startsWith(input) || "http://wap".startsWith(input)) {
            if (input.length() > 7) {
                if ("http://www".startsWith(input)) {
                    addPrefixItem(list, "http://www.");
                }
                if ("http://wap".startsWith(input)) {
                    addPrefixItem(list, "http://wap.");
                }
            }

        } else if ("http://3g".startsWith(input)) {
            addPrefixItem(list, "http://3g.");

        } else if ("http://m".startsWith(input)) {
            addPrefixItem(list, "http://m.");

        } else if ("www".startsWith(input) || "wap".startsWith(input)) {
            if ("www".startsWith(input)) {
                addPrefixItem(list, "www.");
            }
            if ("wap".startsWith(input)) {
                addPrefixItem(list, "wap.");
            }

        } else if ("3g".startsWith(input)) {
            addPrefixItem(list, "3g.");

        } else if (input.equals("m")) {
            addPrefixItem(list, "m.");
        }
    }

    private static void addPrefixItem(List list, String prefix) {
        // Prefix hints are type 10 rows with id -1 and no url; getView draws them with the dot
        // icon.
        SuggestItem item = new SuggestItem();
        item.id = -1;
        item.title = prefix;
        item.type = 10;
        list.add(item);
    }

    static String[] likeArgs(String keyword) {
        // Wraps the keyword in percent signs for a LIKE substring match, for example abc becomes
        // %abc%; the keyword itself is not escaped here.
        return new String[] {"%" + keyword + "%"};
    }

    private static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }

        if (url.startsWith("http://")) {
            url = url.substring(7);
        }

        if (url.startsWith("www.")) {
            url = url.substring(4);

        } else if (url.startsWith("m.")) {
            url = url.substring(2);

        } else if (url.startsWith("3g.")) {
            url = url.substring(3);

        } else if (url.startsWith("wap.")) {
            url = url.substring(4);
        }

        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    private static List removeDuplicates(List list) {
        // Builds a new list keeping the first item and every item whose type is not 0, 1 or 15;
        // items of those three types are kept only if their normalized key differs from that of
        // every item already kept, whatever that item's type. The first occurrence wins, so input
        // order decides which duplicate survives.
        List newList = new ArrayList();
        int count = list.size();

        for (int i = 0; i < count; i++) {
            if (i == 0) {
                newList.add(list.get(i));

            } else {
                SuggestItem currentItem = (SuggestItem)list.get(i);
                int type = currentItem.type;

                if (type != 1 && type != 0 && type != 15) {
                    newList.add(currentItem);

                } else {
                    try {
                        boolean isUnique;
                        Iterator iterator;
                        String url;
                        String url2;

                        isUnique = true;
                        iterator = newList.iterator();

                        while (iterator.hasNext()) {
                            SuggestItem item = (SuggestItem)iterator.next();
                            // Type 15 rows carry their url in title, as addUrlItem sets only that
                            // field, so the key comes from title for them and from url otherwise;
                            // kept items without a key are skipped, and a current key that
                            // normalizes to null never equals anything, so that item counts as
                            // unique.
                            String otherKey = item.type != 15 ? item.url : item.title;

                            if (otherKey != null) {
                                url = normalizeUrl(otherKey);
                                url2 = normalizeUrl(currentItem.type != 15 ? currentItem.url : currentItem.title);
                                if (url.equals(url2)) {
                                    isUnique = false;
                                }
                            }
                        }

                        if (isUnique) {
                            newList.add(currentItem);
                        }

                    } catch (Exception e) {
                        // When the comparison throws, the current item is dropped, because the add
                        // after the loop is skipped.
                        e.printStackTrace();
                    }
                }
            }
        }

        return newList;
    }

    static void checkSuggestion(SuggestAdapter adapter, String input) {
        String message = "checkSuggestion() keyword=" + input;
        // Undoes LIKE-style escaping: a doubled backslash becomes one, and backslash-percent,
        // backslash-underscore and doubled single quotes become %, _ and ', so for example 50\% is
        // sent as 50%.
        String unescaped = input.replace("\\\\", "\\").replace("\\%", "%").replace("\\_", "_").replace("''", "'");
        // Nothing is requested for empty text or when suggestions are disabled in BrowserSettings,
        // and in that case earlier tasks are not cancelled.
        if (!TextUtils.isEmpty(unescaped) && BrowserSettings.suggestEnabled) {
            // The fetcher is created once and reused; on later calls both of its pending tasks are
            // cancelled before new ones replace them.
            if (adapter.fetcher == null) {
                adapter.fetcher = new SuggestFetcher(adapter);
            } else {
                SuggestFetcher fetcher = adapter.fetcher;
                if (fetcher.jsonTask != null) {
                    fetcher.jsonTask.cancel();
                }
                if (fetcher.xmlTask != null) {
                    fetcher.xmlTask.cancel();
                }
            }
            try {
                String encoded = URLEncoder.encode(unescaped, "UTF-8");
                // A fresh random id in 0 to 99,999,999 marks this query; it is stored on both the
                // adapter and the fetcher, and the update task refreshes only when both result ids
                // equal it.
                adapter.requestId = new Random().nextInt(100000000);
                SuggestFetcher fetcher = adapter.fetcher;
                int id = adapter.requestId;
                if (encoded != null && !"".equals(encoded.trim())) {
                    fetcher.query = encoded;
                    fetcher.requestId = id;
                    // First request: the encoded text and fetcher.engineName go into the query
                    // string, a new buffer is set up before the task starts, and the fetcher is
                    // registered as the task's listener.
                    String baiduUrl = String.format("http://search-ar.f.shifen.com/r/su?prod=%s&wd=%s&cb=callback", fetcher.engineName, encoded);
                    fetcher.jsonBuffer = new ByteArrayOutputStream();
                    fetcher.jsonTask = new HttpRequest4();
                    fetcher.jsonTask.listener = fetcher;
                    com.baidu.global.util.LogUtil.d("url=" + baiduUrl);
                    fetcher.jsonTask.url = baiduUrl;
                    fetcher.jsonTask.method = 1;
                    new HttpDispatcher().execute(fetcher.jsonTask);
                    // Second request carries only the encoded text; it gets its own buffer and
                    // task but reports to the same fetcher.
                    String googleUrl = String.format("http://google.com/complete/search?output=toolbar&q=%s", encoded);
                    fetcher.xmlBuffer = new ByteArrayOutputStream();
                    fetcher.xmlTask = new HttpRequest4();
                    fetcher.xmlTask.listener = fetcher;
                    fetcher.xmlTask.url = googleUrl;
                    fetcher.xmlTask.method = 1;
                    new HttpDispatcher().execute(fetcher.xmlTask);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    static void refreshSuggestions(SuggestAdapter owner) {
        // Rebuilds items into at most six rows, with maxStr counting free slots: history rows kept
        // from the current items, then remote titles from baiduSuggestions, then type 15 rows if
        // they can fill every remaining slot, then hot words and googleSuggestions. Example: one
        // history row and three remote titles leave two slots; with fewer than two url rows and
        // four googleSuggestions, the first hot word and one google title complete the six. An
        // exception before the swap below leaves items unchanged.
        try {
            // A null or empty keyword only invalidates the data set; items is left as it is.
            if (TextUtils.isEmpty(owner.keyword)) {
                owner.notifyDataSetInvalidated();
                return;
            }
            List list = new ArrayList();
            /* keep up to two history entries */
            int maxStr = 6;
            // Stopping at maxStr 4 is what caps this at two; rows of every other type in items are
            // dropped unless the url step below picks up type 15 rows.
            for (int i = 0; i < owner.items.size() && maxStr > 4; i++) {
                SuggestItem item = (SuggestItem)owner.items.get(i);
                if (item.type == 0) {
                    list.add(item);
                    maxStr--;
                }
            }

            /* add baidu suggests */
            for (int i = 0; i < owner.baiduSuggestions.size() && maxStr > 0; i++) {
                // Remote titles become type 8 rows with id -1 and no url, in the order they
                // arrived, until no slots remain.
                SuggestItem item = new SuggestItem();
                item.id = -1;
                item.title = (String)owner.baiduSuggestions.get(i);
                item.type = 8;
                list.add(item);
                maxStr--;
            }

            /* fill the remaining slots with url items only if there are enough of them */
            if (maxStr > 0) {
                // Because adding url rows always ends with maxStr at 0, this count decides which
                // branch below runs: enough url rows lead to the hot-word replacement, too few
                // lead to the google and hot-word fill.
                int urlCount = 0;
                for (int i = 0; i < owner.items.size(); i++) {
                    SuggestItem item = (SuggestItem)owner.items.get(i);
                    if (item.type == 15) {
                        urlCount++;
                    }
                }

                /* add url instruction items */
                if (urlCount >= maxStr) {
                    for (int i = 0; i < owner.items.size() && maxStr > 0; i++) {
                        SuggestItem item = (SuggestItem)owner.items.get(i);
                        if (item.type == 15) {
                            list.add(item);
                            maxStr--;
                        }
                    }
                }
            }

            if (maxStr == 0) {
                // Every add above decrements maxStr from 6, so a list that reaches 0 holds exactly
                // six rows; removing index 5 and appending the first hot word keeps six rows with
                // the hot word last. Without hot words the list stays as it is.
                if (owner.hotWords != null && owner.hotWords.length > 0 && 5 < list.size()) {
                    list.remove(5);
                    SuggestItem item = new SuggestItem();
                    item.id = (int)owner.hotWords[0].id;
                    item.title = owner.hotWords[0].title;
                    item.url = owner.hotWords[0].url;
                    item.type = 5;
                    list.add(item);
                }
            } else if (owner.googleSuggestions.size() > 0) {
                /* add the first hot word */
                if (owner.hotWords != null && owner.hotWords.length > 0) {
                    // This branch runs only when slots remain and googleSuggestions is not empty;
                    // with that list empty the free slots stay unfilled and no hot word is shown.
                    // The first hot word goes before the google titles and uses up one slot.
                    SuggestItem item5 = new SuggestItem();
                    item5.id = (int)owner.hotWords[0].id;
                    item5.title = owner.hotWords[0].title;
                    item5.url = owner.hotWords[0].url;
                    item5.type = 5;
                    list.add(item5);
                    maxStr--;
                }

                /* add google suggestions. */
                for (int i = 0; i < owner.googleSuggestions.size() && maxStr > 0; i++) {
                    // Google titles, like the remote titles above, are type 8 rows with id -1.
                    SuggestItem item = new SuggestItem();
                    item.id = -1;
                    item.title = (String)owner.googleSuggestions.get(i);
                    item.type = 8;
                    list.add(item);
                    maxStr--;
                }

                /* add hot words */
                for (int i = 1; owner.hotWords != null && i < owner.hotWords.length && maxStr > 0; i++) {
                    // Hot words from index 1 onward fill what is left; index 0 was already placed
                    // above.
                    SuggestItem item6 = new SuggestItem();
                    item6.id = (int)owner.hotWords[i].id;
                    item6.title = owner.hotWords[i].title;
                    item6.url = owner.hotWords[i].url;
                    item6.type = 5;
                    list.add(item6);
                    maxStr--;
                }
            }

            // items is replaced only after the new list is fully built, and the view is shown or
            // hidden to match whether any rows resulted; suggestView must be set by then.
            owner.items = list;
            if (owner.items.size() > 0) {
                owner.suggestView.setVisibility(View.VISIBLE);
                owner.notifyDataSetChanged();
            } else {
                owner.suggestView.setVisibility(View.GONE);
                owner.notifyDataSetInvalidated();
            }
        } catch (Exception e) {
        }
    }

    public static void doNothing() {
    }

    static void addUrlItem(String url, List list) {
        // Type 15 row with the url in title only; url and id are not set, and removeDuplicates
        // reads title for this type accordingly.
        SuggestItem item = new SuggestItem();
        item.title = url;
        item.type = 15;
        list.add(item);
    }

    final void fillSuggestions(List list) {
        // Fills list, which resetSuggestions passes as items, with default rows: the history rows
        // from getLatestThree as type 0, then titled regular visits as type 20, then navigation
        // sites as type 9 when fewer than six rows exist. urlKeys collects each added url with its
        // other-scheme variant and is passed to queryVisits and addSiteEntries, which skips any
        // site whose url is in it. Example: two history rows ask queryVisits for 4; if three come
        // back with titles, the list has five rows and one site row is added.
        int i = 0;
        boolean showTitlebar = true;
        ArrayList urlKeys = new ArrayList();
        HistoryItem historyItem[] = HistoryManager.getInstance().getLatestThree();
        boolean haveHistoryRecord;
        if (historyItem.length != 0)
            haveHistoryRecord = true;
        else
            haveHistoryRecord = false;
        for (int k = 0; k < historyItem.length; k++)
        {
            SuggestItem historySuggestion = new SuggestItem();
            historySuggestion.id = (int)historyItem[k].rowId;
            historySuggestion.title = historyItem[k].title;
            historySuggestion.url = historyItem[k].url;
            historySuggestion.type = 0;
            list.add(historySuggestion);
            addWithSchemeVariant(urlKeys, historyItem[k].url);
        }

        // The limit is computed after history was added, so visits only ask for the slots history
        // left free.
        ArrayList visits = RegularVisitController.getInstance().queryVisits(6 - list.size(), urlKeys);
        if(visits != null)
        {
            for(; i < visits.size(); i++)
            {
                SuggestItem visitSuggestion = new SuggestItem();
                // Visits with an empty or null title are skipped entirely, so they add no row and
                // their url is not recorded.
                if(!TextUtils.isEmpty(((VisitItem)visits.get(i)).title))
                {
                    visitSuggestion.title = ((VisitItem)visits.get(i)).title;
                    visitSuggestion.url = ((VisitItem)visits.get(i)).url;
                    visitSuggestion.type = 20;
                    list.add(visitSuggestion);
                    addWithSchemeVariant(urlKeys, ((VisitItem)visits.get(i)).url);
                }
            }

        } else
        {
            // When the visit query returns null, the titlebar depends only on whether history rows
            // were found; a non-null result, even an empty one, keeps it shown.
            showTitlebar = haveHistoryRecord;
        }
        int size = list.size();
        if(size < 6)
        {
            int remaining = 6 - size;
            // siteList is null when no navigation group existed at construction.
            if(siteList != null && siteList.size() > 0)
            {
                addSiteEntries(list, remaining, urlKeys);
            }
        }
        // suggestView must already be set, since the titlebar is toggled on it directly.
        if(showTitlebar)
            suggestView.showTitlebar();
        else
            suggestView.hideTitlebar();
    }

    /**
     * Finds a row by identity (==), not by equals, so only the same SuggestItem instance in items
     * matches; returns -1 when items is null or the instance is absent.
     */
    public final int indexOfItem(SuggestItem target)
    {
        if(items == null)
            return -1;
        for(int i = 0; i < items.size(); i++)
        {
            SuggestItem current = (SuggestItem)items.get(i);
            if(target == current)
                return i;
        }

        return -1;
    }

    /**
     * Walks siteList in order and appends up to listSize type 9 rows, skipping links whose url, as
     * is or with a trailing slash added, is in excludedUrls. The id is the link's 1-based position
     * in siteList, so skipped links leave gaps: if the first link is excluded, the next added row
     * gets id 2. Nothing is added when listSize is 0 or less.
     */
    private void addSiteEntries(List list, int listSize, ArrayList excludedUrls)
    {
        int k = 0;
        if(listSize > 0)
        {
            for(int i = 0; i < siteList.size() && k < listSize; i++)
            {
                NaviLinkItem link = (NaviLinkItem)siteList.get(i);
                SuggestItem item = new SuggestItem();
                if(!excludedUrls.contains(link.url) && !excludedUrls.contains((new StringBuilder()).append(link.url).append("/").toString()))
                {
                    item.id = i + 1;
                    item.title = link.text;
                    item.url = link.url;
                    item.type = 9;
                    list.add(item);
                    k++;
                }
            }

        }
    }

    /**
     * The list view is created once and reused; each call rebinds this adapter and refreshes it,
     * so repeated calls return the same view.
     */
    public final View createListView(Context context)
    {
        if(listView == null)
            listView = new BdSuggestListView(context);
        attachToListView();
        return listView;
    }

    public final void pause()
    {
        paused = true;
    }

    /**
     * resetSuggestions and refreshSuggestions call methods on suggestView, so it must be set
     * before them.
     */
    public final void setSuggestView(BdSuggestView view)
    {
        suggestView = view;
    }

    /**
     * query is URL-decoded and compared with keyword; a mismatch means the answer belongs to older
     * text and is dropped, while a null keyword accepts any answer and a decoding failure is
     * printed with the result still accepted. The list and id are stored, then updateTask is
     * posted so the refresh runs on the handler's thread rather than the caller's.
     */
    @Override
    public final void onResultsLoaded(String query, ArrayList suggestions, int id)
    {
        try
        {
            String decoded = URLDecoder.decode(query, "UTF-8");
            if(keyword != null && !keyword.equals(decoded))
            {
                return;
            }
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        baiduSuggestions = suggestions;
        baiduRequestId = id;
        handler.post(updateTask);
    }

    public final void resume()
    {
        paused = false;
    }

    /**
     * Counterpart of onResultsLoaded for googleSuggestions, with the same stale-query check; since
     * both callbacks post updateTask, the refresh happens once the second matching answer has been
     * stored.
     */
    @Override
    public final void onResultsUpdated(String query, ArrayList suggestions, int id)
    {
        try
        {
            String decoded = URLDecoder.decode(query, "UTF-8");
            if(keyword != null && !keyword.equals(decoded))
            {
                return;
            }
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        googleSuggestions = suggestions;
        googleRequestId = id;
        handler.post(updateTask);
    }

    /**
     * Each row counts ITEM_HEIGHT, plus 12 dp of extra space converted through dpToPx; six rows
     * give 6 × ITEM_HEIGHT + dpToPx(12).
     */
    public final int getListHeight()
    {
        return getCount() * BdSuggestListItem.ITEM_HEIGHT + UrlUtil.dpToPx(12F);
    }

    /**
     * Does nothing until createListView has created the list view.
     */
    public final void attachToListView()
    {
        if(listView != null)
        {
            listView.bindAdapter(this);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns to the idle state: keyword is cleared and items refilled in place. For the normal
     * search type the default rows come from fillSuggestions; for any other type each recent
     * search record becomes a type 5 row, and an exception there is ignored, keeping the rows
     * added so far. suggestView must be set, since its type is read whenever items is non-null.
     */
    public final void resetSuggestions()
    {
        keyword = null;
        if(items != null)
        {
            items.clear();
            if(suggestView.getType() == SearchType.TYPE_NORMAL)
                fillSuggestions(items);
            else
            {
                List suggestList = items;
                try {
                    SearchRecordStore record = SearchRecordStore.getInstance();
                    SearchRecord records[] = record.getRecent(SearchRecordStore.NO_ID);
                    for (int i = 0; i < records.length; i++) {
                        SuggestItem item = new SuggestItem();
                        item.id = (int) (records[i].id);
                        item.title = records[i].title;
                        item.url = records[i].url;
                        item.type = 5;
                        suggestList.add(item);
                    }
                }
                catch(Exception e) {}

            }
            if(items.size() > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }

    @Override
    public final int getCount()
    {
        if(items == null)
            return 0;
        else
            return items.size();
    }

    /**
     * Created lazily and cached, so every call returns the same SuggestionFilter built with this
     * adapter.
     */
    @Override
    public final Filter getFilter()
    {
        if(filter == null)
            filter = new SuggestionFilter(this, (byte)0);
        return filter;
    }

    /**
     * Only the upper bound is checked, so callers must pass a non-negative position; positions
     * past the end give null.
     */
    @Override
    public final Object getItem(int i)
    {
        if(items != null && items.size() > i)
            return items.get(i);
        else
            return null;
    }

    /**
     * The id is read from a freshly created row view for the item, with no convertView to reuse;
     * positions outside items give 0.
     */
    @Override
    public final long getItemId(int position)
    {
        if(items == null || position >= items.size() || position < 0)
            return 0L;
        else
            return ((SuggestItem)items.get(position)).createView(context, null).getId();
    }

    /**
     * Builds the row through SuggestItem.createView, reusing convertView, and routes its events to
     * suggestView. Rows whose flags are 0 are then styled: an icon chosen by type, text colors,
     * and, when a non-blank keyword is set and the type is not 12, keyword highlighting in the
     * subtitle and, for types 15 and 5, in the title. Rows with other flags are returned unstyled,
     * and positions past the end give null.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        BdSuggestListItem listItem = null;
        if(items != null && items.size() > position) {
            SuggestItem suggestItem = (SuggestItem)getItem(position);
            listItem = (BdSuggestListItem)suggestItem.createView(context, convertView);
            listItem.setEventListener(suggestView);
            if(suggestItem.flags == 0) {
                ImageView iconView = listItem.getIconView();
                // Icons by type: 1 history, 0 suggest history, 20 site recommendation, -1, 5 and 8
                // search, 10 and 2 dot, any other type site recommendation; the icon view's id is
                // set to the same drawable.
                int type = suggestItem.type;
                if(type == 1) {
                    iconView.setId(R.drawable.history);
                    iconView.setImageResource(R.drawable.history);
                } else if(type == 0) {
                    iconView.setId(R.drawable.suggest_history);
                    iconView.setImageResource(R.drawable.suggest_history);
                } else if (type == 20 ) {
                    iconView.setId(R.drawable.site_recommond);
                    iconView.setImageResource(R.drawable.site_recommond);
                } else if(type == -1 || type == 5 || type == 8) {
                    iconView.setId(R.drawable.suggest_search);
                    iconView.setImageResource(R.drawable.suggest_search);
                } else if(type == 10 || type == 2) {
                    iconView.setId(R.drawable.dot_icon);
                    iconView.setImageResource(R.drawable.dot_icon);
                } else {
                    iconView.setId(R.drawable.site_recommond);
                    iconView.setImageResource(R.drawable.site_recommond);
                }
                TextView titleView = listItem.getTitleView();
                TextView subtitleView = listItem.getSubtitleView();
                // Type 12 rows get a fixed title color and are also left out of the highlighting
                // below.
                if (suggestItem.type == 12) {
                    titleView.setTextColor(0xffe6e9ea);
                } else {
                    NightModeManager.getInstance();
                    NightModeManager.isTabletMode();
                    titleView.setTextColor(context.getResources().getColorStateList(2131296565));
                }
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                subtitleView.setTextColor(0xff909090);
                if(keyword != null && keyword.trim().length() != 0 && suggestItem.type != 12) {
                    int length = keyword.length();
                    // The keyword is lowercased and stored back into keyword, so text is
                    // highlighted only where it appears in lowercase.
                    keyword = keyword.toLowerCase();
                    if(suggestItem.type == 15 || suggestItem.type == 5) {
                        CharSequence titleSeq = titleView.getText();
                        String title = titleSeq.toString();
                        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(title);
                        int titleLength = title.length();
                        int i = 0;
                        if(title.startsWith("www.")) {
                            i = 4;
                        } else if(title.startsWith("m.")) {
                            i = 2;
                        } else if(title.startsWith("wap.")) {
                            i = 4;
                        } else if(title.startsWith("3g.")) {
                            i = 3;
                        }
                        // Each hit gets a color span and a bold span over the keyword's length,
                        // then the search resumes after it, so overlapping matches are not both
                        // marked; once indexOf returns -1 the loop ends.
                        while (i <= titleLength) {
                            i = title.indexOf(keyword, i);
                            if(i == -1) {
                                break;
                            }
                            ForegroundColorSpan colorspan = new ForegroundColorSpan(0xff56a9fd);
                            titleBuilder.setSpan(colorspan, i, i + length, 33);
                            StyleSpan stylespan = new StyleSpan(Typeface.BOLD);
                            titleBuilder.setSpan(stylespan, i, i + length, 33);
                            i += length;
                        }
                        titleView.setText(titleBuilder);
                    }
                    // The subtitle is scanned on every styled row, not only on types 15 and 5.
                    String urlSeq = subtitleView.getText().toString();
                    SpannableStringBuilder urlBuilder = new SpannableStringBuilder(urlSeq);
                    int urlLength = urlSeq.length();
                    int i = 0;
                    if(urlSeq.startsWith("http://"))
                    {
                        i += 7;
                    }

                    if(urlSeq.startsWith("www."))
                    {
                        i += 4;
                    } else
                    {
                        if(urlSeq.startsWith("m."))
                        {
                            i += 2;
                        } else
                        {
                            if(urlSeq.startsWith("wap."))
                            {
                                i += 4;
                            } else
                            {
                                if(urlSeq.startsWith("3g."))
                                    i += 3;
                            }
                        }
                    }
                    for(; i <= urlLength; i += length)
                    {
                        i = urlSeq.indexOf(keyword, i);
                        if(i == -1)
                            break;
                        ForegroundColorSpan colorspan2 = new ForegroundColorSpan(0xff56a9fd);
                        urlBuilder.setSpan(colorspan2, i, i + length, 33);
                        StyleSpan stylespan2 = new StyleSpan(Typeface.BOLD);
                        urlBuilder.setSpan(stylespan2, i, i + length, 33);
                    }

                    subtitleView.setText(urlBuilder);
                    // Highlighted rows return here; the return at the end covers unstyled rows and
                    // positions past the end.
                    return listItem;
                }
            }
        } else {
            listItem = null;
        }
        return listItem;
    }

}
