/*
 * Opens one live channel full screen. A shared flag picks between YouTube's embed page in a
 * WebView and a VideoView that plays the URL directly. The caller sets both the flag and
 * Constant.Stream_url before it starts this activity.
 */
package com.renrorix.pakistannewspaper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.VideoView;

/**
 * Plays Constant.Stream_url: a YouTube video id on the embed page when Constant.stopyoutube is 1,
 * else an HLS (m3u8) URL.
 */
public class LiveYoutube extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constant.stopyoutube == 1) {
            WebView webView = new WebView(this);
            // The embed page's player runs on JavaScript and does not play without it.
            webView.getSettings().setJavaScriptEnabled(true);
            setContentView(webView);
            webView.loadUrl("https://www.youtube.com/embed/" + Constant.Stream_url);
        } else {
            VideoView videoView = new VideoView(this);
            setContentView(videoView);
            videoView.setVideoURI(Uri.parse(Constant.Stream_url));
            videoView.start();
        }
    }
}
