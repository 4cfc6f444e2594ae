/*
 * Singleton that parses the navigation hotsite JSON from a NaviCache file into NaviGroup objects,
 * each holding NaviLinkItem entries. It saves folder states and the current tab to the default
 * SharedPreferences. The constructor registers for event 1100. When that event arrives, onPrepare
 * is called on naviView and on every group's grid page that exists. loadHotsite rebuilds groups,
 * the list that isLastGroupNamed and the event handler also read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.homepage.navi.BdNBHView;
import com.baidu.browser.homepage.navi.BdNaviFolderCtrl;
import com.baidu.browser.homepage.navi.BdNaviFolderGridPage;
import com.baidu.browser.homepage.navi.BdNaviView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NaviHotsiteManager extends BasePage implements NaviNode, EventListener {

    public BdNBHView naviHomeView;
    public BdNaviFolderCtrl folderCtrl;

    public List groups = new ArrayList();

    public int tabIndex;
    public static NaviHotsiteManager instance;
    public BdNaviView naviView;

    public NaviCache hotsiteStore;

    public NaviHotsiteManager(Context context) {
        super(context);

        naviView = new BdNaviView(context);
        hotsiteStore = new NaviCache(context);
        EventCenter.getInstance().register(this, 1100);
    }

    public static NaviHotsiteManager getInstance() {
        if (instance == null) {
            // The first call builds the instance from AppContextHolder's context. Later calls
            // return that same object.
            instance = new NaviHotsiteManager(AppContextHolder.getInstance().context);
        }
        return instance;
    }

    @Override
    public final void saveState() {
        super.saveState();
        // Nothing is saved while folderCtrl is null. When it is set, naviHomeView must also be
        // non-null, because its mode is saved too.
        if (folderCtrl != null) {
            int count = folderCtrl.getGroupCount();
            // One character per group. For example, three groups with states 2, 0 and 2 save "x
            // x".
            char[] state = new char[count];
            // 'x' marks every group whose state is 2
            for (int i = 0; i < count; i++) {
                state[i] = (folderCtrl.getGroup(i).getState() == 2) ? 'x' : ' ';
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("NaviFolderState", new String(state));
            edit.putInt("NaviTab", this.naviHomeView.getMode());
            // commit writes the preferences synchronously before returning.
            edit.commit();
        }
    }

    public final boolean isLastGroupNamed(String name) {
        // An empty groups list makes get(-1) throw. A null groupName on the last group throws
        // NullPointerException.
        return ((NaviGroup) this.groups.get(this.groups.size() - 1))
                .groupName.equals(name);
    }

    @Override
    public final void loadHotsite(Context context) {
        NaviGroup group;
        super.loadHotsite(context);
        // Clearing first means a reload replaces the groups instead of adding to them.
        groups.clear();
        NaviCache acache = this.hotsiteStore;
        List list = this.groups;
        // the second pass restores the file from the assets before reading it again
        for (int i = 0; i < 2; i++) {
            // Pass 0 reads the current file. If that read returns null or the JSON fails to parse,
            // pass 1 copies the bundled asset over the file and reads again. A successful parse on
            // either pass reaches the break below.
            if (i > 0)
                acache.copyNaviFromAssets(false);
            String contentString = acache.readNaviFile();
            if (contentString == null) {
                if (i == 0)
                    continue;
                // Reached only on pass 1. After the warning the loop breaks, leaving groups as
                // they are.
                Logger.warn("Hotsite data is EMPTY!!!");
            } else {
                try {
                    JSONArray subJsonArray = new JSONArray(contentString);
                    for (int k = 0; k < subJsonArray.length(); k++) {
                        JSONObject dataObject = subJsonArray.getJSONObject(k);
                        // Each top-level object may carry "ver", which is stored in acache.state,
                        // and "navi", which holds the groups. Any other key is skipped.
                        Iterator iter = dataObject.keys();
                        while (iter.hasNext()) {
                            String str2 = (String) iter.next();
                            if (str2.equals("ver")) {
                                acache.state = dataObject.getInt("ver");
                            } else {
                                if (!str2.equals("navi"))
                                    continue;
                                JSONArray naviDataArray = dataObject
                                        .getJSONArray("navi");
                                for (int m = 0; m < naviDataArray.length(); m++) {
                                    JSONObject actualDataObject = naviDataArray
                                            .getJSONObject(m);
                                    group = new NaviGroup();
                                    group.groupName = actualDataObject
                                            .getString("group");
                                    list.add(group);
                                    JSONArray folderDataArray = actualDataObject
                                            .getJSONArray("items");
                                    String str3 = group.groupName;
                                    // Every item in a group named exactly "*" gets wildcardGroup
                                    // set to true.
                                    boolean bool1 = str3.equals("*");
                                    for (int n = 0; n < folderDataArray
                                            .length(); n++) {
                                        JSONObject actualFolderDataObject = folderDataArray
                                                .getJSONObject(n);
                                        NaviLinkItem item = new NaviLinkItem();
                                        item.text = actualFolderDataObject
                                                .getString("text");
                                        item.url = actualFolderDataObject
                                                .getString("url");
                                        item.wildcardGroup = bool1;
                                        group.items.add(item);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // continue starts the next pass. After a parse error on pass 1, the loop ends
                    // because i reaches 2.
                    Logger.warn("Hotsite data parse ERROR!!!");
                    continue;
                }
            }
            break;
        }
    }

    @Override
    public final void onEventRecieved(int eventID) {
        switch (eventID) {
        // Groups without a grid page are skipped. Any other event ID falls through to the default
        // and does nothing.
        case 1100: {
            if (naviView != null)
                naviView.onPrepare();
            if (groups != null) {
                NaviGroup group;
                BdNaviFolderGridPage gridPage;
                for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
                    group = (NaviGroup) iterator.next();
                    gridPage = group.gridPage;
                    if (gridPage != null)
                        gridPage.onPrepare();
                }
            }

            break;
        }

        default:
            break;
        }

    }

}
