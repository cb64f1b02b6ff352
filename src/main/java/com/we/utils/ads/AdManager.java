package com.we.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tagmanager.Container;
import com.we.cleaner.common.AppInitializer;
import com.we.utils.log.Logger;
import com.we.utils.remoteconf.ConfContainerHolderSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad placements: one slot a key until released. A slot drives the loader of the source and unit
 * id that the remote config gives for its key (<key>_source, <key>_unit).
 */
public class AdManager {
    private static final Map<String, Slot> slots = new HashMap<>();

    /** The slot of a placement; the same one until release(key). */
    public static Slot get(String key) {
        Slot slot = slots.get(key);
        if (slot == null) {
            slot = new Slot(key);
            slots.put(key, slot);
        }
        return slot;
    }

    public static void release(String key) {
        slots.remove(key);
    }

    public static class Slot {
        private final String key;
        private Object loader;

        Slot(String key) {
            this.key = key;
        }

        public void preloadNative(Context context, boolean condition, AdSize size) {
            if (condition) {
                preloadNative(context, size);
            }
        }

        /** Loads a native ad or a banner; the ad stays with the loader. */
        public void preloadNative(Context context, AdSize size) {
            Object l = loader(context, true);
            if (l instanceof DfpAdvancedNativeLoader) {
                ((DfpAdvancedNativeLoader) l).load(null);
            } else if (l instanceof AppNextNativeLoader) {
                ((AppNextNativeLoader) l).load();
            } else if (l instanceof AdmobBannerLoader) {
                ((AdmobBannerLoader) l).loadAd(size);
            } else if (l instanceof DfpBannerLoader) {
                ((DfpBannerLoader) l).load(size, null);
            }
        }

        public void preloadInterstitial(Context context, boolean condition) {
            if (!condition) {
                return;
            }
            Object l = loader(context, false);
            if (l instanceof AdmobInterstitialLoader) {
                ((AdmobInterstitialLoader) l).load();
            } else if (l instanceof AdxInterstitialLoader) {
                ((AdxInterstitialLoader) l).load();
            } else if (l instanceof DfpInterstitialLoader) {
                ((DfpInterstitialLoader) l).load();
            } else if (l instanceof FbInterstitialLoader) {
                ((FbInterstitialLoader) l).load();
            } else if (l instanceof AppNextInterstitialLoader) {
                ((AppNextInterstitialLoader) l).load();
            }
        }

        /** Whether the interstitial has loaded. */
        public boolean isReady() {
            Object l = loader;
            if (l instanceof AdmobInterstitialLoader) {
                return ((AdmobInterstitialLoader) l).isLoaded();
            } else if (l instanceof AdxInterstitialLoader) {
                return ((AdxInterstitialLoader) l).isLoaded();
            } else if (l instanceof DfpInterstitialLoader) {
                return ((DfpInterstitialLoader) l).isLoaded();
            } else if (l instanceof FbInterstitialLoader) {
                return ((FbInterstitialLoader) l).isLoaded();
            } else if (l instanceof AppNextInterstitialLoader) {
                return ((AppNextInterstitialLoader) l).isLoaded();
            }
            return false;
        }

        public void show() {
            Object l = loader;
            if (l instanceof AdmobInterstitialLoader) {
                ((AdmobInterstitialLoader) l).show();
            } else if (l instanceof AdxInterstitialLoader) {
                ((AdxInterstitialLoader) l).show();
            } else if (l instanceof DfpInterstitialLoader) {
                ((DfpInterstitialLoader) l).show();
            } else if (l instanceof FbInterstitialLoader) {
                ((FbInterstitialLoader) l).show();
            } else if (l instanceof AppNextInterstitialLoader) {
                ((AppNextInterstitialLoader) l).show();
            }
        }

        /** dfp and appnext serve natives and interstitials. */
        private Object loader(Context context, boolean nativeAd) {
            if (loader != null) {
                return loader;
            }
            if (ConfContainerHolderSingleton.getContainerHolder() == null) {
                AppInitializer.getInstance().init(context);
            }
            Container conf = ConfContainerHolderSingleton.getContainerHolder().getContainer();
            String source = conf.getString(key + "_source");
            String unit = conf.getString(key + "_unit");
            switch (source) {
                case "admob":
                    loader = new AdmobInterstitialLoader(context, unit);
                    break;
                case "adx":
                    loader = new AdxInterstitialLoader(context, unit);
                    break;
                case "fb":
                    loader = new FbInterstitialLoader(context, unit);
                    break;
                case "dfp":
                    loader = nativeAd ? new DfpAdvancedNativeLoader(context, unit)
                            : new DfpInterstitialLoader(context, unit);
                    break;
                case "appnext":
                    loader = nativeAd ? new AppNextNativeLoader(context, unit)
                            : new AppNextInterstitialLoader(context, unit);
                    break;
                case "admob_banner":
                    loader = new AdmobBannerLoader(context, unit);
                    break;
                case "dfp_banner":
                    loader = new DfpBannerLoader(context, unit);
                    break;
                default:
                    Logger.warn("AdManager", key + ": no source " + source);
            }
            return loader;
        }
    }
}
