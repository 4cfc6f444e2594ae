/*
 * Collects statistics records and category counters and keeps them in compressed files under the
 * app data directory. add queues records in pendingRecords and hands more than 20 to a
 * RecordSyncTask. save, saveAndMerge and restore append pending records to the cache file.
 * Counters in cacheMap go to the product file. restore moves the cache file to the upload file and
 * cacheMap into uploadMap. buildPayload reads both for upload. discard deletes the upload data,
 * and mergeAndSave folds uploadMap back into cacheMap.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsManager2 {
    /**
     * Each name is the Md5Util.md5Hex string of a fixed label and is computed once at class load.
     * Each file is stored as that name plus ".dat" in environment.getDataDir().
     */
    public static final String CACHE_FILE = Md5Util.md5Hex("statistics_ub_cache".getBytes());
    public static final String UPLOAD_FILE = Md5Util.md5Hex("statistics_ub_upload".getBytes());
    public static final String PRODUCT_FILE = Md5Util.md5Hex("statistics_product".getBytes());
    /**
     * Category name mapped to its NaviCategory counters. load fills it from the product file, and
     * restore empties it into uploadMap.
     */
    private HashMap cacheMap;
    private ViewBinding writer;
    /**
     * JSONObject records added since the last write to the cache file or hand-off to a
     * RecordSyncTask.
     */
    private Vector pendingRecords;
    /**
     * Counters taken from cacheMap by restore. buildPayload serializes them, and mergeUploadCache
     * adds them back into cacheMap.
     */
    private HashMap uploadMap;
    private CacheUpdateManager settings;
    private AppContext environment;

    public StatisticsManager2(AppContext appContext, CacheUpdateManager cacheUpdateManager) {
        this.environment = appContext;
        this.settings = cacheUpdateManager;
        this.pendingRecords = new Vector<JSONObject>();
        this.cacheMap = new HashMap();
        this.uploadMap = new HashMap();
        this.writer = new ViewBinding(appContext, cacheUpdateManager);
    }

    /**
     * Serializes each category as a JSON array under its name. A ThumbnailItem becomes [title,
     * url, thumbnailUrl, sortId, value], and a ValueHolder becomes its bare value, so category "x"
     * holding ValueHolder 3 gives {"x":[3]}. Other item types are skipped. An exception stops the
     * loop but still returns what was built.
     */
    private static String buildJson(HashMap cache) {
        JSONObject json = new JSONObject();
        try {
            Set set = cache.entrySet();
            for (Map.Entry entry : (Set<Map.Entry>) set) {
                NaviCategory category = (NaviCategory) entry.getValue();
                JSONArray array = new JSONArray();
                int count = category.getCount();
                for (int i = 0; i < count; i++) {
                    CategoryItem item = category.getItem(i);
                    if (item instanceof ThumbnailItem) {
                        ThumbnailItem thumbnail = (ThumbnailItem) item;
                        JSONArray thumbArray = new JSONArray();
                        thumbArray.put(thumbnail.title);
                        thumbArray.put(thumbnail.url);
                        thumbArray.put(thumbnail.thumbnailUrl);
                        thumbArray.put(thumbnail.sortId);
                        thumbArray.put(thumbnail.value);
                        array.put(thumbArray);
                    } else if (item instanceof ValueHolder) {
                        array.put(((ValueHolder) item).value);
                    }
                }
                json.put(category.name, array);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Builds {type:[now]} with the current time in milliseconds. It returns null only if building
     * the JSON throws, and add ignores null records.
     */
    public static JSONObject createRecord(String type) {
        JSONObject json = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            JSONArray array = new JSONArray();
            array.put(time);
            json.put(type, array);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like createRecord but appends each param after the timestamp. For example,
     * createEvent("a","b","c") gives {"a":[t,"b","c"]}.
     */
    public static JSONObject createEvent(String type, String... params) {
        JSONObject json = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            JSONArray array = new JSONArray();
            array.put(time);
            int length = params.length;
            for (int i = 0; i < length; i++) {
                array.put(params[i]);
            }
            json.put(type, array);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rewrites the cache file as its old array plus the pending records, then clears them. With
     * shouldMerge, uploadMap is folded into cacheMap before the product file is written, so that
     * file includes the uploaded counters.
     */
    private void persist(boolean shouldMerge) {
        String filePath = getCacheFilePath();
        String merged = mergeWithFile(pendingRecords);
        RecordSyncTask.writeCompressed(filePath, merged);
        pendingRecords.clear();

        if (shouldMerge) {
            mergeUploadCache();
        }

        String productPath = getProductFilePath();
        String productData = buildJson(cacheMap);
        RecordSyncTask.writeCompressed(productPath, productData);
    }

    /**
     * Assembles device, app, OS and network details, plus country and language, into nested JSON
     * objects under keys "01" to "06". An exception returns whatever was filled in before it, so a
     * failed package lookup yields a partial object rather than an error.
     */
    private String buildBaseInfo(Context context) {
        JSONObject baseInfo = new JSONObject();
        try {
            AppInfo appInfoManager = environment.getAppInfo();
            DataHolder dataHolder = environment.getDataHolder();

            JSONObject deviceObj = new JSONObject();
            deviceObj.put("01", "Android");
            deviceObj.put("02", Build.MANUFACTURER);
            deviceObj.put("03", Build.MODEL);
            deviceObj.put("04", DeviceId.getDeviceID(context));
            baseInfo.put("01", deviceObj);

            JSONObject appObj = new JSONObject();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appObj.put("01", packageInfo.packageName);
            appObj.put("02", packageInfo.versionName);
            String channel = appInfoManager.getMainIdCached(context);
            appObj.put("03", channel);
            appObj.put("04", packageInfo.versionCode);
            appObj.put("05", packageInfo.versionName);
            appObj.put("06", "0");
            appObj.put("07", appInfoManager.getSecondaryIdCached(context));
            baseInfo.put("02", appObj);

            JSONObject osObj = new JSONObject();
            AppInfo dataAppInfo = dataHolder.data.getAppInfo();
            int osId = dataAppInfo.cacheState;
            int osVersionId = dataAppInfo.cacheCount;
            int serverVersionId = dataAppInfo.cacheFlags;
            String osModel = dataAppInfo.getVersionName(context);
            // Joins cacheState, cacheCount, "android", "h" plus the version name, and cacheFlags
            // with underscores. For example, 1, 2, version "3.0" and flags 4 give
            // "1_2_android_h3.0_4".
            osObj.put("01", new StringBuffer().append(osId).append("_").append(osVersionId).append("_").append("android").append("_h").append(osModel).append("_").append(serverVersionId).toString());
            osObj.put("02", appInfoManager.getPaddedCuid(context));
            // Underscores inside model and manufacturer become hyphens, and all spaces become
            // hyphens afterwards. For example, model "A_B 1", release "10", SDK 29 and maker "X"
            // give "A-B-1_10_29_X".
            String deviceModel = Build.MODEL.replace("_", "-") + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "_" + Build.MANUFACTURER.replace("_", "-");
            osObj.put("04", deviceModel.replace(" ", "-"));
            osObj.put("05", appInfoManager.channel);
            osObj.put("06", channel);
            baseInfo.put("03", osObj);

            JSONObject networkObj = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            networkObj.put("01", telephonyManager.getNetworkType());
            networkObj.put("02", "");
            Bundle bundle = new Bundle();
            AppContext appContext = environment;
            HostCallback browserSettings = appContext.getBrowserSettings();
            // restoreState fills the bundle from the browser settings. If "NetType" is absent,
            // getString returns null, and JSONObject.put with null removes the key instead of
            // storing it.
            browserSettings.restoreState(bundle);
            String netType = bundle.getString("NetType");
            networkObj.put("03", netType);
            networkObj.put("04", "");
            baseInfo.put("04", networkObj);

            baseInfo.put("05", LocaleUtils.getCountryCode());
            baseInfo.put("06", LocaleUtils.getCurrentLanguage());

            return baseInfo.toString();
        } catch (JSONException jsonException) {
            return baseInfo.toString();
        } catch (Exception e) {
            return baseInfo.toString();
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks and passes the bytes, as a platform-charset string,
     * to RecordSyncTask.decompressRecords. A missing or unreadable file returns "", which makes
     * load's JSON parse fail and leaves cacheMap empty.
     */
    private static String readFile(String path) {
        DataInputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            File file = new File(path);
            input = new DataInputStream(new FileInputStream(file));
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    byte[] content = output.toByteArray();
                    String str = new String(content);
                    return RecordSyncTask.decompressRecords(str);
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns {"01":"1.1"}. The isEmpty check always passes for this constant.
     */
    public static String getVersionJson() {
        JSONObject json = new JSONObject();
        try {
            String version = "1.1";
            if (!TextUtils.isEmpty(version)) {
                json.put("01", version);
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * Formats today as year, month and day digits with month and day zero-padded to two places.
     * Calendar months start at 0, so month index 2 becomes 3 and is written as "03".
     */
    public static String getCurrentDate() {
        StringBuffer date = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        date.append(year);
        int month = calendar.get(2) + 1;
        if (month < 10) {
            date.append("0");
        }
        date.append(month);
        int day = calendar.get(5);
        if (day < 10) {
            date.append("0");
        }
        date.append(day);
        return date.toString();
    }

    private String getProductFilePath() {
        return environment.getDataDir() + "/" + PRODUCT_FILE + ".dat";
    }

    /**
     * Folds every uploadMap category into cacheMap, then clears uploadMap. A category missing from
     * cacheMap is moved over whole. Each ThumbnailItem adds its value to the first existing
     * thumbnail that has an equal sortId and matches on every uploaded field that is non-empty,
     * otherwise it is appended. Each ValueHolder adds to the first existing ValueHolder or is
     * appended.
     */
    private void mergeUploadCache() {
        try {
            Set uploadEntries = uploadMap.entrySet();
            for (Map.Entry uploadEntry : (Set<Map.Entry>) uploadEntries) {
                String type = (String) uploadEntry.getKey();
                NaviCategory uploadCategory = (NaviCategory) uploadEntry.getValue();
                NaviCategory existingCategory = (NaviCategory) cacheMap.get(type);
                if (existingCategory == null) {
                    cacheMap.put(type, uploadCategory);
                } else {
                    int uploadCount = uploadCategory.getCount();
                    for (int i = 0; i < uploadCount; i++) {
                        CategoryItem uploadItem = uploadCategory.getItem(i);
                        if (uploadItem instanceof ThumbnailItem) {
                            ThumbnailItem uploadThumb = (ThumbnailItem) uploadItem;
                            int existingCount = existingCategory.getCount();
                            boolean notFound = true;

                            for (int j = 0; j < existingCount; j++) {
                                CategoryItem existingItem = existingCategory.getItem(j);
                                if (existingItem instanceof ThumbnailItem) {
                                    ThumbnailItem existingThumb = (ThumbnailItem) existingItem;
                                    String uTitle = uploadThumb.title;
                                    String uUrl = uploadThumb.url;
                                    String uThumbnail = uploadThumb.thumbnailUrl;
                                    int uSortId = uploadThumb.sortId;
                                    // An empty uploaded field matches anything. An item with empty
                                    // title, url "u" and sortId 2 matches any existing item with
                                    // url "u" and sortId 2, whatever its title.
                                    if ((TextUtils.isEmpty(uTitle) || uTitle.equals(existingThumb.title)) &&
                                            (TextUtils.isEmpty(uUrl) || uUrl.equals(existingThumb.url)) &&
                                            (TextUtils.isEmpty(uThumbnail) || uThumbnail.equals(existingThumb.thumbnailUrl)) &&
                                            uSortId == existingThumb.sortId) {
                                        existingThumb.value += uploadThumb.value;
                                        notFound = false;
                                        break;
                                    }
                                }
                            }
                            if (notFound) {
                                existingCategory.addItem(uploadThumb);
                            }
                        } else if (uploadItem instanceof ValueHolder) {
                            ValueHolder uploadValue = (ValueHolder) uploadItem;
                            int existingCount = existingCategory.getCount();
                            boolean notFound = true;

                            for (int k = 0; k < existingCount; k++) {
                                CategoryItem existingItem = existingCategory.getItem(k);
                                if (existingItem instanceof ValueHolder) {
                                    ValueHolder existingValue = (ValueHolder) existingItem;
                                    existingValue.value += uploadValue.value;
                                    notFound = false;
                                    break;
                                }
                            }
                            if (notFound) {
                                existingCategory.addItem(uploadValue);
                            }
                        }
                    }
                }
            }
            uploadMap.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the upload JSON only when the master switch is on, and each further switch adds one
     * string part. "01" holds the version, "02" holds buildBaseInfo, "03" holds the upload file's
     * contents and "06" holds serialized uploadMap. Empty parts are left out, and an exception
     * returns the keys already added.
     */
    public final String buildPayload(Context context) {
        String filePath;
        String payload;
        JSONObject result = new JSONObject();
        try {
            StatisticsSettings statisticsSettings = settings.settings;
            boolean enabled = StatisticsSettings.isMasterEnabled(context);
            if (enabled) {
                boolean pvEnabled = StatisticsSettings.isPvEnabled(context);
                if (pvEnabled) {
                    payload = "1.1";
                    if (!TextUtils.isEmpty(payload)) {
                        result.put("01", payload);
                    }
                }

                boolean pbEnabled = StatisticsSettings.isPbEnabled(context);
                if (pbEnabled) {
                    payload = buildBaseInfo(context);
                    if (!TextUtils.isEmpty(payload)) {
                        result.put("02", payload);
                    }
                }

                boolean ubEnabled = StatisticsSettings.isUbEnabled(context);
                if (ubEnabled) {
                    filePath = getUploadFilePath();
                    payload = RecordSyncTask.readCompressed(filePath);
                    if (!TextUtils.isEmpty(payload)) {
                        result.put("03", payload);
                    }
                }

                boolean pdEnabled = StatisticsSettings.isPdEnabled(context);
                if (pdEnabled) {
                    payload = buildJson(uploadMap);
                    if (!TextUtils.isEmpty(payload)) {
                        result.put("06", payload);
                    }
                }
            }
        } catch (Exception e) {
        }
        return result.toString();
    }

    /**
     * Returns the cache file's array with the records appended, so a file holding [A] with records
     * B and C gives "[A,B,C]". A missing or empty file starts from []. A parse error yields "".
     * The records are not cleared here.
     */
    final String mergeWithFile(Vector records) {
        String result = "";
        try {
            String filePath = getCacheFilePath();
            String existing = RecordSyncTask.readCompressed(filePath);
            String existingData;
            if (TextUtils.isEmpty(existing)) {
                existingData = "[]";
            } else {
                existingData = existing;
            }
            JSONArray array = new JSONArray(existingData);
            int size = records.size();
            for (int i = 0; i < size; i++) {
                JSONObject record = (JSONObject) records.get(i);
                array.put(record);
            }
            result = array.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Resets all in-memory state and rebuilds cacheMap from the product file. Categories where
     * isSupported is true read thumbnail arrays of at least five fields and skip shorter ones.
     * Other categories keep only the first number of a non-empty array. A parse error stops
     * loading and keeps the categories already read.
     */
    public final synchronized void load() {
        pendingRecords.clear();
        cacheMap.clear();
        uploadMap.clear();

        String filePath = getProductFilePath();
        String content = readFile(filePath);
        try {
            JSONObject jsonObj = new JSONObject(content);
            Iterator keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                NaviCategory category = new NaviCategory(key);
                if (category.isSupported()) {
                    JSONArray arr = jsonObj.getJSONArray(key);
                    int count = arr.length();
                    for (int i = 0; i < count; i++) {
                        JSONArray itemArr = arr.getJSONArray(i);
                        if (itemArr.length() >= 5) {
                            String title = itemArr.getString(0);
                            String url = itemArr.getString(1);
                            String thumbnailUrl = itemArr.getString(2);
                            int sortId = itemArr.getInt(3);
                            int itemCount = itemArr.getInt(4);
                            category.addItem(new ThumbnailItem(itemCount, title, url, thumbnailUrl, sortId));
                        }
                    }
                } else {
                    JSONArray arr = jsonObj.getJSONArray(key);
                    // empty value entries are not kept
                    if (arr.length() <= 0) {
                        continue;
                    }
                    int value = arr.getInt(0);
                    category.addItem(new ValueHolder(value));
                }
                cacheMap.put(key, category);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queues a non-null record only while isUbEnabled is true for the settings context.
     */
    public final void add(JSONObject record) {
        if (record != null) {
            Context context = settings.context;
            StatisticsSettings statisticsSettings = settings.settings;
            boolean enabled = StatisticsSettings.isUbEnabled(context);
            if (enabled) {
                pendingRecords.add(record);

                int pending = pendingRecords.size();
                // The 21st pending record triggers a hand-off unless settings.busy is set. The
                // batch then goes to a new RecordSyncTask with the cache file path, and the queue
                // is cleared. While busy, records keep piling up past 20.
                if (pending > 20) {
                    boolean busy = settings.busy;
                    if (!busy) {
                        String filePath = getCacheFilePath();
                        RecordSyncTask syncTask = new RecordSyncTask(environment, settings);
                        syncTask.startSyncWithRecords(context, filePath, pendingRecords);
                        pendingRecords.clear();
                    }
                }
            }
        }
    }

    /**
     * Writes pending records and the product file without touching uploadMap.
     */
    public final synchronized void save() {
        persist(false);
    }

    /**
     * Same as save, but uploadMap is folded into cacheMap first.
     */
    public final synchronized void saveAndMerge() {
        persist(true);
    }

    /**
     * Deletes all three files and empties every collection. File.delete results are ignored, so
     * files that are already missing cause no error.
     */
    public final synchronized void clear() {
        pendingRecords.clear();
        String cacheFilePath = getCacheFilePath();
        File cacheFile = new File(cacheFilePath);
        cacheFile.delete();
        String uploadFilePath = getUploadFilePath();
        File uploadFile = new File(uploadFilePath);
        uploadFile.delete();
        cacheMap.clear();
        uploadMap.clear();
        String productFilePath = getProductFilePath();
        File productFile = new File(productFilePath);
        productFile.delete();
    }

    public final String getCacheFilePath() {
        return environment.getDataDir() + "/" + CACHE_FILE + ".dat";
    }

    public final String getUploadFilePath() {
        return environment.getDataDir() + "/" + UPLOAD_FILE + ".dat";
    }

    /**
     * Prepares an upload. If no upload file exists, the cache file plus pending records become the
     * upload file and the cache file is deleted. Otherwise pending records stay in memory. The
     * product file is then rewritten from cacheMap.
     */
    public final synchronized void restore() {
        try {
            String uploadFilePath = getUploadFilePath();
            File uploadFile = new File(uploadFilePath);
            if (!uploadFile.exists()) {
                String mergedContent = mergeWithFile(pendingRecords);
                RecordSyncTask.writeCompressed(uploadFilePath, mergedContent);
                pendingRecords.clear();

                String cacheFilePath = getCacheFilePath();
                File cacheFile = new File(cacheFilePath);
                cacheFile.delete();
            }
        } catch (Exception e) {
        }

        String productFilePath = getProductFilePath();
        String productContent = buildJson(cacheMap);
        RecordSyncTask.writeCompressed(productFilePath, productContent);

        uploadMap.clear();
        // Any categories still in uploadMap from an earlier restore are dropped and replaced by
        // cacheMap's.
        uploadMap.putAll(cacheMap);
        cacheMap.clear();
    }

    /**
     * Deletes the upload file and the product file and clears uploadMap. cacheMap and the cache
     * file are left as they are.
     */
    public final synchronized void discard() {
        String uploadFilePath = getUploadFilePath();
        File uploadFile = new File(uploadFilePath);
        uploadFile.delete();
        uploadMap.clear();
        String productFilePath = getProductFilePath();
        File productFile = new File(productFilePath);
        productFile.delete();
    }

    /**
     * Folds uploadMap back into cacheMap and rewrites the product file. The upload file is left in
     * place.
     */
    public final synchronized void mergeAndSave() {
        mergeUploadCache();
        String productFilePath = getProductFilePath();
        String productContent = buildJson(cacheMap);
        RecordSyncTask.writeCompressed(productFilePath, productContent);
    }
}
