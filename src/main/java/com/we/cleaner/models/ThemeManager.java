package com.we.cleaner.models;

import com.we.cleaner.models.memory.monitor.MemoryMonitor;
import com.we.cleaner.utils.MemoryUtils;

/**
 * The security screen's start colour from the device's state: orange while memory runs short (80 %
 * or more in use, as MemoryMonitor last read it), blue otherwise.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private int color = 0xFF1E88E5;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        color = MemoryUtils.getUsedPercent(MemoryMonitor.getMemoryInfo()) >= 80 ? 0xFFFB8C00 : 0xFF1E88E5;
    }

    public int getColor() {
        return color;
    }
}
