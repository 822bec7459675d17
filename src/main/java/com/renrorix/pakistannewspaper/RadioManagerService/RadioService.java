/*
 * One static field holds the transport controls through which any screen can reach the radio
 * player.
 */
package com.renrorix.pakistannewspaper.RadioManagerService;

import android.support.v4.media.session.MediaControllerCompat;

public class RadioService {
    /**
     * Controls of the radio stream that is playing, or null when none plays; the live screens stop
     * it before they open a stream of their own.
     */
    public static MediaControllerCompat.TransportControls transportControls;
}
