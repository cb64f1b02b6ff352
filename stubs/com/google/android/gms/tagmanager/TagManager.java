// Stand-in for Google Tag Manager: it reads only the default container shipped in res/raw.
package com.google.android.gms.tagmanager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TagManager {
    private final Context context;

    private TagManager(Context context) {
        this.context = context;
    }

    public static TagManager getInstance(Context context) {
        return new TagManager(context);
    }

    /** Reads the raw resource as java.util.Properties text at once; containerId is unused. */
    public ContainerHolder loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
        Properties values = new Properties();
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            values.load(in);
        } catch (IOException e) {
            values.clear(); // an unreadable file gives an empty container
        }
        return new ContainerHolder(new Container(values));
    }
}
