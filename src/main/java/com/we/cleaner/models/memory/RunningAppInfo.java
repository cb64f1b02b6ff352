package com.we.cleaner.models.memory;

import android.graphics.drawable.Drawable;

/** A running app: its package, label, icon and the memory its processes hold. */
public class RunningAppInfo {
    public String packageName;
    public CharSequence label;
    public Drawable icon;
    public int memoryKb;
}
