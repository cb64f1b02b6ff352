// Stand-in for the Facebook Audience Network SDK's ad interface.
package com.facebook.ads;

public interface a_2 {
    /** The placement id. */
    String a();
}
