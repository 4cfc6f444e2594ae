/*
 * Turns a millisecond timestamp string into "MM-dd HH:mm" text in the time zone that TimeZoneMap
 * gives for the country code in AppSettings. formatTimestamp parses the number and reads the code;
 * formatInZone sets the zone on a shared static formatter and formats. Empty input or any failure
 * yields "".
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * 本地时间转换器.
 */
public final class LocalTimeFormatter {
    
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    
    /** 地区标识和本地时区的映射表. */
    private static Map zoneMap = new TimeZoneMap();
    
    /**
     * 本地时间转换的入口.
     */
    public static String formatTimestamp(String timestamp) {
        
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        
        String result = "";
        
        try {
            // Long.valueOf throws on non-numeric text; the catch below then leaves result as "".
            long milliseconds = Long.valueOf(timestamp);
            AppSettings settings = AppSettings.getInstance();
            result = formatInZone(settings.countryCode, milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    private static String formatInZone(String code, long current) {
        
        String result = "";
        
        try {
            
            String zone = null;
            // An unmapped code leaves zone null. The formatter then keeps the zone it was last
            // given, or the default zone if none was ever set.
            if (zoneMap.containsKey(code)) {
                zone = (String) zoneMap.get(code);
            } 
            
            if (!TextUtils.isEmpty(zone)) {
                // timeFormat is static, so this zone stays in effect for later calls that find no
                // mapping.
                timeFormat.setTimeZone(TimeZone.getTimeZone(zone));
            } 
            
            result = timeFormat.format(new Date(current));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
