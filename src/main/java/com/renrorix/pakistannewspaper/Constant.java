/*
 * Holds the app's shared state in static fields that last as long as the process: placeholder
 * settings, the Live grid's channels, the Recent page's rows with its next-page token and
 * last-page flag, and what LiveYoutube plays. RunningApp clears the two lists before each start to
 * act like a new process.
 */
package com.renrorix.pakistannewspaper;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {
    /**
     * Placeholder settings: the Facebook banner placement, the YouTube Data API key and the
     * channel whose uploads the Recent page lists.
     */
    public static String facebook_banner = "YOUR_PLACEMENT_ID";
    public static String developer_key = "YOUR_API_KEY";
    public static String Channel_id = "UCq9aLc3bXk2n7RtYw4ZsH1g";

    public static String Stream_url = "";
    public static String livetv_url = "";
    public static String videoid_url = "";
    public static String Homepagetoken = "";
    /**
     * 1 makes LiveYoutube treat Stream_url as a YouTube video id; any other value plays it as a
     * stream URL.
     */
    public static int stopyoutube = 0;
    public static int position = 0;
    public static int LiveArray = 0;
    public static int stoppagenation = 0;
    public static ArrayList<HashMap<String, String>> newsChannelsList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> newsVideoIdList = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> Home = new ArrayList<>();
}
