// Stand-in for the Google Mobile Ads SDK's native ad base class: it holds no content.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
