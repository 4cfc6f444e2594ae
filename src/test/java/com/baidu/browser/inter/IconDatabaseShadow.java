/*
 * Replaces WebIconDatabase.getInstance() under Robolectric with a static method that returns one
 * shared anonymous database. Every method it overrides does nothing, so code that opens, queries,
 * retains or releases icons runs without effect.
 */
package com.baidu.browser.inter;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no web view provider, so WebIconDatabase.getInstance() (called by every
 * BdActivity's onCreate) throws there; on a device it hands back the provider's icon database.
 * This shadow hands back one that keeps no icons, so the settings activities can be created.
 */
@Implements(WebIconDatabase.class)
public class IconDatabaseShadow {
    /**
     * Built once when the shadow class loads, and shared by every call and every test; sharing it
     * works only because it holds no state.
     */
    private static final WebIconDatabase DATABASE = new WebIconDatabase() {
        @Override
        public void open(String path) {
        }

        @Override
        public void close() {
        }

        @Override
        public void removeAllIcons() {
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
        }

        @Override
        public void releaseIconForPageUrl(String url) {
        }
    };

    @Implementation
    protected static WebIconDatabase getInstance() {
        return DATABASE;
    }
}
