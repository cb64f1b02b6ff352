package com.we.utils.remoteconf;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Holds the remote config container once AppInitializer has loaded it; null until then.
 */
public class ConfContainerHolderSingleton {
    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
