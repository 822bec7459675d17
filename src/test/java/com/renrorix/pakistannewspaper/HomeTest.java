package com.renrorix.pakistannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrorix.pakistannewspaper.YoutubeVideo.Home;
import com.renrorix.pakistannewspaper.YoutubeVideo.YoutubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static RecyclerView recent(MainActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView list = RunningApp.list(activity, Home.class);
        assertTrue(RunningApp.waitUntil(() -> list.getChildCount() > 0));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecentPageListsTheFirstTwentyUploads() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView list = recent(activity);

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("News bulletin 15 Dec 2026, 21:00", text(list.getChildAt(0), R.id.text_view));
        assertEquals("News bulletin 15 Dec 2026, 16:00", text(list.getChildAt(1), R.id.text_view));
        assertEquals(DateUtils.getRelativeTimeSpanString(Instant.parse("2026-12-15T21:00:00Z").toEpochMilli(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString(), text(list.getChildAt(0), R.id.date_text));
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void reachingTheLastRowPagesOnUntilTheLastPage() throws Exception {
        RecyclerView list = recent(RunningApp.start());

        list.scrollToPosition(19);
        assertTrue(RunningApp.waitUntil(() -> list.getAdapter().getItemCount() == 25));
        assertEquals("upl00000001", Constant.Home.get(24).get("id"));
        assertEquals(1, Constant.stoppagenation);

        list.scrollToPosition(24);
        RunningApp.settle(5);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAThumbnailOrATitlePlaysThatVideo() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView list = recent(activity);

        list.getChildAt(0).findViewById(R.id.image).performClick();
        YoutubePlayer player = RunningApp.started(activity, YoutubePlayer.class);
        assertEquals("News bulletin 15 Dec 2026, 21:00", player.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/upl00000025", shadowOf(page).getLastLoadedUrl());

        list.getChildAt(1).findViewById(R.id.text_view).performClick();
        assertEquals("News bulletin 15 Dec 2026, 16:00", RunningApp.started(activity, YoutubePlayer.class).getTitle().toString());
    }
}
