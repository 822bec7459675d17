// Stand-in for Firebase Remote Config, which is not served here: a small working replacement of
// the service. Its server is a JSON file of published values, key to value, named by the system
// property "firebase.remoteconfig.published"; fetch() reads that file, and fails when the property
// is unset or the file can't be read or parsed.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String PUBLISHED_VALUES_PROPERTY = "firebase.remoteconfig.published";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor NETWORK = Executors.newSingleThreadExecutor();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings configSettings =
            new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Reads a defaultsMap resource: entries of a key and then its value.
     */
    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = FirebaseApp.getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
    }

    /**
     * Fetches the published values in the background; they take effect on activateFetched().
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.call(NETWORK, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String path = System.getProperty(PUBLISHED_VALUES_PROPERTY);
                if (path == null) {
                    throw new IOException("No Remote Config server is set");
                }
                JSONObject published = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = published.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, published.getString(key));
                }
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = values;
                }
                return null;
            }
        });
    }

    /**
     * Makes the last fetched values the active ones, over the defaults; false when nothing was
     * fetched since the last activation.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * Only "true", in any case, gives true here; Firebase also accepts values such as "1" or
     * "yes".
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
