/*
 * Tests the Live page's channel grid. The grid is built from a feed named by Remote Config values,
 * with YouTube channels resolved to video ids through a second file. The tests also cover what a
 * tap starts for a video id and for a stream URL, and the lack of a network at start and at tap
 * time. The last cases are a failed Remote Config fetch and an id map that lacks a key or cannot
 * be read. Each test writes its own files into a temporary folder.
 */
package com.renrorix.pakistannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The default feed has six channels; a grid that stops short of six fails the test.
     */
    private static RecyclerView shownGrid(MainActivity activity) throws Exception {
        RecyclerView grid = RunningApp.list(activity, Live.class);
        assertTrue(RunningApp.waitUntil(() -> grid.getChildCount() == 6));
        return grid;
    }

    /**
     * A null active network makes the app's connectivity check see no connection.
     */
    private static void disconnect() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void gridShowsEveryChannelOfTheFeedInOrder() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView grid = shownGrid(activity);

        // The grid lays out three channels per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] names = {"PTV News", "Geo News", "ARY News", "Dunya News", "Express News", "Samaa TV"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.txtview)).getText().toString());
        }
        // The image value is the feed's logo path as given. url holds a video id for a YouTube
        // channel and the stream URL for any other.
        assertEquals("stubs/data/logos/PTVNews.png", Constant.newsChannelsList.get(0).get("image"));
        assertEquals("pTvLive0001", Constant.newsChannelsList.get(0).get("url"));
        assertEquals("https://live.example.com/geonews/playlist.m3u8", Constant.newsChannelsList.get(1).get("url"));
        // The banner container ends hidden, since AdView here only reports no fill.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void tappingAChannelPlaysItsVideoOrItsStream() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView grid = shownGrid(activity);

        // Channel 0 has a video id, so LiveYoutube opens the embed page; channel 1 has an m3u8
        // URL, so a VideoView plays it.
        grid.getChildAt(0).findViewById(R.id.imageview).performClick();
        WebView page = (WebView) played(activity);
        assertEquals("https://www.youtube.com/embed/pTvLive0001", shadowOf(page).getLastLoadedUrl());

        grid.getChildAt(1).findViewById(R.id.imageview).performClick();
        VideoView video = (VideoView) played(activity);
        assertEquals("https://live.example.com/geonews/playlist.m3u8", shadowOf(video).getVideoURIString());
        // Constant.position keeps the index of the last tapped channel, here 1.
        assertEquals(1, Constant.position);
    }

    private static View played(MainActivity activity) {
        LiveYoutube player = RunningApp.started(activity, LiveYoutube.class);
        return ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void withoutNetworkItToastsAndFetchesNothing() throws Exception {
        disconnect();
        // Starts from an empty livetv_url, so the check below shows nothing fetched the feed.
        Constant.livetv_url = "";
        MainActivity activity = RunningApp.start();
        // Settles for about a second, as there is no list to wait on.
        RunningApp.settle(10);

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constant.livetv_url);
        // A grid with no adapter was never filled.
        assertNull(RunningApp.list(activity, Live.class).getAdapter());
    }

    @Test
    public void tappingAChannelWithoutNetworkToastsAndStartsNothing() throws Exception {
        MainActivity activity = RunningApp.start();
        RecyclerView grid = shownGrid(activity);
        // Disconnecting after the grid loads means only the tap's own check sees no network.
        disconnect();

        grid.getChildAt(0).findViewById(R.id.imageview).performClick();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedFetchShowsTheChannelsOfTheValuesAlreadyActive() throws Exception {
        shownGrid(RunningApp.start());

        shownGrid(RunningApp.start(null));
    }

    @Test
    public void everyChannelShowsWhenTheIdMapLacksItsKeyOrCannotBeHad() throws Exception {
        // Entries whose url is "youtube" take their url from the id map by key. Two has no entry
        // and gets "", and Three gets idThree; a stream URL stays as it is.
        File feed = write("feed.json", "{\"details\": ["
                + "{\"name\": \"One\", \"img\": \"one.png\", \"url\": \"https://live.example.com/one.m3u8\", \"key\": \"One\"},"
                + "{\"name\": \"Two\", \"img\": \"two.png\", \"url\": \"youtube\", \"key\": \"Two\"},"
                + "{\"name\": \"Three\", \"img\": \"three.png\", \"url\": \"youtube\", \"key\": \"Three\"}]}");
        File ids = write("ids.json", "{\"details\": [{\"Three\": \"idThree\"}]}");
        shownChannels(feed, ids);
        assertEquals("https://live.example.com/one.m3u8", Constant.newsChannelsList.get(0).get("url"));
        assertEquals("", Constant.newsChannelsList.get(1).get("url"));
        assertEquals("idThree", Constant.newsChannelsList.get(2).get("url"));

        // none.json is never written, so reading the ids fails, yet all three channels must still
        // show.
        shownChannels(feed, new File(folder.getRoot(), "none.json"));
        assertEquals("https://live.example.com/one.m3u8", Constant.newsChannelsList.get(0).get("url"));
    }

    private void shownChannels(File feed, File ids) throws Exception {
        // The published file's name includes the ids file's name so each call gets a new temporary
        // file, since newFile throws on a name already used.
        File published = write("published-" + ids.getName(), "{\"livetv_json\": \"" + feed.toURI() + "\", \"youtubeChannels\": \"" + ids.toURI() + "\"}");
        RecyclerView grid = RunningApp.list(RunningApp.start(published.getPath()), Live.class);
        assertTrue(RunningApp.waitUntil(() -> grid.getChildCount() == 3));
        // Row 1, "Two", must show even with an empty url.
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.txtview)).getText().toString());
    }

    private File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
