/*
 * Drives the whole app once in the JVM. It starts MainActivity, waits for each page's list to
 * fill, prints the row titles that are laid out and renders the window to a PNG. The Live page
 * comes first. The pager then moves to Recent, whose fragment already exists, and its rows are
 * awaited before the second picture.
 */
package com.renrorix.pakistannewspaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrorix.pakistannewspaper.YoutubeVideo.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here, not a test: runs MainActivity under Robolectric against the stand-ins' data
 * in stubs/data, prints what the Live and Recent pages show and saves a picture of each under
 * target/. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = RunningApp.start();

        RecyclerView grid = RunningApp.list(activity, Live.class);
        // Rows appear only after the background fetch ends and the main looper delivers the
        // result; waitUntil runs both for up to ten seconds of looper time.
        RunningApp.waitUntil(() -> grid.getChildCount() > 0);
        System.out.println("Live:");
        print(grid, R.id.txtview);
        save(activity, "target/live.png");

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView recent = RunningApp.list(activity, Home.class);
        RunningApp.waitUntil(() -> recent.getChildCount() > 0);
        System.out.println("Recent:");
        print(recent, R.id.text_view);
        save(activity, "target/recent.png");
    }

    private static void print(RecyclerView list, int textId) {
        // Walks only the children attached to the list, so it prints the rows laid out on screen,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
    }

    private static void save(MainActivity activity, String path) throws Exception {
        // Lets Glide put the pictures in place; its first draw starts the cross-fade from the
        // placeholder, and the second shows where it ends.
        RunningApp.settle(5);
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out window, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        // Overwrites any earlier picture at the path; the target folder exists because Maven
        // compiles into it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
