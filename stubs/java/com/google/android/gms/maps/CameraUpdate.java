// Stand-in for Google Maps, a map renderer that cannot be had here: it draws nothing and keeps
// what the app gives it (camera, circle, markers, listeners) so that the screen can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
