package com.we.utils.remoteconf.config;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

/**
 * The auto-boost settings: a default that ships, overridden by the remote config's
 * auto_boost_interval when it gives one.
 */
public class AutoBoostConfigure {
    /** Six hours. */
    public static final long DEFAULT_INTERVAL = 6 * 60 * 60 * 1000L;

    /** Milliseconds between two auto boosts. */
    public long interval = DEFAULT_INTERVAL;

    public static AutoBoostConfigure getCurrentConfigure() {
        AutoBoostConfigure configure = new AutoBoostConfigure();
        ContainerHolder holder = ConfContainerHolderSingleton.getContainerHolder();
        Container container = holder == null ? null : holder.getContainer();
        if (container != null && container.getLong("auto_boost_interval") > 0) {
            configure.interval = container.getLong("auto_boost_interval");
        }
        return configure;
    }
}
