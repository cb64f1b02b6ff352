// Stand-in for the Google Mobile Ads SDK's native ad loader and its builder: nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.e;
import com.google.android.gms.ads.formats.f;

public class b_2 {
    private final a_2 builder;

    private b_2(a_2 builder) {
        this.builder = builder;
    }

    /**
     * Hands one empty native ad to the app install listener if set, else to the content listener,
     * then reports loaded; with no unit id it reports error 3. Both on the main thread.
     */
    public void a(com.google.android.gms.ads.a.d request) {
        boolean ok = builder.adUnitId != null && !builder.adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok && builder.appInstallListener != null) {
                builder.appInstallListener.a(new e());
            } else if (ok && builder.contentListener != null) {
                builder.contentListener.a(new f());
            }
            if (builder.adListener != null) {
                if (ok) {
                    builder.adListener.b();
                } else {
                    builder.adListener.a(3);
                }
            }
        });
    }

    public static class a_2 {
        private final String adUnitId;
        private e.a_2 appInstallListener;
        private f.a_2 contentListener;
        private com.google.android.gms.ads.a_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 a(e.a_2 listener) {
            appInstallListener = listener;
            return this;
        }

        public a_2 a(f.a_2 listener) {
            contentListener = listener;
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            adListener = listener;
            return this;
        }

        /** Sets the native ad options; ignored, as nothing is fetched. */
        public a_2 a(com.google.android.gms.ads.formats.c options) {
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
