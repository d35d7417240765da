/*
 * Logs screen opens to Firebase Analytics as a SELECT_CONTENT event whose item id and item name
 * are the given strings.
 */
package com.melmevia.tsrcthyderabad.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {
    /** Logs that the screen named name (id) was opened. */
    public static void sendToFA(Context context, String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        // The app-wide analytics instance is fetched on every call.
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
