// Stand-in for Crashlytics: the user identity given to crash reports is written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Sets the user identifier crash reports carry.
     */
    public static void b(String userIdentifier) {
        Log.i("Crashlytics", "user identifier: " + userIdentifier);
    }

    /**
     * Sets the user name crash reports carry.
     */
    public static void c(String userName) {
        Log.i("Crashlytics", "user name: " + userName);
    }
}
