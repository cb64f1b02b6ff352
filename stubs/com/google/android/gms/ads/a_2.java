// Stand-in for the Google Mobile Ads SDK's ad listener: every event is a no-op until overridden.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Opened. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Loaded. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Left the application. */
    public void d() {
    }

    /** Clicked. */
    public void e() {
    }

    /** Impression. */
    public void f() {
    }
}
