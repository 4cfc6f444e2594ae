/*
 * Named category holding CategoryItem entries in an untyped list. It offers bounds-checked access
 * and checks its name against a fixed list of supported codes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviCategory {

    /**
     * isSupported needs an exact, case-sensitive match with one of these strings.
     */
    public static final String[] SUPPORTED_CATEGORIES = {
        "010101", "010201"
    };

    public String name;
    public List items;

    public NaviCategory(String name) {
        this.name = name;
        items = new ArrayList();
    }

    public final int getCount() {
        return items.size();
    }

    public final CategoryItem getItem(int index) {
        // Negative or too-large indexes return null instead of throwing. For example, index 2 on a
        // two-item category gives null.
        if (index < 0 || index >= items.size())
            return null;
        return (CategoryItem)items.get(index);
    }

    public final void addItem(CategoryItem item) {
        items.add(item);
    }

    /**
     * Whether this category's name is one of the supported category codes.
     */
    public final boolean isSupported() {
        // A null or empty name counts as unsupported without scanning the list.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < SUPPORTED_CATEGORIES.length; i++) {
            if (name.equals(SUPPORTED_CATEGORIES[i])) {
                return true;
            }
        }
        return false;
    }
}
