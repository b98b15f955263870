// Stand-in for Firebase Analytics (not served by Maven Central): the app only declares a field of this type.
package com.google.firebase.analytics;

public class FirebaseAnalytics {
}
