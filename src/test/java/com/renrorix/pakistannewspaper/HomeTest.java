/*
 * Tests the Recent page (Home) through the running app. They cover the first page of uploads and
 * the way its result reaches the main thread, then paging to the end, rebuilding the fragment's
 * view, a failed load with its retry, and tapping a row. The upload data has 25 entries, newest
 * first: a first page of 20 and a last page of 5. PlaylistItems.route picks the file it serves.
 */
package com.renrorix.pakistannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.googleapis.youtube.PlaylistItems;
import com.renrorix.pakistannewspaper.YoutubeVideo.Home;
import com.renrorix.pakistannewspaper.YoutubeVideo.YoutubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Showing the Recent page starts its load; the test fails if no row appears within waitUntil's
     * limit.
     */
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

        // The window must keep the screen on while the app runs.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Only the first page, 20 of the 25 uploads, is loaded before any scrolling.
        assertEquals(20, list.getAdapter().getItemCount());
        // Newest first: the 21:00 bulletin comes before the 16:00 one.
        assertEquals("News bulletin 15 Dec 2026, 21:00", text(list.getChildAt(0), R.id.text_view));
        assertEquals("News bulletin 15 Dec 2026, 16:00", text(list.getChildAt(1), R.id.text_view));
        // The date column is relative to now at minute resolution, so the expected text is
        // computed at assertion time rather than fixed.
        assertEquals(DateUtils.getRelativeTimeSpanString(Instant.parse("2026-12-15T21:00:00Z").toEpochMilli(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString(), text(list.getChildAt(0), R.id.date_text));
        // The progress bar is hidden once rows are shown.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void theFirstPageJoinsTheListOnTheMainThreadAndTellsTheList() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView list = RunningApp.list(activity, Home.class);
        boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);

        // The page has come in once the next page's token is set; the main looper has not run.
        for (int i = 0; i < 100 && Constant.Homepagetoken.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Gives any write to Constant.Home from the background thread time to show up, so the
        // empty check below proves that the rows wait for the main looper.
        Thread.sleep(200);
        assertEquals(0, Constant.Home.size());
        // onChanged fires only for notifyDataSetChanged; item-range notices call the other
        // observer methods.
        assertTrue(RunningApp.waitUntil(() -> told[0]));
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void reachingTheLastRowPagesOnUntilTheLastPage() throws Exception {
        RecyclerView list = recent(RunningApp.start());

        // The last row bound again before its page has come in asks for that page once.
        RecyclerView.ViewHolder lastRow = list.getAdapter().createViewHolder(list, 0);
        // If binding row 19 twice asked twice, the last page could come in twice and give 30 rows
        // instead of 20 + 5 = 25.
        list.getAdapter().bindViewHolder(lastRow, 19);
        list.getAdapter().bindViewHolder(lastRow, 19);
        list.scrollToPosition(19);
        assertTrue(RunningApp.waitUntil(() -> list.getAdapter().getItemCount() == 25));
        // Index 24, the 25th row, is the oldest upload.
        assertEquals("upl00000001", Constant.Home.get(24).get("id"));
        // The last-page flag is 1 once the final page has arrived.
        assertEquals(1, Constant.stoppagenation);

        // Reaching the new last row must not fetch again: after about half a second the count is
        // still 25.
        list.scrollToPosition(24);
        RunningApp.settle(5);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewViewOfThePageGoesOnFromTheRowsItKeeps() throws Exception {
        MainActivity activity = RunningApp.start();
        recent(activity);

        RecyclerView list = newView(activity);
        list.scrollToPosition(19);
        assertTrue(RunningApp.waitUntil(() -> list.getAdapter().getItemCount() == 25));
        assertEquals("upl00000001", Constant.Home.get(24).get("id"));

        RecyclerView again = newView(activity);
        again.scrollToPosition(24);
        RunningApp.settle(5);
        assertEquals(25, again.getAdapter().getItemCount());
    }

    private static RecyclerView newView(MainActivity activity) throws Exception {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.getFragments().stream().filter(page -> page instanceof Home).findFirst().get();
        // commitNow runs each transaction at once, so the old view is gone before the new list is
        // looked up.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        // One round lets the new view lay out before its list is returned.
        RunningApp.settle(1);
        return RunningApp.list(activity, Home.class);
    }

    @Test
    public void aFailedLoadStopsTheBarTellsTheUserAndLoadsWhenThePageIsShownAgain() throws Exception {
        MainActivity activity = RunningApp.start();
        // Pointing the playlist source at a file that does not exist makes the first load fail.
        PlaylistItems.route("stubs/data/missing.json");
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        RecyclerView list = RunningApp.list(activity, Home.class);
        View bar = ((View) list.getParent()).findViewById(R.id.progress);

        assertTrue(RunningApp.waitUntil(() -> bar.getVisibility() == View.GONE));
        assertEquals("Could not load the videos", ShadowToast.getTextOfLatestToast());
        // A failed load adds no rows.
        assertEquals(0, list.getAdapter().getItemCount());

        PlaylistItems.route("stubs/data/playlists.json");
        pager.setCurrentItem(0);
        // Moving away and back shows Recent again, which must retry, now with the readable file,
        // and get its 20 rows.
        pager.setCurrentItem(1);
        assertTrue(RunningApp.waitUntil(() -> list.getAdapter().getItemCount() == 20));
    }

    @Test
    public void tappingAThumbnailOrATitlePlaysThatVideo() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView list = recent(activity);

        // Row 0 is the newest upload, upl00000025, so the player's embed URL ends with that id.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        YoutubePlayer player = RunningApp.started(activity, YoutubePlayer.class);
        assertEquals("News bulletin 15 Dec 2026, 21:00", player.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/upl00000025", shadowOf(page).getLastLoadedUrl());

        // The title is a second tap target for the same row's video.
        list.getChildAt(1).findViewById(R.id.text_view).performClick();
        assertEquals("News bulletin 15 Dec 2026, 16:00", RunningApp.started(activity, YoutubePlayer.class).getTitle().toString());
    }
}
