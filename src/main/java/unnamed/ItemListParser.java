/*
 * Parses a JSON array of picture entries into PicInfo objects through JsonListParser; getItems
 * returns the parsed list.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemListParser extends BaseObject {
	private List items;

	public final List getItems() {
		return items;
	}

	@Override
	public final void parseBody(String tn, JSONObject header) {
		try {
            JSONArray array = new JSONArray(tn);
            items = new JsonListParser().parseList(array, new PicInfo());
		} catch (JSONException e) {
			// Malformed JSON is only logged and items keeps its previous value, which is null if
			// nothing was parsed before.
			e.printStackTrace();
		}
	}
}
