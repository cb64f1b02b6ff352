// Stand-in for the Google Mobile Ads SDK's publisher banner view: it behaves as the plain one.
package com.google.android.gms.ads.a;

import android.content.Context;

public class e extends com.google.android.gms.ads.e {
    public e(Context context) {
        super(context);
    }

    /** The sizes are not used: nothing is drawn. */
    public void setAdSizes(com.google.android.gms.ads.d... adSizes) {
    }

    public void a(d request) {
        a((com.google.android.gms.ads.c) null);
    }
}
