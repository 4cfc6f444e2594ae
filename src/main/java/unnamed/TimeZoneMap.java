/*
 * Maps lowercase country codes to time zone ID strings for LocalTimeFormatter; codes missing from
 * the map leave the formatter's zone unchanged.
 */
package unnamed;

import java.util.HashMap;

/**
 * 本地时区的映射表.
 */
final class TimeZoneMap extends HashMap {

    TimeZoneMap() {
        // 英国
        put("gb", "GMT-5");
        // 印度标准时间 GMT+5:30
        put("in", "GMT+5:30");
        // 印度尼西亚标准时间 GMT+7
        put("id", "GMT+7");
        // 巴西利亚时间 GMT-3
        put("br", "GMT-3");
        // 东京时间（日本标准时间） GMT+9
        put("jp", "GMT+9");
        // 埃及本地时区 GMT+2
        put("eg", "GMT+2");
        // 泰国本地时区 GMT+7
        put("th", "GMT+7");
    }

}
