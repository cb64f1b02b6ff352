package com.we.cleaner.models;

/** SKELETON: theme colour. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }

    public int getColor() {
        return 0xFF1E88E5;
    }
}
