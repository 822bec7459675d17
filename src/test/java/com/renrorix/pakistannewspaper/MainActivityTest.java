/*
 * Checks that the pager opens on the Live page and that both pages, Live and Recent, already have
 * views at start; list() throws for a page that has no fragment.
 */
package com.renrorix.pakistannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import com.renrorix.pakistannewspaper.YoutubeVideo.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheLivePageWithBothPagesMade() {
        MainActivity activity = RunningApp.start();

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(RunningApp.list(activity, Live.class));
        assertNotNull(RunningApp.list(activity, Home.class));
    }
}
