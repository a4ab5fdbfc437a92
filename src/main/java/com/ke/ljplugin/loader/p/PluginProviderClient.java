/*
 * Routes content-provider queries and inserts for plugin code through a content resolver, using
 * the given context or, when that is null, the host context from LjPlugin.
 */
package com.ke.ljplugin.loader.p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ke.ljplugin.LjPlugin;

/**
 * Content provider access for plugin code. A null context (no plugin context) means the host's.
 */
public class PluginProviderClient {

    private PluginProviderClient() {
    }

    /**
     * Falls back to LjPlugin.getHostContext, which is ContextHolder.appContext; if that is also
     * null, getContentResolver throws a NullPointerException.
     */
    private static Context resolve(Context context) {
        return context != null ? context : LjPlugin.getHostContext();
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        // The arguments go to ContentResolver.query unchanged, and the caller owns and must close
        // the returned cursor.
        return resolve(context).getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Uri insert(Context context, Uri uri, ContentValues values) {
        return resolve(context).getContentResolver().insert(uri, values);
    }
}
