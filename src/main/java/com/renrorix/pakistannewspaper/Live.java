/*
 * Shows live channels as a three-column grid of tiles, built from two JSON documents whose URLs
 * come from Firebase Remote Config, above a banner ad. onCreateView() adds the banner, then
 * setUpRemoteConfig() fetches the config when a network is up. When the fetch completes,
 * successfully or not, displayLiveChannelsList() copies both URLs into Constant, and
 * getDataFromJson() downloads them on a background thread, fills the shared
 * Constant.newsChannelsList and attaches HorizontalAdapter on the UI thread. Tapping a tile stops
 * radio playback, puts the tile's url and a stopyoutube flag into Constant, and starts
 * LiveYoutube. Other methods copy config strings into public static fields, build an MD5-hashed
 * stream path, or take a videoId from an "items" list.
 */
package com.renrorix.pakistannewspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrorix.pakistannewspaper.RadioManagerService.RadioService;
import com.renrorix.pakistannewspaper.YoutubeVideo.WebClient;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Live extends Fragment {
    /**
     * The constants from here to muslim are Remote Config keys, not values.
     * displayVersionMessage() passes them to getString() and stores each result in the public
     * static field of similar name declared below. The value read for VERSION is only logged.
     */
    private static final String VERSION = "Youtube";
    private static final String Kalaingar = "Kalaingar";
    private static final String Velicham = "Velicham";
    private static final String Cauverynews = "Cauverynews";
    private static final String Captannews = "Captannews";
    private static final String Sathiyam = "Sathiyam";
    private static final String Lotusnews = "Lotusnews";
    private static final String Jayaplus = "Jayaplus";
    private static final String Makkalkural = "Makkalkural";
    private static final String Malaimurasu = "Malaimurasu";
    private static final String New_18_TamilNadu = "New_18_TamilNadu";
    private static final String News7Tamil = "News7Tamil";
    private static final String Puthiyathalamurai_live = "Puthiyathalamurai_live";
    private static final String Polimer_live = "Polimer_live";
    private static final String Thanthi_live = "Thanthi_live";
    private static final String pothigai = "pothigai";
    private static final String makkal = "makkal";
    private static final String mathimugam = "mathimugam";
    private static final String sunnews = "sunnews";
    private static final String vendhar = "vendhar";
    private static final String vasanth = "vasanth";
    private static final String rajnews = "rajnews";
    private static final String newsj = "newsj";
    private static final String airTamil = "AirTamil";
    private static final String bigFM = "BigFm";
    private static final String fmGold = "FmGold";
    private static final String fmRainBow = "FmRainBow";
    private static final String helloFm = "HelloFm";
    private static final String kodai = "Kodai";
    private static final String radioCity = "RadioCity";
    private static final String radioMirchi = "RadioMirchi";
    private static final String suriyan = "Suriyan";
    private static final String vividth = "Vividh";
    private static final String ilayarajaHits = "IlayarajaHits";
    private static final String ilayarajaRadio = "IlayarajaRadio";
    private static final String ilayarajaLite = "IlayarajaLite";
    private static final String ilayarajaSuper = "IlayarajaSuper";
    private static final String rajaHD = "RajaHD";
    private static final String rahman = "Rahman";
    private static final String rahmanlite = "Rahmanlite";
    private static final String rajinikanthHits = "RajinikanthHits";
    private static final String vijayHits = "VijayHits";
    private static final String ajithHits = "AjithHits";
    private static final String kamalHaasan = "KamalHaasan";
    private static final String mohan = "Mohan";
    private static final String yuvanShankarRaja = "YuvanShankarRaja";
    private static final String anirudhRadio = "AnirudhRadio";
    private static final String harrisJayaraj = "HarrisJayaraj";
    private static final String sPBRadio = "SPBRadio";
    private static final String sPBHits = "SPBHits";
    private static final String kJYesudas = "KJYesudas";
    private static final String devaRadio = "DevaRadio";
    private static final String hariharanHits = "HariharanHits";
    private static final String msv = "MSV";
    private static final String sakthi = "sakthi";
    private static final String oli = "Oli";
    private static final String lankasri = "Lankasri";
    private static final String sooriyan = "Sooriyan";
    private static final String hindu = "Hindu";
    private static final String chiristian = "Chiristian";
    private static final String music = "Music";
    private static final String illayaman = "Illayaman";
    private static final String local = "Local";
    private static final String muslim = "Muslim";
    /**
     * Ten grid positions held in a HashSet, so contains() checks go by value and the listed order
     * is not kept.
     */
    private static Set<Integer> channelPositionList = new HashSet<>(Arrays.asList(0, 5, 9, 10, 11, 12, 13, 15, 19, 20));
    /**
     * Unlike the fields below, this has no initializer, so it is null until
     * displayVersionMessage() or signStreamUrl() assigns it.
     */
    public static String livethanthi_tv;
    /**
     * Each of these statics starts as an empty string and is overwritten by
     * displayVersionMessage() with the config value for the matching key. Because they are static,
     * the values are shared by every instance and outlive the fragment's view.
     */
    public static String Kalaingar1 = "";
    public static String Velicham1 = "";
    public static String Cauverynews1 = "";
    public static String Captannews1 = "";
    public static String Sathiyam1 = "";
    public static String Lotusnews1 = "";
    public static String Jayaplus1 = "";
    public static String Makkalkural1 = "";
    public static String Malaimurasu1 = "";
    public static String New_18_TamilNadu1 = "";
    public static String News7Tamil1 = "";
    public static String Puthiyathalamurai_live1 = "";
    public static String Polimer_live1 = "";
    /**
     * displayVersionMessage() stores the Thanthi_live key's value in livethanthi_tv rather than
     * here, so no method of this class writes this field after its initializer.
     */
    public static String Thanthi_live1 = "";
    public static String pothigai1 = "";
    public static String Mathimugam_tv = "";
    public static String Makkal_tv = "";
    public static String Sun_news = "";
    public static String Vendhar = "";
    public static String vasanth_TV = "";
    public static String Raj_News = "";
    public static String Newsj = "";
    public static String AirTamil = "";
    public static String BigFM = "";
    public static String FmGold = "";
    public static String FmRainBow = "";
    public static String HelloFm = "";
    public static String Kodai = "";
    public static String RadioCity = "";
    /**
     * Package-private, unlike the fields around it, so only classes in this package can read it.
     */
    static String RadioMirchi = "";
    public static String Suriyan = "";
    public static String Vividth = "";
    public static String IlayarajaHits = "";
    public static String IlayarajaRadio = "";
    public static String IlayarajaLite = "";
    public static String IlayarajaSuper = "";
    public static String RajaHD = "";
    public static String Rahman = "";
    public static String Rahmanlite = "";
    public static String RajinikanthHits = "";
    public static String VijayHits = "";
    public static String KamalHaasan = "";
    public static String Mohan = "";
    public static String YuvanShankarRaja = "";
    public static String AnirudhRadio = "";
    public static String HarrisJayaraj = "";
    public static String SPBRadio = "";
    public static String SPBHits = "";
    public static String KJYesudas = "";
    public static String DevaRadio = "";
    public static String HariharanHits = "";
    public static String MSV = "";
    public static String AjithHits = "";
    public static String Illayaman = "";
    public static String Sakthi = "";
    public static String Oli = "";
    public static String Lankasri = "";
    public static String Sooriyan = "";
    public static String Hindu = "";
    public static String Muslim = "";
    public static String Chriristian = "";
    public static String Music = "";
    public static String Local = "";
    ProgressBar progressBar;
    /**
     * Filled from the "showAdInLiveYoutube1" key. The next field is filled from "timeBetweenAd",
     * whose name differs from the field's.
     */
    public static boolean showAdInLiveYoutube1 = false;
    public static long timeBetweenAdd = 0;
    public LinearLayout adContainer;
    private AdView adView;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * No method of this class assigns it, so unless it is set from outside, signStreamUrl() puts
     * its default of 0 into both the hash input and the "?e=" part of the URL.
     */
    long time;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private String currentVersion;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Only ever set to the empty list that fill_with_data() returns.
     */
    private List<Data> data;
    String finalurl = "";
    private String TAG = Live.class.getName();
    /**
     * Set by setUserVisibleHint() the first time the fragment becomes visible, and never reset.
     */
    private boolean isFragmentLoaded = false;
    /**
     * These eight restriction strings are concatenated, in declaration order, after the expiry in
     * the hash input. Reordering them changes the digest.
     */
    String allowed_countries = "";
    String disallowed_countries = "";
    String allowed_ip = "";
    String allowed_useragent = "";
    String allowed_metros = "";
    String disallowed_metros = "";
    String progressive_start = "";
    String progressive_end = "";
    /**
     * The hash in signStreamUrl() covers directory whenever it is set, while the playback URL
     * always uses file.
     */
    String file = "/secure/live/thanthitv3/playlist.m3u8";
    String directory = "/thanthitv/secure/";
    /**
     * Placed first in the hash input, so its exact value is part of what the digest covers.
     */
    String secretencryption = "YOUR_SECRET_KEY";
    /**
     * Rebuilt from scratch on each signStreamUrl() call rather than appended to.
     */
    String hashInput = "";
    /**
     * Appended after the "&h=" digest, outside the hashed text.
     */
    String extra_params = "bgsecuredir=1";
    /**
     * Prefix that signStreamUrl() puts in front of finalurl when it builds livethanthi_tv.
     */
    String url = "";
    String VERSION1 = "Youtube";
    /**
     * Created only in getDataFromJson()'s UI-thread step. displayVersionMessage() re-attaches
     * whatever this holds at the time it runs.
     */
    HorizontalAdapter horizontalAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.live, container, false);
        // Only a hint to the runtime; nothing later depends on a collection having happened.
        System.gc();
        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so disk or network calls made later on this thread report no StrictMode violations.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Logs one "Live" event each time the view is created. Its params carry fixed labels plus
        // item id "3".
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Live");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Live");
        bundle.putString(FirebaseAnalytics.Param.VALUE, "Live");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Live");
        firebaseAnalytics.logEvent("Live", bundle);


        // The ad is added and shown here, but its listener is attached and the request made in
        // loadAd(), which runs after setUpRemoteConfig().
        adView = new AdView(getActivity(), Constant.facebook_banner, AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adContainer = view.findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Shown at once; the listener set in loadAd() hides the container again if the ad request
        // fails.
        adContainer.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress);
        // Tints the spinner's indeterminate drawable with the progress color. SRC_IN keeps the
        // drawable's shape and replaces its color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);

        // The config fetch runs asynchronously, so loadAd() starts before any channel data
        // arrives. The spinner stays visible until a later step hides it.
        setUpRemoteConfig();
        loadAd();
        Log.e("viewpager", "welcome viewpager");

        return view;
    }

    @Override
    public void onDestroyView() {
        // A new AdView is made on every onCreateView(), so the previous one is destroyed before
        // the view hierarchy goes away.
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Attaches the listener before requesting, so a failure that comes back quickly is still
     * reported.
     */
    private void loadAd() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a failed load the whole banner container is removed from layout, so no empty
                // 50dp strip is left. The other callbacks do nothing.
                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        adView.loadAd();
    }

    /**
     * Returns a new, empty, mutable list on every call. No Data items are created here.
     */
    public List<Data> fill_with_data() {

        return new ArrayList<>();
    }

    /**
     * The intent carries no extras, so the link reaches LiveYoutube only through the static
     * Constant.Stream_url, which must be written before startActivity().
     */
    private void loadLiveYoutube(String videoLink) {
        Constant.Stream_url = videoLink;
        Intent i = new Intent(getActivity(), LiveYoutube.class);
        startActivity(i);
    }

    private void setUpRemoteConfig() {
        // The XML defaults are set before any fetch, so getString() returns those values until a
        // fetched config has been activated.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        try {
            // On NameNotFoundException, currentVersion stays null.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active connected network the config is never fetched, the list is never built,
        // and the spinner stays visible behind the toast.
        if ((networkInfo != null) && (networkInfo.isConnected() == true)) {
            fetchRemoteConfig();
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    private void fetchRemoteConfig() {
        try {
            // In seconds: a fetch within an hour of the last successful one is served from cache
            // instead of the server.
            long cacheExpiration = 3600;

            // setUpRemoteConfig() sets developer mode to false, so with those settings the expiration
            // stays 3600.
            if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 0;
            }
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {

                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // On a failed fetch the list loads from the values already active, the
                            // XML defaults until a fetch has been activated.
                            if (task.isSuccessful()) {
                                // Activation must come first. Otherwise the getString() calls in
                                // displayLiveChannelsList() would still see the previously active
                                // values.
                                mFirebaseRemoteConfig.activateFetched();
                                displayLiveChannelsList();

                            } else
                                displayLiveChannelsList();
                        }

                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the fetch land here. Errors reported by the
            // task itself go through onComplete().
            Log.d("Error", e.toString());
        }
    }

    /**
     * Reads the two document URLs into Constant, where getDataFromJson() picks them up. Any
     * exception is swallowed, and the spinner then stays visible.
     */
    private void displayLiveChannelsList() {
        try {
            Constant.livetv_url = mFirebaseRemoteConfig.getString("livetv_json");
            Constant.videoid_url = mFirebaseRemoteConfig.getString("youtubeChannels");
            getDataFromJson();
        } catch (Exception e) {
        }
    }

    private void getDataFromJson() {
        // Cleared on the calling thread before the network check, so with no connection the shared
        // list is left empty.
        Constant.newsChannelsList.clear();
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected() == true)) {
            // The downloads run off the main thread. Views are touched only inside runOnUiThread()
            // below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebClient webClientLiveTv = new WebClient();
                        WebClient webClientVideoIds = new WebClient();
                        try {
                            // An IOException here skips everything below and ends in loadFailed().
                            // The second document has its own catch so that it cannot do the same.
                            String liveChannelsData = webClientLiveTv.doGetReq(Constant.livetv_url);
                            // Without the video-id map the channels still show, with no values
                            // from it.
                            String videoIdsData = null;
                            try {
                                videoIdsData = webClientVideoIds.doGetReq(Constant.videoid_url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Log.d("Home_page_Array :", liveChannelsData + " videoid " + videoIdsData);
                            // A null body leaves the list empty and the spinner showing, with no
                            // toast.
                            if (liveChannelsData != null) {
                                JSONObject jsonObject = new JSONObject(liveChannelsData);
                                JSONObject jsonObjectVideoIds = videoIdsData != null ? new JSONObject(videoIdsData) : null;
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                JSONArray jsonArrayVideoIds = jsonObjectVideoIds != null ? jsonObjectVideoIds.getJSONArray("details") : new JSONArray();
                                // Only the first object of the video-id "details" array is used.
                                // Later objects are ignored.
                                JSONObject jObjectVideoIds = jsonArrayVideoIds.length() > 0 ? jsonArrayVideoIds.getJSONObject(0) : new JSONObject();
                                // With an empty "details" array the adapter is never created and
                                // the spinner stays visible.
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        // getString() throws JSONException when any of url, img,
                                        // name or key is missing. The outer catch then calls
                                        // loadFailed(), and entries added before that one stay in
                                        // the list.
                                        String urlNews = json.getString("url").trim();
                                        String imgLiveTv = json.getString("img").trim();
                                        String nameLiveTv = json.getString("name").trim();
                                        String keyLiveTv = json.getString("key").trim();
                                        // Every entry's key is looked up in the first video-id
                                        // object, even for entries whose own url is kept. A
                                        // missing key gives an empty value.
                                        String correctValue = jObjectVideoIds.optString(keyLiveTv).trim();

                                        Log.d("correctValue", correctValue);
                                        Log.d("keyValue", keyLiveTv);
                                        HashMap<String, String> stringMap = new HashMap<>();
                                        stringMap.put("name", nameLiveTv);
                                        // For example, an entry with url "x.m3u8" keeps that URL,
                                        // while an entry with url "x" and key "k", with the id
                                        // object {"k":"abc"}, gets url "abc". If "k" is missing
                                        // from the id object, the url becomes empty.
                                        if (!urlNews.contains("m3u8")) {
                                            stringMap.put("url", correctValue);
                                        } else {
                                            stringMap.put("url", urlNews);
                                        }
                                        stringMap.put("image", imgLiveTv);
                                        Constant.newsChannelsList.add(stringMap);
                                    }
                                    // If the fragment is no longer attached, getActivity() returns
                                    // null here and the exception goes to the outer catch, which
                                    // calls loadFailed().
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);

                                            // Three columns, scrolling vertically, in normal
                                            // order.
                                            layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
                                            recyclerView.setLayoutManager(layoutManager);

                                            // The adapter reads Constant.newsChannelsList directly
                                            // on each bind, so it sees the list exactly as this
                                            // thread left it.
                                            horizontalAdapter = new HorizontalAdapter();
                                            recyclerView.setAdapter(horizontalAdapter);
                                        }
                                    });

                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            loadFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFailed();
                    }
                }
            }).start();
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the bar and tells the user that the channel list could not be loaded.
     */
    private void loadFailed() {
        // Read once into a local so that the null check and the toast use the same reference. When
        // the fragment is detached, nothing is shown.
        final Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Could not load the channels", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the document named by the "youtubeChannels" key. Exceptions, including a failed
     * fetch setup, are swallowed.
     */
    private void getYouTubeVideoIdList() {
        try {
            getVideoIdListFromJSON(mFirebaseRemoteConfig.getString("youtubeChannels"));
        } catch (Exception e) {
        }
    }

    private void getVideoIdListFromJSON(final String url) {
        // Cleared before the connectivity check, so it ends up empty when offline.
        Constant.newsVideoIdList.clear();
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected() == true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebClient webClient = new WebClient();
                        try {
                            String data = webClient.doGetReq(url);

                            Log.d("Home_page_Array :", data);
                            // A null body leaves the list empty, and displayVersionMessage() is
                            // not posted.
                            if (data != null) {
                                JSONObject jsonObject = new JSONObject(data);

                                JSONArray jsonArray = jsonObject.getJSONArray("details");

                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        // Each of these eleven getString() calls throws if its key
                                        // is absent. The outer catch then ends the loop, keeping
                                        // only the entries already added.
                                        String PolimerNews = json.getString("PolimerNews");
                                        String Puthiyathalamurai = json.getString("Puthiyathalamurai");
                                        String News7Tamil = json.getString("News7Tamil");
                                        String New_18_TamilNadu = json.getString("New_18_TamilNadu");
                                        String Kalaingar = json.getString("Kalaingar");
                                        String Jayaplus = json.getString("Jayaplus");
                                        String newsj = json.getString("newsj");
                                        String Makkalkural = json.getString("Makkalkural");
                                        String Sathiyam = json.getString("Sathiyam");
                                        String Captannews = json.getString("Captannews");
                                        String Cauverynews = json.getString("Cauverynews");

                                        // The map stores exactly these eleven keys. Any other
                                        // fields in the entry are dropped.
                                        HashMap<String, String> stringMap = new HashMap<>();
                                        stringMap.put("PolimerNews", PolimerNews);
                                        stringMap.put("Puthiyathalamurai", Puthiyathalamurai);
                                        stringMap.put("New_18_TamilNadu", New_18_TamilNadu);
                                        stringMap.put("News7Tamil", News7Tamil);
                                        stringMap.put("Kalaingar", Kalaingar);
                                        stringMap.put("Jayaplus", Jayaplus);
                                        stringMap.put("newsj", newsj);
                                        stringMap.put("Makkalkural", Makkalkural);
                                        stringMap.put("Sathiyam", Sathiyam);
                                        stringMap.put("Captannews", Captannews);
                                        stringMap.put("Cauverynews", Cauverynews);
                                        Constant.newsVideoIdList.add(stringMap);
                                        // Posted once per entry inside the loop, so N entries run
                                        // displayVersionMessage() N times on the UI thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                displayVersionMessage();
                                            }
                                        });
                                    }

                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies Remote Config values into the public static fields. Keys with no value give an empty
     * string, false or 0, as getString(), getBoolean() and getLong() return for missing keys.
     */
    private void displayVersionMessage() {
        try {
            String onlineversion = mFirebaseRemoteConfig.getString(VERSION);
            // Hides the spinner before the copies, so it is hidden even if a later line throws.
            progressBar.setVisibility(View.GONE);
            Kalaingar1 = mFirebaseRemoteConfig.getString(Kalaingar);
            Velicham1 = mFirebaseRemoteConfig.getString(Velicham);
            Cauverynews1 = mFirebaseRemoteConfig.getString(Cauverynews);

            Captannews1 = mFirebaseRemoteConfig.getString(Captannews);

            Sathiyam1 = mFirebaseRemoteConfig.getString(Sathiyam);

            Lotusnews1 = mFirebaseRemoteConfig.getString(Lotusnews);

            Jayaplus1 = mFirebaseRemoteConfig.getString(Jayaplus);

            Makkalkural1 = mFirebaseRemoteConfig.getString(Makkalkural);

            Malaimurasu1 = mFirebaseRemoteConfig.getString(Malaimurasu);

            New_18_TamilNadu1 = mFirebaseRemoteConfig.getString(New_18_TamilNadu);

            News7Tamil1 = mFirebaseRemoteConfig.getString(News7Tamil);

            Puthiyathalamurai_live1 = mFirebaseRemoteConfig.getString(Puthiyathalamurai_live);

            Polimer_live1 = mFirebaseRemoteConfig.getString(Polimer_live);

            // The Thanthi_live key goes into livethanthi_tv. signStreamUrl() also writes that
            // field.
            livethanthi_tv = mFirebaseRemoteConfig.getString(Thanthi_live);

            pothigai1 = mFirebaseRemoteConfig.getString(pothigai);
            Makkal_tv = mFirebaseRemoteConfig.getString(makkal);
            Mathimugam_tv = mFirebaseRemoteConfig.getString(mathimugam);
            Sun_news = mFirebaseRemoteConfig.getString(sunnews);
            Vendhar = mFirebaseRemoteConfig.getString(vendhar);
            vasanth_TV = mFirebaseRemoteConfig.getString(vasanth);
            Raj_News = mFirebaseRemoteConfig.getString(rajnews);
            Newsj = mFirebaseRemoteConfig.getString(newsj);

            AirTamil = mFirebaseRemoteConfig.getString(airTamil);
            BigFM = mFirebaseRemoteConfig.getString(bigFM);
            FmGold = mFirebaseRemoteConfig.getString(fmGold);
            FmRainBow = mFirebaseRemoteConfig.getString(fmRainBow);
            HelloFm = mFirebaseRemoteConfig.getString(helloFm);
            Kodai = mFirebaseRemoteConfig.getString(kodai);
            RadioCity = mFirebaseRemoteConfig.getString(radioCity);
            RadioMirchi = mFirebaseRemoteConfig.getString(radioMirchi);
            Suriyan = mFirebaseRemoteConfig.getString(suriyan);
            Vividth = mFirebaseRemoteConfig.getString(vividth);
            IlayarajaHits = mFirebaseRemoteConfig.getString(ilayarajaHits);
            IlayarajaLite = mFirebaseRemoteConfig.getString(ilayarajaLite);
            IlayarajaRadio = mFirebaseRemoteConfig.getString(ilayarajaRadio);
            RajaHD = mFirebaseRemoteConfig.getString(rajaHD);
            Rahman = mFirebaseRemoteConfig.getString(rahman);
            Rahmanlite = mFirebaseRemoteConfig.getString(rahmanlite);
            RajinikanthHits = mFirebaseRemoteConfig.getString(rajinikanthHits);
            VijayHits = mFirebaseRemoteConfig.getString(vijayHits);
            AjithHits = mFirebaseRemoteConfig.getString(ajithHits);
            KamalHaasan = mFirebaseRemoteConfig.getString(kamalHaasan);
            Mohan = mFirebaseRemoteConfig.getString(mohan);
            YuvanShankarRaja = mFirebaseRemoteConfig.getString(yuvanShankarRaja);
            AnirudhRadio = mFirebaseRemoteConfig.getString(anirudhRadio);
            HarrisJayaraj = mFirebaseRemoteConfig.getString(harrisJayaraj);
            SPBRadio = mFirebaseRemoteConfig.getString(sPBRadio);
            SPBHits = mFirebaseRemoteConfig.getString(sPBHits);
            KJYesudas = mFirebaseRemoteConfig.getString(kJYesudas);
            DevaRadio = mFirebaseRemoteConfig.getString(devaRadio);
            HariharanHits = mFirebaseRemoteConfig.getString(hariharanHits);
            MSV = mFirebaseRemoteConfig.getString(msv);
            IlayarajaSuper = mFirebaseRemoteConfig.getString(ilayarajaSuper);
            Illayaman = mFirebaseRemoteConfig.getString(illayaman);
            Oli = mFirebaseRemoteConfig.getString(oli);
            Lankasri = mFirebaseRemoteConfig.getString(lankasri);
            Sakthi = mFirebaseRemoteConfig.getString(sakthi);
            Sooriyan = mFirebaseRemoteConfig.getString(sooriyan);
            Chriristian = mFirebaseRemoteConfig.getString(chiristian);
            Hindu = mFirebaseRemoteConfig.getString(hindu);
            Music = mFirebaseRemoteConfig.getString(music);
            Local = mFirebaseRemoteConfig.getString(local);
            Muslim = mFirebaseRemoteConfig.getString(muslim);
            showAdInLiveYoutube1 = mFirebaseRemoteConfig.getBoolean("showAdInLiveYoutube1");
            timeBetweenAdd = mFirebaseRemoteConfig.getLong("timeBetweenAd");


            // Replaces data with a new empty list. Nothing reads data back in this class.
            data = fill_with_data();
            // A new three-column manager replaces the one getDataFromJson() may already have set.
            layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Attaches the current horizontalAdapter. If getDataFromJson() has not created one
            // yet, the field is null and the grid shows no items.
            recyclerView.setAdapter(horizontalAdapter);
            Log.e("onlineversion", onlineversion);
            Log.d("currentversion", Thanthi_live1);

        } catch (Exception e) {
        }
    }

    // Builds the signed stream path: MD5 over secret, path, expiry and access restrictions
    private void signStreamUrl() {
        // This test compares references, not contents. Either branch builds the same sequence:
        // secret, path, "?e=", time, then the eight restriction strings. For example, with time 5
        // the directory branch gives secret + "/thanthitv/secure/?e=5" followed by those strings.
        if (directory == "") {
            hashInput = secretencryption + file + "?e=" + time
                    + allowed_countries + disallowed_countries
                    + allowed_ip + allowed_useragent
                    + allowed_metros + disallowed_metros
                    + progressive_start + progressive_end;


        } else {
            hashInput = secretencryption + directory + "?e=" + time
                    + allowed_countries + disallowed_countries
                    + allowed_ip + allowed_useragent
                    + allowed_metros + disallowed_metros
                    + progressive_start + progressive_end;
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() with no argument uses the platform default charset, so the digest depends on
        // how that charset encodes the input.
        md.update(hashInput.getBytes());
        byte byteData[] = md.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
            // example, byte 0x0a gives 10+256=266, "10a", then "0a".
            String hex = Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1);
            hexString.append(hex);
        }
        System.out.println("Digest(in hex format):: " + hexString.toString());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {

            // Builds the same hex string by another route: toHexString(0x0a) is "a", which is
            // padded to "0a". Both give 32 characters for the 16-byte MD5 digest.
            String hexStr = Integer.toHexString(0xFF & byteData[i]);
            if (hexStr.length() == 1)

                sb.append('0');

            sb.append(hexStr);

        }
        System.out.println("Digest(in hex format):: " + sb.toString());
        Log.e("digest", "" + sb.toString());
        // For example, with time 5 this gives "/secure/live/thanthitv3/playlist.m3u8?e=5&h="
        // followed by the 32 hex characters and "&bgsecuredir=1". The path here is always file,
        // even when the hash used directory.
        finalurl = file + "?e=" + time + "&h=" + sb.toString() + "&" + extra_params;
        Log.e("finalurl", finalurl);
        // signStreamUrl() and displayVersionMessage() both assign livethanthi_tv, so whichever runs
        // last decides the value.
        livethanthi_tv = url + finalurl;
        Log.e("thanthitv", livethanthi_tv);


    }

    private void LiveVideo(String URL) {

        // Made visible here and hidden only on the success path. A failed request or parse leaves
        // it showing.
        progressBar.setVisibility(View.VISIBLE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected() == true)) {
            new Thread(new Runnable() {

                public void run() {
                    try {
                        WebClient webClient = new WebClient();
                        try {
                            String data = webClient.doGetReq(URL);
                            Log.d("Home_page_Array :", data);
                            if (data != null) {
                                JSONObject jobject = new JSONObject(data);
                                Log.e("getresponse", data);

                                // getJSONArray() throws if "items" is missing, which ends in the
                                // outer catch with no activity started.
                                JSONArray itemArray = jobject.getJSONArray("items");

                                if (itemArray.length() > 0) {

                                    // Each match overwrites Constant.Stream_url, so the last item
                                    // that has id.videoId wins. For example, ids "a" then "b"
                                    // leave "b".
                                    for (int i = 0; i < itemArray.length(); i++) {

                                        JSONObject jsonObject = itemArray.getJSONObject(i);

                                        if (jsonObject.has("id")) {
                                            JSONObject idObject = jsonObject.getJSONObject("id");
                                            if (idObject.has("videoId")) {
                                                Constant.Stream_url = idObject.getString("videoId");
                                            }
                                        }
                                    }

                                    // Runs whenever "items" is non-empty, even if no item had an
                                    // id.videoId, in which case Constant.Stream_url keeps its
                                    // earlier value.
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {


                                            progressBar.setVisibility(View.GONE);
                                            Intent i = new Intent(getActivity(), LiveYoutube.class);
                                            startActivity(i);

                                        }
                                    });

                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }


    /**
     * Only records the first time the fragment becomes visible. No loading is triggered here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFragmentLoaded) {
            isFragmentLoaded = true;


        }
    }

    /**
     * Binds each tile straight from the shared Constant.newsChannelsList. The list is not copied,
     * so the shown data is whatever that list holds at bind time.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Glide is tied to the activity, so image loads follow that activity's lifecycle.
            Glide.with(getActivity()).load(Constant.newsChannelsList.get(position).get("image")).into(holder.imageView);
            holder.txtview.setText(Constant.newsChannelsList.get(position).get("name"));
            // Only the image reacts to taps; the text beside it has no listener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops any radio playback first, so the radio and the stream do not play at
                    // the same time.
                    if (RadioService.transportControls != null)
                        RadioService.transportControls.stop();
                    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if ((networkInfo != null) && (networkInfo.isConnected() == true)) {
                        // Uses the position captured when the tile was bound. If the list changes
                        // without the tile being rebound, this can name a different entry.
                        String streamUrl = Constant.newsChannelsList.get(position).get("url");
                        Constant.Stream_url = streamUrl;
                        // stopyoutube is 1 for values taken from the video-id map and 0 for m3u8
                        // URLs. Constant.Stream_url is set to streamUrl in both branches.
                        if (!streamUrl.contains("m3u8"))
                            Constant.stopyoutube = 1;
                        else {
                            Constant.stopyoutube = 0;
                            Constant.Stream_url = streamUrl;
                        }
                        // The intent carries no extras. The stream URL and the flag reach the next
                        // screen only through Constant.
                        Intent intent = new Intent(getActivity(), LiveYoutube.class);
                        startActivity(intent);
                        Log.e("youtube", String.valueOf(Constant.stopyoutube));
                        // startActivity() only queues the launch, so this is written before the
                        // new activity's onCreate() runs on the main thread.
                        Constant.position = position;
                    } else
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Also stores the size in Constant.LiveArray on every call, so that value tracks the
            // last count the RecyclerView asked for.
            Constant.LiveArray = Constant.newsChannelsList.size();
            return Constant.newsChannelsList.size();
        }

        /**
         * Looks up both views once per inflated tile. onBindViewHolder() then reuses them when it
         * recycles the tile.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtview;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.txtview);
            }
        }
    }

    /**
     * A plain holder of four values. As a non-static inner class, it can only be created through a
     * Live instance.
     */
    public class Data {
        public int imageId;

        public String txt;
        public String stream;
        public int status;

        Data(int imageId, String txt, String stream, int status) {
            this.imageId = imageId;
            this.txt = txt;
            this.stream = stream;
            this.status = status;
        }
    }
}
