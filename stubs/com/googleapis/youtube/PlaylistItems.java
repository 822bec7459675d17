// Stand-in for the YouTube Data API v3, which can't be reached here: a small working replacement of
// its playlistItems call. route(dataFile) sends https://www.googleapis.com to it for the rest of the
// JVM (URL.setURLStreamHandlerFactory, installed once per JVM); any other https host fails as
// unreachable. The data file maps each playlist id to its videos, newest first, each with videoId,
// title, publishedAt and thumbnail (the url of its medium thumbnail).
package com.googleapis.youtube;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PlaylistItems {
    private static final String HOST = "www.googleapis.com";
    private static final String DATA_PROPERTY = "youtube.playlistitems.data";

    public static synchronized void route(String dataFile) {
        if (System.getProperty(DATA_PROPERTY) == null) {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new Handler() : null;
                }
            });
        }
        System.setProperty(DATA_PROPERTY, dataFile);
    }

    private static class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (!HOST.equals(url.getHost())) {
                throw new UnknownHostException(url.getHost());
            }
            return new Connection(url);
        }
    }

    private static class Connection extends HttpURLConnection {
        private byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            connected = true;
            Map<String, String> query = new HashMap<>();
            if (url.getQuery() != null) {
                // Only playlistId, pageToken and maxResults are read. Other parameters, such as
                // part and key, are ignored, whereas the real API rejects a request that lacks
                // part or an API key.
                for (String pair : url.getQuery().split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }
            try {
                String data = new String(Files.readAllBytes(Paths.get(System.getProperty(DATA_PROPERTY))), "UTF-8");
                JSONArray videos = new JSONObject(data).optJSONArray(String.valueOf(query.get("playlistId")));
                if (!"/youtube/v3/playlistItems".equals(url.getPath()) || videos == null) {
                    responseCode = HTTP_NOT_FOUND;
                    return;
                }
                String pageToken = query.get("pageToken");
                // Page tokens here are plain start indexes: a token of "5" resumes at the sixth
                // video. The real API issues opaque tokens instead.
                int start = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
                // No upper limit is applied to maxResults here, unlike the real API, which accepts
                // only 0 to 50.
                int end = Math.min(videos.length(), start + Integer.parseInt(query.containsKey("maxResults") ? query.get("maxResults") : "5"));
                JSONArray items = new JSONArray();
                for (int i = start; i < end; i++) {
                    JSONObject video = videos.getJSONObject(i);
                    items.put(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", new JSONObject()
                            .put("publishedAt", video.getString("publishedAt"))
                            .put("title", video.getString("title"))
                            .put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", video.getString("thumbnail"))))
                            .put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("videoId")))));
                }
                // The response has only kind, items and nextPageToken. The real API also sends
                // fields such as etag and pageInfo.
                JSONObject answer = new JSONObject().put("kind", "youtube#playlistItemListResponse").put("items", items);
                if (end < videos.length()) {
                    answer.put("nextPageToken", String.valueOf(end));
                }
                responseCode = HTTP_OK;
                body = answer.toString().getBytes("UTF-8");
            } catch (JSONException e) {
                throw new IOException("Unreadable playlist data", e);
            }
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (responseCode != HTTP_OK) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
