/*
 * Keeps event counters in two maps: records collects current counts and pendingRecords holds a
 * batch set aside for upload. load restores records from a compressed JSON file, and
 * archiveRecords writes records to that file and moves them into the pending batch. buildPayload
 * turns the batch into a request body. deletePending drops the batch and the file, while
 * mergeAndSave and commit fold the batch back into records and write them. totalCount and
 * pendingCount track the summed counts of each map.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsRecorder {
    /**
     * The file name comes from a fixed string through Md5Util.md5Hex and is stored under the data
     * directory with a .dat suffix.
     */
    public static final String STATS_FILE_NAME = Md5Util.md5Hex("statistics_pv_product".getBytes());
    private AppContext pathProvider;
    private CacheUpdateManager statsConfig;
    private HashMap records;
    private HashMap pendingRecords;
    private int totalCount;
    private int pendingCount;

    public StatsRecorder(AppContext pathProvider, CacheUpdateManager statsConfig) {
        this.pathProvider = pathProvider;
        this.statsConfig = statsConfig;
        records = new HashMap();
        pendingRecords = new HashMap();
        totalCount = 0;
        pendingCount = 0;
    }

    /**
     * Bytes are decoded with the platform default charset and then decompressed. Returns an empty
     * string when the file is missing or reading or decompressing fails, so load parses nothing
     * and keeps the maps empty.
     */
    private static String readFile(String filePath) {
        DataInputStream input = null;
        ByteArrayOutputStream output = null;
        String decompressed = "";

        try {
            input = new DataInputStream(new FileInputStream(new File(filePath)));
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            
            String compressedData = new String(output.toByteArray());
            decompressed = RecordSyncTask.decompressRecords(compressedData);
        } catch (Exception e) {
        } finally {
            if (output != null)
                try {
                    output.close();
                } catch (Exception e1) {}
            
            if (input != null)
                try {
                    input.close();
                } catch (Exception e) {}
        }
        
        return decompressed;
    }

    /**
     * Produces one JSON key per container, using the container's own name rather than the map key.
     * Each key maps to an array of [name, index, value] tuples, e.g. {"k":[["a",1,5]]}. An
     * exception stops the loop and returns what was built so far.
     */
    private static String toJson(HashMap hashMap) {
        JSONObject jsonObject = new JSONObject();

        try {
            for (Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                TextException kcRecord = (TextException) entry.getValue();
                JSONArray recordList = new JSONArray();
                int size = kcRecord.getCount();
                for (int i = 0; i < size; i++) {
                    EventRecord eventRecord = (EventRecord) kcRecord.getItem(i);
                    JSONArray tuple = new JSONArray();
                    tuple.put(eventRecord.name);
                    tuple.put(eventRecord.index);
                    tuple.put(eventRecord.value);
                    recordList.put(tuple);
                }
                jsonObject.put(kcRecord.name, recordList);
            }
        } catch (Exception e) {}

        return jsonObject.toString();
    }

    private void writeRecords(boolean mergePending) {
        if (mergePending) {
            mergePending();
        }
        RecordSyncTask.writeCompressed(getFilePath(), toJson(records));
    }

    private String getFilePath() {
        return pathProvider.getDataDir() + "/" + STATS_FILE_NAME + ".dat";
    }

    /**
     * For each pending key absent from records, the whole container is moved over. Otherwise each
     * pending entry is added to the first existing entry with the same index and the same name, or
     * any name when the pending name is empty; unmatched entries are appended. Example: existing
     * ("a",1,5) plus pending ("a",1,2) gives ("a",1,7), while pending ("a",2,1) is appended.
     */
    private void mergePending() {
    	try {
    	    for (Iterator iterator = pendingRecords.entrySet().iterator(); iterator.hasNext();) {
    	        java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
    	        String id = (String) entry.getKey();
    	        TextException pendingRecord = (TextException) entry.getValue();
    	        TextException existingRecord = (TextException) records.get(id);
    	        if (existingRecord == null) {
    	            records.put(id, pendingRecord);
    	            continue;
    	        }

    	        int pendingSize = pendingRecord.getCount();
    	        for (int i = 0; i < pendingSize; i++) {
    	            EventRecord pendingEntry = (EventRecord) pendingRecord.getItem(i);
    	            boolean isUnique = true;
    	            int existingSize = existingRecord.getCount();
        	        label1: for (int j = 0; j < existingSize; j++) {
        	            EventRecord existingEntry = (EventRecord) existingRecord.getItem(j);
        	            String pendingName = pendingEntry.name;
        	            int pendingValue = pendingEntry.index;
        	            if (TextUtils.isEmpty(pendingName) || pendingName.equals(existingEntry.name)) {
        	                if (pendingValue != existingEntry.index) {
        	                    continue;
        	                }
        	                existingEntry.value += pendingEntry.value;
        	                isUnique = false;
        	                break label1;
        	            }
        	        }
        	        
        	        if (isUnique) {
        	            existingRecord.addItem(pendingEntry);
        	        }
    	        }
    	    }
    	    // The batch is emptied and its count added to the total only when every key merged
    	    // without an exception.
    	    pendingRecords.clear();
    	    totalCount += pendingCount;
    	} catch (Exception e) {}
        
    }

    /**
     * Replaces all in-memory state with the file's contents. A missing or unreadable file leaves
     * both maps empty and both counts at 0.
     */
    public final synchronized void load() {
        records.clear();
        pendingRecords.clear();
        totalCount = 0;
        pendingCount = 0;
        String jsonString = readFile(getFilePath());

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                TextException tc = new TextException(key);
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int i = 0;
                int length = jsonArray.length();
                for (; i < length; i++) {
                    JSONArray eventJson = jsonArray.getJSONArray(i);
                    // Tuples with fewer than three elements are skipped. Element 2 is summed into
                    // totalCount.
                    if (eventJson.length() < 3) {
                        continue;
                    }
                    String itemName = eventJson.getString(0);
                    int value = eventJson.getInt(1);
                    int count = eventJson.getInt(2);
                    tc.addItem(new EventRecord(count, itemName, value));
                    totalCount = count + totalCount;
                }

                records.put(key, tc);
            }
        } catch (Exception e) {}
    }

    public final synchronized void saveNow() {
        writeRecords(false);
    }

    public final synchronized void mergeAndSave() {
        writeRecords(true);
    }

    /**
     * Not synchronized. Returns null when no batch is pending. Otherwise key 01 holds the literal
     * 1.1, which is never empty, and key 06 holds the pending JSON as a string, not a nested
     * object.
     */
    public final String buildPayload() {
        JSONObject body = new JSONObject();
        try {
            if (pendingRecords.size() <= 0) {
                return null;
            }

            boolean versionEmpty = TextUtils.isEmpty("1.1");
            if (!versionEmpty) {
                body.put("01", "1.1");
            }
            String json = toJson(pendingRecords);
            if (!TextUtils.isEmpty(json)) {
                body.put("06", json);
            }
        } catch (Exception e) {}
        return body.toString();
    }

    /**
     * Writing first keeps the file in step with the counts being moved. Any earlier pending batch
     * is dropped, the current records become the batch, and counting restarts from an empty map.
     */
    public final synchronized void archiveRecords() {
        // 恰好等价于: writeRecords(false)
        RecordSyncTask.writeCompressed(getFilePath(), toJson(records));
        pendingRecords.clear();
        
        pendingRecords.putAll(records);
        records.clear();
        pendingCount = totalCount;
        totalCount = 0;
    }

    /**
     * Only the pending batch and the file are removed. Records in memory stay and reach the file
     * on the next save.
     */
    public final synchronized void deletePending() {
        pendingRecords.clear();
        pendingCount = 0;
        String s = getFilePath();
        File file = new File(s);
        file.delete();
    }

    /**
     * Folds the pending batch into records before writing, so the file holds the combined counts.
     */
    public final synchronized void commit() {
        mergePending();
        RecordSyncTask.writeCompressed(getFilePath(), toJson(records));
        // 恰好等价于: writeRecords(true)
    }
}
