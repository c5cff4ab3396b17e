package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"), for runs under Robolectric. On
 * creation it indexes the video files under external storage, leaving out hidden folders as the
 * phone does, into an SQLite table. It answers queries, takes inserts (working out the name,
 * folder and type from the path) and deletes rows together with their files. Video and file URIs
 * both reach the same table, since only videos are indexed. Register it with
 * Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
public class MediaProvider extends ContentProvider {

    private static final String TABLE = "video";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, duration INTEGER DEFAULT 0, bucket_id INTEGER,"
                + " bucket_display_name TEXT, mime_type TEXT)");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file);
            } else if (mimeType(file).startsWith("video/")) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type == null ? "" : type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues given) {
        ContentValues values = new ContentValues(given);
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        File folder = file.getParentFile();
        putIfAbsent(values, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        putIfAbsent(values, MediaStore.MediaColumns.SIZE, file.length());
        putIfAbsent(values, MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        putIfAbsent(values, MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        putIfAbsent(values, MediaStore.MediaColumns.MIME_TYPE, mimeType(file));
        // The phone names a folder by the hash of its lower-case path.
        putIfAbsent(values, MediaStore.Video.Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
        putIfAbsent(values, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (!values.containsKey(key)) {
            values.put(key, String.valueOf(value));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        int count = db.delete(TABLE, selection, selectionArgs);
        for (String path : paths) {
            new File(path).delete();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
