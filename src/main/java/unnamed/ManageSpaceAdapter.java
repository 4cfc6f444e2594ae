/*
 * Backs a list of storage categories with parallel title and description arrays from resources and
 * one checked flag per row. The list view renders rows through getView, and toggleChecked flips a
 * row's checkbox and flag together. clearSelected then reads the flags at the category indices
 * supplied by BdManageSpaceView. For each checked one it increments that view's counter and clears
 * one kind of stored data: web data, search records, cookies or saved passwords.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.browser.settings.BdManageSpaceView;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebViewDatabase;

public final class ManageSpaceAdapter extends BaseAdapter {
    private CharSequence[] titles;
    private CharSequence[] descriptions;
    private boolean[] checked;
    private Context context;
    final BdManageSpaceView view;

    /**
     * The row count and the checked array follow titles only, so descriptions must hold at least
     * as many entries, or getView fails on the later rows.
     */
    public ManageSpaceAdapter(BdManageSpaceView v, Context c) {
    	super();
        view = v;
        context = c;
        titles = v.getResources().getTextArray(R.array.space_titles);
        descriptions = v.getResources().getTextArray(R.array.space_descriptions);
        checked = new boolean[titles.length];
    }

    /**
     * position indexes checked directly and must lie in 0..getCount()-1. If the row has no
     * checkbox, only the flag flips, and the next getView for that position shows the new state.
     */
    public final void toggleChecked(View convertView, int position) {
        CheckBox selected = (CheckBox) convertView.findViewById(R.id.selected);
        if (selected != null) {
            selected.setChecked(!selected.isChecked());
        }
        checked[position] = !checked[position];
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Object getItem(int position) {
        return titles[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Text and checkbox state are set on every call, so a recycled view shows the current
        // position.
        if (convertView == null) {
            convertView = BitmapLoader.inflate(context, R.layout.browser_manage_adapter);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(titles[position]);
        ((TextView) convertView.findViewById(R.id.summary)).setText(descriptions[position]);
        CheckBox selected = (CheckBox) convertView.findViewById(R.id.selected);
        if (selected != null) {
            selected.setChecked(checked[position]);
        }
        return convertView;
    }

    /**
     * Static, taking the adapter explicitly. Each branch runs only when its row is checked and
     * increments the view's counter before clearing, so the count includes categories whose
     * clearing throws.
     */
    public static void clearSelected(ManageSpaceAdapter m) {
        if (m.checked[BdManageSpaceView.getModeDefault(m.view)]) {
            BdManageSpaceView.getAndIncrementCount(m.view);
            try {
                // Exceptions from the cleaner are caught here, so the remaining categories are
                // still processed.
                WebDataCleaner.getInstance(m.context).clearAll();
            } catch (Exception e) {
            }
        }
        if (m.checked[BdManageSpaceView.getModeSpace(m.view)]) {
            BdManageSpaceView.getAndIncrementCount(m.view);
            SearchRecordStore store = new SearchRecordStore(m.context);
            store.clear();
            store.close();
        }
        if (m.checked[BdManageSpaceView.getModeClear(m.view)]) {
            BdManageSpaceView.getAndIncrementCount(m.view);
            ZeusManager.getInstance();
            Context context = m.context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The cookie store is chosen by the "splash_zeus" pref, treated as false when missing
            // or when prefs is null.
            boolean useT5 = false;
            if (prefs != null) {
                useT5 = prefs.getBoolean("splash_zeus", false);
            }
            if (useT5) {
                try {
                    ZeusManager.deleteCookieDb(context);
                } catch (Exception e2) {
                    // If the first delete throws, the web kit factory is initialised, destroyed
                    // and set to engine 1, and the delete is retried once. A second failure is
                    // caught and ignored.
                    try {
                        boolean initResult = BWebKitFactory.init(context, context.getPackageName());
                        BWebKitFactory.destroy();
                        Boolean setEngineResult = Boolean.valueOf(BWebKitFactory.setEngine(1));
                        new StringBuilder(" initResult ").append(initResult).append(" ").append(setEngineResult);
                        ZeusManager.deleteCookieDb(context);
                    } catch (Exception e) {
                    }
                }
            } else {
                // The sync manager is created before CookieManager is used, and removeAllCookie
                // drops both session and persistent cookies.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
            }
        }
        if (m.checked[BdManageSpaceView.getModeCancel(m.view)]) {
            BdManageSpaceView.getAndIncrementCount(m.view);
            ZeusManager.getInstance();
            Context context2 = m.context;
            WebEngineState.getInstance().setContext(context2);
            WebEngineState.getInstance();
            // Sets the factory engine to 1 or 0 to match WebEngineState before
            // BWebViewDatabase.getInstance, so the database is obtained after the engine is set.
            if (WebEngineState.isZeusEngineActive()) {
                BWebKitFactory.setEngine(1);
            } else {
                BWebKitFactory.setEngine(0);
            }
            BWebViewDatabase db = BWebViewDatabase.getInstance(context2);
            db.clearUsernamePassword();
            db.clearHttpAuthUsernamePassword();
        }
    }
}
