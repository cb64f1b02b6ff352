// Stand-in for the Google Mobile Ads SDK's ad size: a width and a height in dp.
package com.google.android.gms.ads;

public class d {
    public static final d a = new d(320, 50);
    public static final d b = new d(468, 60);
    public static final d c = new d(320, 100);
    public static final d d = new d(728, 90);
    public static final d e = new d(300, 250);

    public final int width;
    public final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
