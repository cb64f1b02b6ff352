// Stand-in for the Facebook Audience Network SDK's interstitial ad listener.
package com.facebook.ads;

public interface i {
    /** Loaded. */
    void a(a_2 ad);

    /** Failed. */
    void a(a_2 ad, c error);

    /** Clicked. */
    void b(a_2 ad);

    /** Logging impression. */
    void c(a_2 ad);

    /** Displayed. */
    void d(a_2 ad);

    /** Dismissed. */
    void e(a_2 ad);
}
