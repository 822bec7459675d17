// Stand-in for Firebase's app, which is not served here: holds the application context that the
// Remote Config replacement reads its defaults through.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context applicationContext;

    /**
     * Returns nothing here, while Firebase's initializeApp returns the FirebaseApp it sets up.
     */
    public static void initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return applicationContext;
    }
}
