package com.we.cleaner.models;

import android.content.Context;

import com.we.cleaner.prefs.AppPreferences;

/**
 * The security screen's start colour: blue normally, orange when the phone was last cleaned more
 * than three days ago or never.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private static final long STALE_CLEAN = 3 * 24 * 60 * 60 * 1000L;
    private int color = 0xFF1E88E5;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Context context) {
        long lastClean = new AppPreferences(context).getLastCleanTime();
        color = System.currentTimeMillis() - lastClean > STALE_CLEAN ? 0xFFFB8C00 : 0xFF1E88E5;
    }

    public int getColor() {
        return color;
    }
}
