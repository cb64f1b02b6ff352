package com.we.utils.ads;

import android.content.Context;

/** SKELETON: ad placements. */
public class AdManager {
    public static Slot get(String key) {
        return new Slot();
    }

    public static void release(String key) {
    }

    public static class Slot {
        public void preloadNative(Context context, boolean condition, com.google.android.gms.ads.d size) {
        }

        public void preloadNative(Context context, com.google.android.gms.ads.d size) {
        }

        public void preloadInterstitial(Context context, boolean condition) {
        }

        public boolean isReady() {
            return false;
        }

        public void show() {
        }
    }
}
