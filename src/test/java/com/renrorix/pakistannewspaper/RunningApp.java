/*
 * Shared harness for the start-up run and the tests. start() clears the shared lists, names the
 * Remote Config file and the playlist file, and builds MainActivity through its whole start-up.
 * settle() alternates real sleeps, which let the executor threads work, with advancing the paused
 * main looper. waitUntil() repeats that until a condition holds.
 */
package com.renrorix.pakistannewspaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.googleapis.youtube.PlaylistItems;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts MainActivity against the stand-ins' data in stubs/data, and waits on the app's background
 * work, for the start and the tests.
 */
public class RunningApp {
    public static MainActivity start() {
        // The default published values point the Live page at the channel feed kept with the data.
        return start("stubs/data/remote_config.json");
    }

    /**
     * Starts with the Remote Config values published in the given file, or with no server if null.
     */
    public static MainActivity start(String publishedValues) {
        if (publishedValues == null) {
            // With the property cleared, every Remote Config fetch fails.
            System.clearProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_PROPERTY);
        } else {
            System.setProperty(FirebaseRemoteConfig.PUBLISHED_VALUES_PROPERTY, publishedValues);
        }
        // Restores the readable playlist file in case an earlier test pointed it at a missing one.
        PlaylistItems.route("stubs/data/playlists.json");
        // As in a new process, which the tests share here.
        Constant.newsChannelsList.clear();
        Constant.Home.clear();
        // setup() runs create, start, resume and visible, so both pager fragments have views on
        // return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The activity that from asked to start last, which must be of the given class, started.
     */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns; when none was started it gives
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records the intent but starts nothing itself, so the activity is built from
        // it here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static RecyclerView list(MainActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // Every page's layout is expected to hold R.id.recycler_view; a fragment with no
                // view yet throws NullPointerException.
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new IllegalStateException(page.getSimpleName() + " is not shown");
    }

    /**
     * Runs the main looper while background threads work, until done holds or ten seconds pass;
     * returns whether it holds.
     */
    public static boolean waitUntil(Callable<Boolean> done) throws Exception {
        // 100 rounds of settle(1), each advancing the looper by 100 ms, give the ten seconds.
        for (int i = 0; i < 100; i++) {
            if (done.call()) {
                return true;
            }
            settle(1);
        }
        // A last check after the final round, so a condition met during it still counts.
        return done.call();
    }

    /**
     * Lets background threads and the main looper run for about rounds tenths of a second.
     */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // The real sleep lets executor threads finish work; idleFor then runs main-looper
            // messages due in the next 100 ms, including those the threads posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
