/*
 * Binds this provider to a BdShareDbHelper, and once the database is open, stores the provider's
 * Context in a static field.
 */
package com.baidu.browser.framework.database;

import android.content.Context;

import unnamed.BdShareDbHelper;
import unnamed.DatabaseOpenHelper;

public class BdShareProvider extends BdContentProvider {

    private static Context appContext = null;

    @Override
    public final DatabaseOpenHelper createDatabaseHelper() {
        return new BdShareDbHelper(this, getContext());
    }

    @Override
    public final void onDatabaseReady() {
        appContext = getContext();
    }

}
