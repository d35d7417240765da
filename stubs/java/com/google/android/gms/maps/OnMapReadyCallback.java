// Stand-in for Google Maps, a map renderer that cannot be had here: it draws nothing and keeps
// what the app gives it (camera, circle, markers, listeners) so that the screen can be read.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
