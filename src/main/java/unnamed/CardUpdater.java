/*
 * Applies a per-language JSON file of card additions and deletions to the stored card list. update
 * reads a string of '0'/'1' flags, checks the character for the current language, and when it is
 * '1' clears it, writes it back and reads the contentcard file for that language. Deletes are
 * applied before adds to the list of visible cards, and saveCards then writes every remaining card
 * and removes stored cards that have dropped out of the list. All of this happens inside a
 * database transaction. Last, the controller's caches are cleared so the next read comes from the
 * store.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardUpdater {
    
    /**
     * The force flags from the file are compared case-insensitively: "y" forces, "c" applies only
     * when the card is not forceDelete, and "n" leaves the card unchanged.
     */
    private static final String FLAG_TRUE = "y";

    private static final String FLAG_CONDITION = "c";

    private static final String FLAG_FALSE = "n";

    private static CardUpdater instance = null;

    /**
     * When true, update skips the flag check, reads the file from "/mnt/sdcard/" and leaves the
     * stored flag string as it is.
     */
    private boolean hasAssets = false;

    /**
     * Set at the start of update; applyAdds gives it to new cards as their language.
     */
    private String lang;

    private PictureController pc;

    private CardUpdater() {
        pc = PictureController.getInstance();
    }

    /**
     * Returns null when the key is absent, printing the stack trace instead of throwing, so
     * callers see a missing field as empty.
     */
    private static String getStringOrNull(JSONObject obj, String key) {
        String result = null;
        try {
            result = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static synchronized CardUpdater getInstance() {
        if (instance == null) {
            instance = new CardUpdater();
        }
        return instance;
    }

    /**
     * Scans linearly and returns the first card whose key equals the given one, or null;
     * TextUtils.equals lets a null key match a card with a null key.
     */
    private static CardItem findCardByKey(List cards, String key) {
        CardItem result = null;
        Iterator iterator = cards.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            result = (CardItem)iterator.next();
            if (TextUtils.equals(key, result.key)) {
                break;
            }
            result = null;
        } while (true);
        return result;
    }

    private void saveCards(List cards) {
        // Read with flag true so that it comes from the store before any write below, not from the
        // cache.
        List oldCards = pc.getCards(true);
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            CardItem ci = (CardItem)cards.get(i);
            // The position in the final list becomes the stored list index.
            ci.listIndex = i;
            if (ci.remoteId != -1L) {
                pc.saveCard(ci);
            } else {
                pc.insertCard(ci);
            }
        }

        // Removes any stored card whose key no longer appears in the new list, including cards
        // that applyDeletes took out.
        for (int i = 0; i < oldCards.size(); i++) {
            CardItem oldCi = (CardItem)oldCards.get(i);
            boolean isInListFlag = false;
            Iterator iterator1 = cards.iterator();
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                if (TextUtils.equals(oldCi.key, ((CardItem)iterator1.next()).key)) {
                    isInListFlag = true;
                    break;
                }
            } while (true);

            if (!isInListFlag) {
                pc.removeCard(oldCi);
            }
        }
    }

    private void applyAdds(JSONObject obj, List cards) {
        List newCards = new ArrayList();
        String keyStr;
        String stype;
        JSONArray addArray = obj.optJSONArray("add");
        if (addArray != null) {
            int arrayLength = addArray.length();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject childObj = addArray.optJSONObject(i);
                String nameStr = getStringOrNull(childObj, "name");
                keyStr = getStringOrNull(childObj, "key");
                String forceAfterCurrentVersion = getStringOrNull(childObj, "isForceAdd");
                stype = getStringOrNull(childObj, "position");
                String type = getStringOrNull(childObj, "type");
                String keyIcon = getStringOrNull(childObj, "subIcon");
                // An entry is skipped unless key, name, type and subIcon are non-empty and type is
                // "p" in any case.
                if (TextUtils.isEmpty(keyStr) || TextUtils.isEmpty(type) || TextUtils.isEmpty(nameStr) ||
                    !("p".equalsIgnoreCase(type)) || TextUtils.isEmpty(keyIcon)) continue;
                int pos = -1;
                try {
                    pos = Integer.valueOf(stype);
                } catch (Exception e) {
                }
                 
                // A missing, non-numeric or negative position becomes -1, which means the card is
                // appended at the end.
                if (pos < 0) pos = -1;
                CardItem card = findCardByKey(cards, keyStr);
                if (card == null) {
                    card = new CardItem(nameStr, keyStr, lang, "p", pos, keyIcon);
                    card.visible = true;
                    card.forceAdd = false;
                    newCards.add(card);
                }
                // A card that already exists keeps its flags but takes the new position.
                card.sortOrder = pos;
                // "n" never changes forceAdd; "y" sets it; any other value, including "c" or a
                // missing flag, sets it only when the card is not forceDelete.
                if ((!FLAG_FALSE.equalsIgnoreCase(forceAfterCurrentVersion)) && !card.forceAdd) {
                    if (FLAG_TRUE.equalsIgnoreCase(forceAfterCurrentVersion)) {
                        card.forceAdd = true;
                    } else if (!card.forceDelete) {
                        card.forceAdd = true;
                    }
                }
            }
        }
        if (newCards.size() > 1) {
            // Ascending by position, so -1 entries come first and cards with a number are inserted
            // lowest first.
            Collections.sort(newCards, new PositionComparator(this));
        }
        // When the store has cards, this list holds the same CardItem objects as the visible list,
        // so the renumbering below reaches the cards that saveCards writes.
        List storage = pc.getSortedCards();
        
        for (CardItem card : (List<CardItem>) newCards) {
            cards.add(card);
            // This is the list size after the add, not the card's zero-based index; saveCards
            // overwrites it.
            card.listIndex = cards.size();
            if (card.sortOrder == -1) {
                card.sortOrder = storage.size();
                storage.add(card);
            } else {
                int o2 = card.sortOrder;
                // A position past the end appends the card. For example, with storage A,B,
                // position 5 gives A,B,N and position 1 gives A,N,B.
                if (o2 >= storage.size()) {
                    storage.add(card);
                } else {
                    storage.add(o2, card);
                }
            }
        }

        // Renumbers every card 0..n-1 in list order, so the cards already on screen shift too: in
        // A,N,B the sortOrders become 0,1,2.
        for (int i = 0; i < storage.size(); i++) {
            CardItem tmpCard = (CardItem) storage.get(i);
            tmpCard.sortOrder = i;
        }
    }

    private static void applyDeletes(JSONObject obj, List cards) {
        JSONArray deleteArray = obj.optJSONArray("delete");
        if (deleteArray != null) {
            int arrayLength = deleteArray.length();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject childObj = deleteArray.optJSONObject(i);
                getStringOrNull(childObj, "name");
                String keyStr = getStringOrNull(childObj, "key");
                String type = getStringOrNull(childObj, "type");
                String forceWhoseBeTheSame = getStringOrNull(childObj, "isForceDel");
                // Only entries with a key and type "p" count.
                if (TextUtils.isEmpty(keyStr) || TextUtils.isEmpty(type) ||
                    !("p".equalsIgnoreCase(type))) continue;
                CardItem card = findCardByKey(cards, keyStr);
                if (card != null) {
                    // Every matching card is hidden, even when it stays in the list.
                    card.visible = false;
                    // Reads as forceAdd && ("y" || ("c" && !forceDelete)). Only then is the card
                    // taken out of the list so saveCards deletes its row; otherwise it is saved
                    // with visible 0.
                    if (card.forceAdd && ((FLAG_TRUE.equalsIgnoreCase(forceWhoseBeTheSame)) || 
                            (FLAG_CONDITION.equalsIgnoreCase(forceWhoseBeTheSame)) && !card.forceDelete)) {
                        card.forceAdd = false;
                        cards.remove(card);
                    }
                }
            }
        }
    }

    public final void update() {
        lang = UrlUtil.getLanguage();

        long start = System.currentTimeMillis();
        JSONObject dJsonObject;
        boolean flag;

        AppConfig instance = AppConfig.getInstance();
        if (instance != null) {
            instance.open();
            // one '0'/'1' flag per language index telling whether its content cards need an update
            String configStr = instance.getString("contentcard_need_update_config", "00000");
            // A language with no entry in the index map gets an out-of-range slot, so no update runs.
            Object idxObj = CardConstants.getLanguageIndexes().get(lang);
            // For example, lang "in" maps to index 1, and with "01000" the update runs and "00000"
            // is stored.
            int idx = idxObj != null ? (Integer) idxObj : configStr.length();
            String modifyStr = configStr;
            char[] modifyArray = modifyStr.toCharArray();
            if ((modifyArray != null) && (idx < modifyArray.length) && 
                    (modifyArray[idx] == '1')) {
                modifyArray[idx] = '0';
                flag = true;
                Logger.warn("checkCardIfNeedUpdate  lang = " + lang + " states =" + String.valueOf(modifyArray));
                if (!hasAssets) {
                    instance.putString(CardConstants.getCardUpdateKey(), String.valueOf(modifyArray));
                }
                instance.close();
            } else {
                flag = hasAssets;
            }
        } else {
            flag = hasAssets;
        }
        String jsonStr;

        if (flag) {
            if(hasAssets) {
                // The format fills the directory and language code, for example
                // "<dir>/contentcard_gb.json".
                jsonStr = FileUtil.readFile(String.format(CardConstants.getContentCardUrlFormat(), "/mnt/sdcard/", lang));
            } else {
                jsonStr = FileUtil.readFile(String.format(CardConstants.getContentCardUrlFormat(), ConfigManager2.getDataDir(), lang));
            }
            String debug = "update...jsonStr =" + jsonStr;

            if (!TextUtils.isEmpty(jsonStr)) {

                SQLiteDatabase db = BrowserDbHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                try {
                    JSONObject wholeJsonObj = new JSONObject(jsonStr);
                    // Only the "d" object holds the "add" and "delete" arrays; a missing "d"
                    // throws and skips the whole apply.
                    dJsonObject = wholeJsonObj.getJSONObject("d");
                    List visibleCards = pc.getVisibleCards();
                    // Deletes go first, so a key that is deleted and added in the same file is
                    // found missing by applyAdds and created anew.
                    applyDeletes(dJsonObject, visibleCards);
                    applyAdds(dJsonObject, visibleCards);
                    saveCards(visibleCards);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
        // Runs whether or not anything was applied, so the card lists are rebuilt from the store
        // on the next call.
        pc.clearCaches();
        Logger.error("update takes " + (System.currentTimeMillis() - start) + " ms !");

    }
}
