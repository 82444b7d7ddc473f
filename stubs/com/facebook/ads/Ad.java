// Stand-in for Facebook Audience Network Ad (the ad handed to listener callbacks), no network.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
