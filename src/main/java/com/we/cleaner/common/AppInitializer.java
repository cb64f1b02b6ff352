package com.we.cleaner.common;

import android.content.Context;

import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.we.cleaner.prefs.AppPreferences;
import com.we.lock.R;
import com.we.utils.events.TagManagerInitEvent;
import com.we.utils.log.Logger;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the remote config container (the default one that ships with the app) and tells the
 * service that it is there.
 */
public class AppInitializer {
    private static final String CONTAINER_ID = "GTM-DEFAULT";
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        ContainerHolder holder = TagManager.getInstance(appContext)
                .loadContainerDefaultOnly(CONTAINER_ID, R.raw.default_container);
        ConfContainerHolderSingleton.setContainerHolder(holder);
        // The container says whether the floating monitor is on by default, so the floating tag
        // counts as configured from now on.
        new AppPreferences(appContext).setFloatingTagConfigured(true);
        Logger.log("AppInitializer", "container loaded");
        EventBus.getDefault().post(new TagManagerInitEvent());
    }
}
