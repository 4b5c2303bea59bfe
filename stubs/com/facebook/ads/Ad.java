// Stand-in for Facebook's Audience Network SDK, which can't be had here: what any ad does.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
