// Stand-in for Facebook's Audience Network SDK, which is not served here: why an ad did not load.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
