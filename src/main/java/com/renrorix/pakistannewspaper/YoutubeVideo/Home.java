/*
 * Shows a single-column, paged list of a YouTube channel's uploaded videos, fetched from the
 * YouTube Data API playlistItems endpoint, with a banner ad in the view's banner container. The
 * first time the fragment becomes visible, loadFirstPage clears the shared list and page token and
 * fetches up to 20 items on a worker thread. Binding the last row then starts loadNextPage, which
 * appends the following 20 items until the API stops returning a next-page token. Both loaders
 * turn each item into a map of strings and post the finished page to the UI thread, where it joins
 * Constant.Home and the adapter is refreshed. The list, page token, stop flag and tapped position
 * all live in static fields of Constant, so they are shared with every other user of that class.
 * Tapping a thumbnail or title opens YoutubePlayer with that video's id and title.
 */
package com.renrorix.pakistannewspaper.YoutubeVideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrorix.pakistannewspaper.Constant;
import com.renrorix.pakistannewspaper.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager,layoutManager1,layoutManager2;
    /**
     * adapter holds the video adapter once onCreateView has run; both loaders notify it after
     * adding a page to Constant.Home.
     */
    RecyclerView.Adapter  adapter,adapter1,adapter2;
    AdView adView;
    
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Becomes true once the first visible load has started and is set back to false when that load
     * fails. While it is true, onCreateView keeps the current page token and stop flag.
     */
    private boolean isFragmentLoaded = false;
    /**
     * Volatile because the worker thread clears it in a finally block while onBindViewHolder reads
     * and sets it on the UI thread. It is true from the bind that starts loadNextPage until that
     * thread finishes.
     */
    private volatile boolean isPageLoading = false;
    ProgressDialog progress;
    /**
     * The fragment-level spinner that is shown while the first page loads; loadFirstPage and
     * loadFailed hide it.
     */
    ProgressBar progressBar;
    
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        
        View view=inflater.inflate(R.layout.home,container,false);
        // Reset so a new instance of this screen can page again after an earlier one reached the
        // last page; a new view of this one goes on from the rows it keeps.
        if (!isFragmentLoaded) Constant.stoppagenation=0;
        recyclerView=view.findViewById(R.id.recycler_view);
        // A new banner is built for each created view and is released again in onDestroyView.
        adView = new AdView(getActivity(), Constant.facebook_banner, AdSize.BANNER_HEIGHT_50);

        // The flag is set on the host activity's window, so it stays in effect for that whole
        // window, not only while this fragment is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        System.gc();
        // Sets the StrictMode thread policy for the calling UI thread to permit everything, so
        // disk or network work on that thread is not reported or stopped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        LinearLayout adContainer = view.findViewById(R.id.banner_container);
        adContainer.addView(adView);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // The same fixed "Recent" event, with identical parameters, is logged each time a view is
        // created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Recent");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Recent");
        bundle.putString(FirebaseAnalytics.Param.VALUE, "Recent");
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"Recent");
        firebaseAnalytics.logEvent("Recent", bundle);

        // Together with the reset of the stop flag above, this lets a fresh instance start from an
        // empty token; loadFirstPage clears the token again in any case.
        if (!isFragmentLoaded) Constant.Homepagetoken="";
        progressBar=view.findViewById(R.id.progress);
        // Tints the indeterminate spinner with the app's progress colour; onBindViewHolder applies
        // the same tint to each row's spinner.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);

        // Every callback is empty, so a failed or loaded ad changes nothing else on the screen.
        adView.setAdListener(new AdListener(){
            @Override
            public void onError(Ad ad, AdError error) {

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
        adView.loadAd();

        // Span count 1 gives a single-column vertical list.
        layoutManager=new GridLayoutManager(getActivity(),1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads Constant.Home directly, so any rows already in that shared list show
        // at once, before any fetch finishes.
        adapter=new video();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed here before the view goes, because a new AdView is created for
        // each view in onCreateView.
        adView.destroy();
        super.onDestroyView();
    }


    /**
     * Returns a copy of str with the char at position replaced; the original string is left as it
     * is. For example, "UCabc" with position 1 and 'U' gives "UUabc", which is how both loaders
     * derive the uploads playlist id from Constant.Channel_id. A string shorter than position + 1
     * throws ArrayIndexOutOfBoundsException.
     */
    public String changeCharInPosition(int position, char ch, String str){
        char[] charArray = str.toCharArray();
        charArray[position] = ch;
        return new String(charArray);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first page the first time this fragment instance becomes visible; later
        // visibility changes refetch only after that load failed.
        if (isVisibleToUser && !isFragmentLoaded){
            loadFirstPage();
            // This is set just after the worker thread starts. The failure paths of loadFirstPage
            // set it back to false from that thread.
            isFragmentLoaded = true;
        }
    }

    /**
     * Fetches the page named by Constant.Homepagetoken on a new thread and appends its rows to
     * Constant.Home. The bar parameter is the spinner of the row that triggered the fetch; it
     * hides the field of the same name inside this method. It is hidden on success or failure, and
     * the finally block lets the next last-row bind page again.
     */
    private void loadNextPage(ProgressBar progressBar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The playlist id is rebuilt on each call from the current channel id.
                    final String uploadsPlaylistId=changeCharInPosition(1, 'U', Constant.Channel_id);
                    Log.e("New channel id",Constant.Channel_id);
                    WebClient client = new WebClient();
                    try {
                        // The request asks for at most 20 items with the snippet and id parts,
                        // using the key and the current page token from Constant. A null response
                        // skips all parsing, so nothing is added and the spinner stays as it was.
                        String getResponse = client.doGetReq("https://www.googleapis.com/youtube/v3/playlistItems?key=" + Constant.developer_key + "&playlistId=" + uploadsPlaylistId + "&part=snippet,id&order=date&maxResults=20&pageToken="+Constant.Homepagetoken);
                        Log.d("Home_page", getResponse);
                        if (getResponse != null) {
                            JSONObject obj = new JSONObject(getResponse);
                            // The token and the stop flag are updated on this worker thread before
                            // the rows reach the UI thread. Once stoppagenation is 1, no later
                            // bind of the last row starts another fetch.
                            if(obj.has("nextPageToken")) {
                                Constant.Homepagetoken =obj.getString("nextPageToken");
                                Log.e("pagenation",Constant.Homepagetoken);
                            } else {
                                Constant.stoppagenation=1;
                            }

                            // If the response has no "items" array, getJSONArray throws; the outer
                            // catch then reports the failure.
                            JSONArray items = obj.getJSONArray("items");
                            if (items.length() > 0) {
                                // Missing fields keep the value of the previous item
                                String id = "";
                                String img = "";
                                String publishAt = "";
                                final ArrayList<HashMap<String,String>> page = new ArrayList<>();
                                // Each item becomes one row in page. For example, if the second
                                // item lacks publishedAt, its row repeats the first item's date.
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    JSONObject snippet = item.has("snippet") ? item.getJSONObject("snippet") : null;
                                    // A missing snippet, resourceId, thumbnails or medium object
                                    // leaves a null that throws on the next call; the outer catch
                                    // then drops that page.
                                    JSONObject resourceId = snippet.has("resourceId") ? snippet.getJSONObject("resourceId") : null;
                                    if (resourceId.has("videoId")) id = resourceId.getString("videoId");
                                    if (snippet.has("publishedAt")) publishAt = snippet.getString("publishedAt");
                                    String title = snippet.has("title") ? snippet.getString("title") : "";
                                    JSONObject thumbnail = snippet.has("thumbnails") ? snippet.getJSONObject("thumbnails") : null;
                                    JSONObject thum = thumbnail.has("medium") ? thumbnail.getJSONObject("medium") : null;
                                    if (thum.has("url")) img = thum.getString("url");
                                    // The adapter reads the id, title, image and date keys of each
                                    // row; "ad" is set to "0" for every row built here.
                                    HashMap<String,String> row=new HashMap<>();
                                    row.put("id",id);
                                    row.put("title",title);
                                    row.put("image",img);
                                    row.put("ad","0");
                                    row.put("date",publishAt);
                                    Log.e("welcome",img);
                                    page.add(row);
                                }
                                // Views and the list they show may only be touched on the UI
                                // thread, so the page and the list refresh are posted back from
                                // the worker thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are appended in API order after the existing ones.
                                        // The full refresh that follows the single-item notice
                                        // rebinds every row, including the whole new page.
                                        Constant.Home.addAll(page);
                                        progressBar.setVisibility(View.GONE);
                                        adapter.notifyItemInserted(Constant.Home.size() - 1);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }else {
                                // With an empty items array only the spinner is hidden and nothing
                                // is added. If a next-page token came back, a later last-row bind
                                // can still page on.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressBar!=null)progressBar.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadFailed(progressBar);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed(progressBar);
                } finally {
                    // Runs after success and failure alike, so a failed page does not block later
                    // paging.
                    isPageLoading = false;
                }

            }
        }).start();
    }

    /**
     * Runs its first steps on the calling thread. It shows the fragment spinner and empties the
     * shared list and token, then fetches the newest page on a worker thread. The stop flag is not
     * reset here; onCreateView resets it for a new instance.
     */
    private void loadFirstPage() {

        if (progressBar!=null)progressBar.setVisibility(View.VISIBLE);
        Constant.Home.clear();
        Constant.Homepagetoken="";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String uploadsPlaylistId=changeCharInPosition(1, 'U', Constant.Channel_id);
                    Log.e("New channel id",Constant.Channel_id);
                    Log.e("Homepagetoken",Constant.Homepagetoken);
                    WebClient client = new WebClient();
                    try {
                        // With the token just cleared, this asks for the newest 20 uploads.
                        // Parsing then follows the same field rules as loadNextPage.
                        String getResponse = client.doGetReq("https://www.googleapis.com/youtube/v3/playlistItems?key=" + Constant.developer_key + "&playlistId=" + uploadsPlaylistId + "&part=snippet,id&order=date&maxResults=20&pageToken="+Constant.Homepagetoken);
                        Log.d("Pagination1 :", getResponse);
                        if (getResponse != null) {
                            JSONObject obj = new JSONObject(getResponse);
                            Log.e("getresponse",getResponse);
                            if(obj.has("nextPageToken")) {
                                Constant.Homepagetoken =obj.getString("nextPageToken");
                                Log.e("pagenation",Constant.Homepagetoken);
                            } else {
                                Constant.stoppagenation=1;
                            }
                            JSONArray items = obj.getJSONArray("items");
                            if (items.length() > 0) {
                                // Missing fields keep the value of the previous item
                                String id = "";
                                String img = "";
                                String publishAt = "";
                                final ArrayList<HashMap<String,String>> page = new ArrayList<>();
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    JSONObject snippet = item.has("snippet") ? item.getJSONObject("snippet") : null;
                                    JSONObject resourceId = snippet.has("resourceId") ? snippet.getJSONObject("resourceId") : null;
                                    if (resourceId.has("videoId")) id = resourceId.getString("videoId");
                                    if (snippet.has("publishedAt")) publishAt = snippet.getString("publishedAt");
                                    String title = snippet.has("title") ? snippet.getString("title") : "";
                                    JSONObject thumbnail = snippet.has("thumbnails") ? snippet.getJSONObject("thumbnails") : null;
                                    JSONObject thum = thumbnail.has("medium") ? thumbnail.getJSONObject("medium") : null;
                                    if (thum.has("url")) img = thum.getString("url");
                                    HashMap<String,String> row=new HashMap<>();
                                    row.put("id",id);
                                    row.put("title",title);
                                    row.put("image",img);
                                    row.put("ad","0");
                                    row.put("date",publishAt);
                                    Log.e("welcome",img);
                                    page.add(row);
                                }
                                // The null checks cover the spinner and adapter fields as they
                                // stand when this runnable runs on the UI thread, after the fetch.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Constant.Home.addAll(page);
                                        if (progressBar!=null)progressBar.setVisibility(View.GONE);
                                        if (adapter!=null)adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the flag makes the next call of setUserVisibleHint(true) start
                        // loadFirstPage again.
                        isFragmentLoaded = false;
                        loadFailed(progressBar);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isFragmentLoaded = false;
                    loadFailed(progressBar);
                }

            }
        }).start();
    }

    /**
     * Hides the bar and tells the user that a page of videos could not be loaded. A failed first
     * page is asked for again the next time this screen becomes visible.
     */
    private void loadFailed(final ProgressBar bar) {
        // Read once on the worker thread; when the fragment has no activity, no message is shown
        // and the bar stays as it is.
        final Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bar!=null)bar.setVisibility(View.GONE);
                Toast.makeText(activity, "Could not load the videos", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads straight from Constant.Home, so the row count and contents follow whatever pages have
     * been added to that shared list.
     */
    class video extends RecyclerView.Adapter<video.ViewHolder> {
        /**
         * Holds no state of its own; every count and row comes from Constant.Home.
         */
        public video() {
        }

        @NonNull

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item,parent,false);
            // viewType is passed to the holder, but the holder's constructor does not read it.
            return new ViewHolder(view,viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
                // Binding the last row while stoppagenation is not 1 starts a fetch of the next 20
                // items, so scrolling to the end drives paging; a bind while that fetch is under
                // way starts no other.
                if ((Constant.Home.size() - 1 == position) && (Constant.stoppagenation!=1) && !isPageLoading) {
                    isPageLoading = true;
                    holder.progressBar.setVisibility(View.VISIBLE);
                    Log.d("", "Calling pagination ");
                    // Hands the row's own spinner to the loader, which hides it once the page
                    // arrives or the fetch fails.
                    loadNextPage(holder.progressBar);
                }
            // Glide shows the waterfall drawable until the row's medium thumbnail has loaded.
            Glide.with(getActivity()).load(Constant.Home.get(position).get("image")).placeholder(R.drawable.waterfall).into(holder.imageView);
                holder.textView.setText(Constant.Home.get(position).get("title"));

                // The pattern expects milliseconds and a literal Z and is read as GMT. A stored
                // date that does not match, including an empty one, makes parse throw, so the
                // catch keeps 0 and the relative text is measured from that zero time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                long timeInMilliseconds = 0;
                try {
                    timeInMilliseconds = dateFormat.parse(Constant.Home.get(position).get("date")).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The elapsed time is shown at minute resolution or coarser; a video published
                // five minutes before now reads as "5 minutes ago".
                CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(
                        timeInMilliseconds,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS);
                // Assign the converted date text to TextView
                holder.date_text.setText(timeAgo);

                // Each listener captures the position from this bind. The tap records that index
                // in Constant.position before opening the player with that row's id and title.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constant.position=position;
                        Intent mIntent = new Intent(getActivity(), YoutubePlayer.class);
                        mIntent.putExtra("id", Constant.Home.get(position).get("id"));
                        mIntent.putExtra("title", Constant.Home.get(position).get("title"));
                        startActivity(mIntent);
                    }
                });
                // Tapping the title does exactly what tapping the thumbnail does.
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constant.position=position;
                        Intent mIntent = new Intent(getActivity(), YoutubePlayer.class);
                        mIntent.putExtra("id", Constant.Home.get(position).get("id"));
                        mIntent.putExtra("title", Constant.Home.get(position).get("title"));
                        startActivity(mIntent);
                    }
                });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as the UI thread adds a
            // page or loadFirstPage clears it.
            return Constant.Home.size();
        }

        /**
         * Looks up the row's views once per holder so that each later bind reuses them.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView imageView;
            TextView textView;
            LinearLayout adContainer;
            TextView date_text;
            ProgressBar progressBar;
            private ViewHolder(View itemView, int viewType) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.text_view);
                adContainer = itemView.findViewById(R.id.banner_container);
                date_text=itemView.findViewById(R.id.date_text);
                progressBar=itemView.findViewById(R.id.progress);


            }
        }
    }
    public static void getDayFromDateString(String dateStamp, String dateFormatString) {
    }


}
