/*
 * Exposes one SQLite database through the ContentProvider API, with each subclass supplying the
 * open helper and a hook that runs once the database is open. onCreate builds the helper and opens
 * the writable database before any other call runs, and every later call reuses that same
 * databaseHelper. Each CRUD call turns its Uri, plus any selection, into a QueryParams whose
 * table, selection and selectionArgs drive the SQLite call. Writes that change rows notify
 * observers of a Uri, and batches run inside one database transaction.
 */
package com.baidu.browser.framework.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

import unnamed.DatabaseOpenHelper;
import unnamed.QueryParams;

public abstract class BdContentProvider extends ContentProvider {

    /**
     * Set once in onCreate. Every other method dereferences it, so none of them may run before
     * onCreate.
     */
    private DatabaseOpenHelper databaseHelper;

    public abstract DatabaseOpenHelper createDatabaseHelper();

    public abstract void onDatabaseReady();

    /**
     * super.applyBatch calls this provider's insert, update or delete for each operation. Those
     * methods use the same writable database, so all of them share the one transaction opened here
     * and commit together. If an OperationApplicationException escapes, setTransactionSuccessful
     * is skipped, endTransaction rolls back every operation, and null is returned.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentProviderResult[] result = null;

        try {
            db.beginTransaction();
            result = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams qp = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.delete(qp.table, qp.selection, qp.selectionArgs);
        // Observers are told only when at least one row was removed. A delete that matches nothing
        // sends no notification.
        if (count > 0) {
            notifyUriChanged(uri);

        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retUri = null;

        QueryParams qp = new QueryParams(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id = db.insert(qp.table, null, values);
        if (id > 0) {
            retUri = ContentUris.withAppendedId(uri, id);
            notifyUriChanged(retUri);

        }
        return retUri;
    }

    @Override
    public boolean onCreate() {
        databaseHelper = createDatabaseHelper();
        // Opening the writable database here forces creation or upgrade up front, before
        // onDatabaseReady runs.
        databaseHelper.getWritableDatabase();
        onDatabaseReady();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {

        Cursor cursor = null;

        QueryParams qp = new QueryParams(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(qp.table);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try {
            cursor = builder.query(db, projection, qp.selection, qp.selectionArgs, null, null,
                    sortOrder);
            // The cursor watches the request Uri, so a later notifyChange for that Uri from delete
            // or update marks it as changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } finally {

        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams qp = new QueryParams(uri, selection, selectionArgs);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = db.update(qp.table, values, qp.selection, qp.selectionArgs);
        if (count > 0) {
            notifyUriChanged(uri);
        }
        return count;
    }

    private void notifyUriChanged(Uri uri) {
        // A null observer means no observer is skipped, so every ContentObserver registered for
        // the Uri is notified.
        getContext().getContentResolver().notifyChange(uri, null);
    }

}
