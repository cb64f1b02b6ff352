package com.we.cleaner.models;

import android.content.Context;

/** SKELETON: CPU temperature source. */
public class CpuTemperatureManager {
    private static final CpuTemperatureManager INSTANCE = new CpuTemperatureManager();
    private boolean initialized;

    public static CpuTemperatureManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void start() {
    }

    public void stop() {
    }

    public float getTemperature() {
        return 0f;
    }
}
