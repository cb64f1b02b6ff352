package com.we.cleaner.models.memory;

import java.util.ArrayList;
import java.util.List;

/** SKELETON: running apps. */
public enum RunningAppProvider {
    INSTANCE;

    public List<RunningAppInfo> getRunningApps() {
        return new ArrayList<>();
    }
}
