package com.we.cleaner.models.memory.monitor;

import android.app.ActivityManager;

/** SKELETON: memory monitor. */
public class MemoryMonitor {
    public static void start() {
    }

    public static void stop() {
    }

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        return new ActivityManager.MemoryInfo();
    }
}
