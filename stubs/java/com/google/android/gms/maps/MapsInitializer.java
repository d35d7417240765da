// Stand-in for Google Maps, a map renderer that cannot be had here: it draws nothing and keeps
// what the app gives it (camera, circle, markers, listeners) so that the screen can be read.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
