/*
 * Single page-view reporter that, when first created, loads its report URL from UrlConfig,
 * normalises it when present and reads fourteen stored counts from the pv directory under the app
 * data directory. sendPvRequest builds an HTTP request with a fresh PvResponseListener, the URL
 * plus fixed query parameters and a device-info Cookie header. It then hands that request to a new
 * HttpDispatcher.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

public final class SearchPvReporter {
    /**
     * The count keys are the decimal strings of 0 to 13 except 3; pvKeyThirteen holds "13".
     */
    private static final String pvKeyZero;
    private static final String pvKeyOne;
    private static final String pvKeyTwo;
    private static final String pvKeyThirteen;
    private static final String pvKeyFour;
    private static final String pvKeyFive;
    private static final String pvKeySix;
    private static final String pvKeySeven;
    private static final String pvKeyEight;
    private static final String pvKeyNine;
    private static final String pvKeyTen;
    private static final String pvKeyEleven;
    private static final String pvKeyTwelve;
    private static SearchPvReporter instance;

    /**
     * The search count is read under the key pv_search; the fields after it are read under the
     * numeric keys.
     */
    private int searchPvCount;

    private int pvCountZero;

    private int pvCountOne;

    private int pvCountTwo;

    private int pvCountThirteen;

    private int pvCountFour;

    private int pvCountFive;

    private int pvCountSix;

    private int pvCountSeven;

    private int pvCountEight;

    private int pvCountNine;

    private int pvCountTen;

    private int pvCountEleven;

    private int pvCountTwelve;

    /**
     * Stays null when UrlConfig supplies none, since normalize is skipped for null.
     */
    private String pvUrl;

    private String pvDir;

    static {
        pvKeyZero = String.valueOf(0);
        pvKeyOne = String.valueOf(1);
        pvKeyTwo = String.valueOf(2);
        pvKeyThirteen = String.valueOf(13);
        pvKeyFour = String.valueOf(4);
        pvKeyFive = String.valueOf(5);
        pvKeySix = String.valueOf(6);
        pvKeySeven = String.valueOf(7);
        pvKeyEight = String.valueOf(8);
        pvKeyNine = String.valueOf(9);
        pvKeyTen = String.valueOf(10);
        pvKeyEleven = String.valueOf(11);
        pvKeyTwelve = String.valueOf(12);
    }

    private SearchPvReporter() {
        this.searchPvCount = 0;
        this.pvCountZero = 0;
        this.pvCountOne = 0;
        this.pvCountTwo = 0;
        this.pvCountThirteen = 0;
        this.pvCountFour = 0;
        this.pvCountFive = 0;
        this.pvCountSix = 0;
        this.pvCountSeven = 0;
        this.pvCountEight = 0;
        this.pvCountNine = 0;
        this.pvCountTen = 0;
        this.pvCountEleven = 0;
        this.pvCountTwelve = 0;
        this.pvUrl = UrlConfig.getInstance().pvUrl;
        if (this.pvUrl != null) {
            this.pvUrl = UrlUtil.normalize(this.pvUrl);
        }
        // The data directory path with /pv appended, passed together with a key to every PvStore
        // read below.
        this.pvDir = AppContext.getInstance().getDataDir() + "/pv";
        // Each field's zero set above is replaced by whatever PvStore.readIntFromFile returns for
        // its key.
        this.searchPvCount = PvStore.readIntFromFile(this.pvDir, "pv_search");
        this.pvCountZero = PvStore.readIntFromFile(this.pvDir, pvKeyZero);
        this.pvCountOne = PvStore.readIntFromFile(this.pvDir, pvKeyOne);
        this.pvCountTwo = PvStore.readIntFromFile(this.pvDir, pvKeyTwo);
        this.pvCountThirteen = PvStore.readIntFromFile(this.pvDir, pvKeyThirteen);
        this.pvCountFour = PvStore.readIntFromFile(this.pvDir, pvKeyFour);
        this.pvCountFive = PvStore.readIntFromFile(this.pvDir, pvKeyFive);
        this.pvCountSix = PvStore.readIntFromFile(this.pvDir, pvKeySix);
        this.pvCountSeven = PvStore.readIntFromFile(this.pvDir, pvKeySeven);
        this.pvCountEight = PvStore.readIntFromFile(this.pvDir, pvKeyEight);
        this.pvCountNine = PvStore.readIntFromFile(this.pvDir, pvKeyNine);
        this.pvCountTen = PvStore.readIntFromFile(this.pvDir, pvKeyTen);
        this.pvCountEleven = PvStore.readIntFromFile(this.pvDir, pvKeyEleven);
        this.pvCountTwelve = PvStore.readIntFromFile(this.pvDir, pvKeyTwelve);
    }

    /**
     * Creates the instance lazily, so the file reads happen on the first getInstance call.
     */
    public static SearchPvReporter getInstance() {
        if (instance == null) {
            instance = new SearchPvReporter();
        }
        return instance;
    }

    public final void sendPvRequest() {
        // Each call makes a new listener whose owner is this reporter, so the URL read through it
        // is this.pvUrl.
        PvResponseListener listener = new PvResponseListener(this, (byte) 0);
        String url = listener.owner.pvUrl + "&vn=0&sn=0";
        HttpRequest4 httpRequest4 = new HttpRequest4();
        httpRequest4.listener = listener;
        httpRequest4.url = url;
        httpRequest4.method = 1;
        Map hashMap = new HashMap();
        BrowserActivity browserActivity = BrowserActivity.activeInstance;
        // The Cookie value is fnplus= followed by device info obtained with the active
        // BrowserActivity.
        hashMap.put("Cookie", "fnplus=" + AppContext.getInstance().getDeviceInfo().getDeviceInfo(browserActivity));
        httpRequest4.headers = hashMap;
        // Each request gets its own dispatcher; the listener's callbacks are all empty, so nothing
        // from the response is kept.
        new HttpDispatcher().execute(httpRequest4);
    }
}
