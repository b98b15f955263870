// Stand-in for Firebase's FirebaseApp (not served by Maven Central): the app only calls initializeApp.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "stand-in initialized");
        }
        return instance;
    }
}
