// Stand-in for Firebase Crashlytics (not served by Maven Central): logs through android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Writes messages and exceptions to Logcat only after collection is enabled, instead of reporting
 * them to Crashlytics servers.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean enabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (enabled) Log.w(TAG, "recorded exception", throwable);
    }
}
