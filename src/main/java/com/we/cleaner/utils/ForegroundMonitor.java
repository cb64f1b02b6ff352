package com.we.cleaner.utils;

import android.content.Context;

/** SKELETON: the floating monitor. */
public class ForegroundMonitor {
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private boolean showing;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean isDefaultEnabled() {
        return false;
    }

    public void setHighTemperature(boolean high) {
    }
}
