/*
 * Starts the app with a two-page swipe pager: the Live channel grid first, then the Recent uploads
 * list. Firebase is initialized before the layout is set, so it is ready before either page is
 * made.
 */
package com.renrorix.pakistannewspaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renrorix.pakistannewspaper.YoutubeVideo.Home;
import com.google.firebase.FirebaseApp;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when its manager holds no fragment for the
                // position, so each page is made once and then kept.
                return position == 0 ? new Live() : new Home();
            }

            @Override
            public int getCount() {
                // With the pager's default offscreen limit of one, both pages are made at start,
                // and MainActivityTest relies on that.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Live" : "Recent";
            }
        });
    }
}
