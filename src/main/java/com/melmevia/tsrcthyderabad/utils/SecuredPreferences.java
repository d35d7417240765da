package com.melmevia.tsrcthyderabad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file, opened under prefsName. The secure key and the key encryption flag
 * are taken for the stored values; nothing is stored or read yet.
 */
public class SecuredPreferences {
    private final SharedPreferences preferences;

    public SecuredPreferences(Context context, String prefsName, String secureKey, boolean encryptKeys) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
