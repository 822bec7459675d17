/*
 * Plays one upload from the Recent list. The caller passes the video's id and title as intent
 * extras, and a JavaScript-enabled WebView shows YouTube's embed page for that id.
 */
package com.renrorix.pakistannewspaper.YoutubeVideo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the video whose id comes in the "id" extra on YouTube's embed page, under the "title"
 * extra.
 */
public class YoutubePlayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeTest reads this title back to tell which row was tapped.
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
    }
}
