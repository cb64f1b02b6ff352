// Stand-in for the Google Mobile Ads SDK's native ad loader and its builder: nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Hands one empty native ad to the app install listener if set, else to the content listener,
     * then reports loaded; with no unit id it reports error 3. Both on the main thread.
     */
    public void loadAd(PublisherAdRequest request) {
        boolean ok = builder.adUnitId != null && !builder.adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok && builder.appInstallListener != null) {
                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
            } else if (ok && builder.contentListener != null) {
                builder.contentListener.onContentAdLoaded(new NativeContentAd());
            }
            if (builder.adListener != null) {
                if (ok) {
                    builder.adListener.onAdLoaded();
                } else {
                    builder.adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Sets the native ad options; ignored, as nothing is fetched. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
