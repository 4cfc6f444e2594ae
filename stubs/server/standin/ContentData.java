/*
 * Stand-in for the content API of the product's servers (pictures, news, home images) and for the
 * outside feeds the weather and city lookup read (api.openweathermap.org, the Google geocoding
 * API), which are not to be had: StandInServer hands these requests here, and the answers come
 * from the data files of stubs/server/data/pictures, news and weather.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answers, each the text of the feed as the app parses it, or null for "not found":
 * <ul>
 * <li>content(query), GET /mbrowser?function=F&amp;...: F get_latest_/get_previous_thumbnail_by_category
 * pages pictures/CATEGORY.json, the get_*entries* functions page news/hot.json (hot news) or
 * news/CATEGORY.json, get_second_home_info gives news/home.json. A page holds at most "limit" and
 * at most PAGE items: the first ones (latest, start_id -1 or none), those after end_id
 * (previous), or those before start_id (latest); none is "[{}]", the app's empty answer.</li>
 * <li>weather(path), GET /data/2.5/weather?...: weather/current.json; GET
 * /data/2.5/forecast/daily?...: weather/forecast.json. Their "dt" values count days from now (the
 * answer carries them as times in seconds, from this moment on).</li>
 * <li>geocode(query), GET /maps/api/geocode/json?address=A or ?latlng=LAT,LNG: the results of
 * weather/geocode.json whose formatted_address contains A, or the one nearest to LAT,LNG.</li>
 * </ul>
 */
final class ContentData {
    static final int PAGE = 8;
    private static final Pattern DAY = Pattern.compile("\"dt\"\\s*:\\s*(\\d+)");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+");

    private ContentData() {
    }

    static String content(File dataDir, Map<String, String> query) throws IOException {
        String function = String.valueOf(query.get("function"));
        String category = query.get("category");
        File file;
        if (function.equals("get_second_home_info")) {
            return read(new File(dataDir, "news/home.json"));
        } else if (function.contains("thumbnail")) {
            file = new File(dataDir, "pictures/" + category + ".json");
        } else if (function.contains("hotnews")) {
            file = new File(dataDir, "news/hot.json");
        } else if (function.contains("entries")) {
            file = new File(dataDir, "news/" + category + ".json");
        } else {
            return null;
        }
        if (category != null && !SAFE_NAME.matcher(category).matches()) {
            return null;
        }
        JsonArray items = file.isFile() ? JsonParser.parseString(read(file)).getAsJsonArray()
                : new JsonArray();
        int limit = Math.min(PAGE, StandInServer.parseInt(query.get("limit"), PAGE));
        int from = 0;
        int to = Math.min(items.size(), limit);
        String startId = query.get("start_id");
        if (function.contains("previous")) {
            from = indexOf(items, query.get("end_id")) + 1;
            to = Math.min(items.size(), from + limit);
        } else if (startId != null && !startId.equals("-1")) {
            to = Math.max(0, indexOf(items, startId));
            from = Math.max(0, to - limit);
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(items.get(i));
        }
        return page.size() == 0 ? "[{}]" : page.toString();
    }

    private static int indexOf(JsonArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            JsonElement itemId = items.get(i).getAsJsonObject().get("_id");
            if (itemId != null && itemId.getAsString().equals(id)) {
                return i;
            }
        }
        return items.size();
    }

    static String weather(File dataDir, String path) throws IOException {
        File file;
        if (path.equals("/data/2.5/weather")) {
            file = new File(dataDir, "weather/current.json");
        } else if (path.equals("/data/2.5/forecast/daily")) {
            file = new File(dataDir, "weather/forecast.json");
        } else {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        Matcher day = DAY.matcher(read(file));
        StringBuffer body = new StringBuffer();
        while (day.find()) {
            day.appendReplacement(body, "\"dt\":" + (now + Long.parseLong(day.group(1)) * 86400L));
        }
        return day.appendTail(body).toString();
    }

    static String geocode(File dataDir, Map<String, String> query) throws IOException {
        JsonArray all = JsonParser.parseString(read(new File(dataDir, "weather/geocode.json")))
                .getAsJsonObject().getAsJsonArray("results");
        JsonArray results = new JsonArray();
        String address = query.get("address");
        String latlng = query.get("latlng");
        if (address != null && address.trim().length() > 0) {
            String wanted = address.trim().toLowerCase(Locale.ROOT);
            for (JsonElement result : all) {
                String name = result.getAsJsonObject().get("formatted_address").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(wanted)) {
                    results.add(result);
                }
            }
        } else if (latlng != null && latlng.contains(",")) {
            double lat = Double.parseDouble(latlng.substring(0, latlng.indexOf(',')));
            double lng = Double.parseDouble(latlng.substring(latlng.indexOf(',') + 1));
            JsonElement nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement result : all) {
                JsonObject location = result.getAsJsonObject().getAsJsonObject("geometry")
                        .getAsJsonObject("location");
                double dLat = location.get("lat").getAsDouble() - lat;
                double dLng = location.get("lng").getAsDouble() - lng;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = result;
                }
            }
            if (nearest != null) {
                results.add(nearest);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return answer.toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
