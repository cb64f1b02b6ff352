package com.we.cleaner.utils;

import android.app.ActivityManager;

import java.util.Locale;

/**
 * Memory figures as the screens and notifications show them.
 */
public class MemoryUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** The share of memory in use, 0 to 100; 0 when the total is unknown. */
    public static int getUsedPercent(ActivityManager.MemoryInfo info) {
        if (info == null || info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** For example 1536 gives "1.50 KB". */
    public static String formatSize(long bytes) {
        String[] parts = formatSizeParts(bytes);
        return parts[0] + " " + parts[1];
    }

    /** The number and its unit apart: 1536 gives {"1.50", "KB"}; below 1 KB no decimals. */
    public static String[] formatSizeParts(long bytes) {
        if (bytes < 1024) {
            return new String[]{String.valueOf(Math.max(bytes, 0)), UNITS[0]};
        }
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new String[]{String.format(Locale.US, "%.2f", size), UNITS[unit]};
    }
}
