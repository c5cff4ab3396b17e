/*
 * Keeps the video list's sort order in the "settings" SharedPreferences, through one shared
 * instance made lazily on first use.
 */
package com.ZenlaVex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static PreferenceUtil instance;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // The application context, so the shared instance holds no activity; the first
            // caller's context is the one kept.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The video list's order, 0 to 7 as in VideoListActivity's menu; 0 (newest first) when none
     * is saved.
     */
    public int getSortOrder() {
        return preferences.getInt("sort_order", 0);
    }

    public void saveSortOrder(int sortOrder) {
        // apply updates the in-memory copy at once, so the next getSortOrder sees the new value,
        // and writes to disk in the background.
        preferences.edit().putInt("sort_order", sortOrder).apply();
    }
}
