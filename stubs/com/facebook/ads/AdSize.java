// Stand-in for Facebook's Audience Network SDK, which is not served here: the banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
