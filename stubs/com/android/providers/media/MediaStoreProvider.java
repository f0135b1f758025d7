/*
 * Stand-in for the device's media store (the system MediaProvider behind authority "media"), for runs
 * and tests on the JVM. One SQLite table of images serves the volumes "external" and "external_primary"
 * (content://media/<volume>/images/media[/<id>]); insert files new items under external storage,
 * openFile reads and writes the real file, and call() answers MediaStore.createDeleteRequest with a
 * PendingIntent naming the items (as ClipData and as the "uris" extra); the items stay until deleted.
 */
package com.android.providers.media;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (String volume : new String[]{MediaStore.VOLUME_EXTERNAL, MediaStore.VOLUME_EXTERNAL_PRIMARY}) {
            MATCHER.addURI(MediaStore.AUTHORITY, volume + "/images/media", IMAGES);
            MATCHER.addURI(MediaStore.AUTHORITY, volume + "/images/media/#", IMAGE_ID);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Unlike the device's images table, this one has no columns such as _size, width,
                // height or orientation, so a projection or insert naming them fails here with an
                // SQLite error.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " bucket_id INTEGER, bucket_display_name TEXT, _display_name TEXT, mime_type TEXT,"
                        + " relative_path TEXT, is_pending INTEGER DEFAULT 0, date_added INTEGER,"
                        + " date_modified INTEGER, datetaken INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection narrowed to the row when the Uri names one; throws for Uris outside the table. */
    private static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case IMAGES:
                return selection;
            case IMAGE_ID:
                return DatabaseUtils.concatenateWhere(MediaStore.MediaColumns._ID + "=?", selection);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != IMAGE_ID) {
            return selectionArgs;
        }
        String[] id = {uri.getLastPathSegment()};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            return null; // no thumbnails are kept: readers such as Glide then decode the image itself
        }
        // Rows with is_pending set are returned like any others, whereas the device leaves pending
        // items out of queries by default.
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        if (MATCHER.match(uri) == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Invalid URI for insert: " + uri);
        }
        ContentValues row = new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null) {
            String relativePath = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relativePath == null) {
                relativePath = Environment.DIRECTORY_PICTURES + "/";
                row.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            }
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String mimeType = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            String extension = "";
            if (!name.contains(".")) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                extension = extension == null ? "" : "." + extension;
            }
            // Like the device, a name already taken gets a " (n)" suffix.
            File folder = new File(Environment.getExternalStorageDirectory(), relativePath);
            File file = new File(folder, name + extension);
            for (int n = 1; file.exists() || DatabaseUtils.queryNumEntries(db, TABLE,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}) > 0; n++) {
                file = new File(folder, name + " (" + n + ")" + extension);
            }
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        File parent = new File(row.getAsString(MediaStore.MediaColumns.DATA)).getParentFile();
        if (!row.containsKey(MediaStore.MediaColumns.BUCKET_ID)) {
            row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getPath().toLowerCase(Locale.ROOT).hashCode());
        }
        if (!row.containsKey(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        }
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) {
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    /** Deletes the rows and, as the device does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(TABLE, where, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != IMAGE_ID) {
            throw new FileNotFoundException("No file for " + uri);
        }
        String path;
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No item at " + uri);
            }
            path = cursor.getString(0);
        }
        File file = new File(path);
        int fileMode = ParcelFileDescriptor.parseMode(mode);
        if ((fileMode & ParcelFileDescriptor.MODE_WRITE_ONLY) != 0) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, fileMode);
    }

    /**
     * MediaStore.createDeleteRequest calls "create_delete_request" with the items as "clip_data" and
     * reads the PendingIntent from "result"; the device answers with its confirmation screen.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            throw new UnsupportedOperationException("Unsupported call: " + method);
        }
        ClipData clipData = extras.getParcelable("clip_data");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            uris.add(clipData.getItemAt(i).getUri());
        }
        Intent intent = new Intent(method);
        intent.setClipData(clipData);
        intent.putParcelableArrayListExtra("uris", uris);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
