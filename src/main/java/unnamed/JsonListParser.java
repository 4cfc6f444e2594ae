/*
 * Turns each object of a JSON array into a BaseObject of the prototype's class by calling parse on
 * it. The first item is the prototype itself; each following one starts as a shallow copy of the
 * prototype after the previous element was parsed into it. Returns null for a null or empty array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonListParser {
    public static List parseList(JSONArray jsonArray, BaseObject childObject) {
        List result = null;
        if (jsonArray == null || jsonArray.length() == 0) {
            result = null;
        } else {
            result = new ArrayList();
            BaseObject item = childObject;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    item.parse(json.toString());
                }
                // An element that is not an object still adds its item, as it was before any
                // parse.
                if (item != null) {
                    result.add(item);
                }
                item = childObject.copy();
            }
        }
        return result;
    }
}
