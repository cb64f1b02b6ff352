// Stand-in for the Facebook Audience Network SDK's ad interface.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
