/*
 * Drives a home-screen search widget. onUpdate inflates widget_main for each widget id, has
 * updateRemoteViews fill it, and pushes it to AppWidgetManager. updateRemoteViews links the search
 * bar, QR-code and voice buttons to BrowserActivity, each with its own action. It then fills up to
 * six site tiles from the hotSites list, which it loads by country code when the list is empty.
 */
package com.baidu.browser.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.HotSite;
import unnamed.HotSiteLoader;
import unnamed.Logger;

public class SearchWidget extends AppWidgetProvider {
    /**
     * Prepended to a site's iconName to form a drawable field name, e.g. iconName news looks up
     * R.drawable.widget_site_news.
     */
    private String widgetSitePrefix = "widget_site_";
    List hotSites = new ArrayList();
    int defaultColor = 0xff0075bf;

    /**
     * Returns defaultColor whenever Color.parseColor throws, e.g. on null, an unknown name or
     * malformed hex, so one bad color never aborts a tile.
     */
    private int parseColorOrDefault(String colorText) {
        int ret = defaultColor;
        try {
            ret = Color.parseColor(colorText);
        } catch (Exception e) {
            ret = defaultColor;
        }
        return ret;
    }

    private void updateRemoteViews(Context context, RemoteViews remoteView) {
        // These intents differ only in action, which keeps their PendingIntents distinct even
        // though all share request code 0.
        Intent searchbarInputIntent = new Intent(context, BrowserActivity.class);
        searchbarInputIntent.setAction("widget.searchbar.searchbar");
        remoteView.setOnClickPendingIntent(R.id.searchbar,
                PendingIntent.getActivity(context, 0, searchbarInputIntent,
                        PendingIntent.FLAG_IMMUTABLE));

        Intent qrcodeIntent = new Intent(context, BrowserActivity.class);
        qrcodeIntent.setAction("widget.searchbar.qrcode");
        remoteView.setOnClickPendingIntent(R.id.qrcodebtn, 
                PendingIntent.getActivity(context, 0, qrcodeIntent, PendingIntent.FLAG_IMMUTABLE));

        Intent voiceIntent = new Intent(context, BrowserActivity.class);
        voiceIntent.setAction("widget.searchbar.voice");
        remoteView.setOnClickPendingIntent(R.id.voicebtn, 
                PendingIntent.getActivity(context, 0, voiceIntent, PendingIntent.FLAG_IMMUTABLE));

        // Loads only when the list is empty, so later calls on this instance reuse it. The country
        // code is refreshed first because it picks the path, e.g. code in gives
        // data/in/widget_hotsites.
        if (hotSites == null || hotSites.size() == 0) {
            AppSettings.getInstance().loadCountryCode(BdApplication.getInstance());
            hotSites = HotSiteLoader.parseList(
                    HotSiteLoader.readFile(String.format("data/%s/widget_hotsites", AppSettings
                            .getInstance().countryCode)));
        }

        // Tiles map to ids siteview1..6 and siteviewbg1..6, found by reflection. Any failure,
        // including fewer than six sites (get throws), a missing field or a missing icon, is
        // logged and ends the loop, so later tiles keep their layout defaults.
        for (int i = 0; i < 6; i++) {
            try {
                HotSite site = (HotSite) hotSites.get(i);
                Field idField = R.id.class.getDeclaredField("siteview" + (i + 1));
                int viewId = Integer.parseInt(idField.get(null).toString());
                Field bgField = R.id.class.getDeclaredField("siteviewbg" + (i + 1));
                int bgId = Integer.parseInt(bgField.get(null).toString());

                Field f = R.drawable.class.getDeclaredField(widgetSitePrefix + site.iconName);
                int resId = Integer.parseInt(f.get(null).toString());

                Intent sitebtnIntent = new Intent(context, BrowserActivity.class);
                sitebtnIntent.setAction("widget.searchbar.browse");

                // The URL as data also makes each tile's PendingIntent differ despite the shared
                // request code.
                sitebtnIntent.setData(Uri.parse(site.url));
                sitebtnIntent.putExtra("url", site.url);
                remoteView.setOnClickPendingIntent(
                        viewId,
                        PendingIntent.getActivity(context, 0, sitebtnIntent,
                                PendingIntent.FLAG_IMMUTABLE));

                remoteView.setImageViewResource(viewId, resId);
                remoteView.setInt(bgId, "setBackgroundColor", parseColorOrDefault(site.color));
            } catch (Exception e) {
                Logger.error("updateRemoteViews...Exception!", e);
                break;
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appwidgetId : appWidgetIds) {
            // A new RemoteViews per widget id, so each update pushes a fully populated view.
            RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                    R.layout.widget_main);
            updateRemoteViews(context, remoteView);
            appWidgetManager.updateAppWidget(appwidgetId, remoteView);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
