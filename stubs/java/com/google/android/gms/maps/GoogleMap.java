// Stand-in for Google Maps, a map renderer that cannot be had here: it draws nothing and keeps
// what the app gives it (camera, circle, markers, listeners) so that the screen can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private Circle circle;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    GoogleMap() {
    }

    public void setMapType(int type) {
    }

    /** Returns false when the style is not a JSON array, as the real map does on a parse failure. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            new JSONArray(style.json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Circle addCircle(CircleOptions options) {
        circle = new Circle(options);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Read-back for the stand-in: the markers added so far. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** Read-back for the stand-in: where the camera was last moved. */
    public CameraUpdate getCamera() {
        return camera;
    }

    /** Read-back for the stand-in: the circle added last. */
    public Circle getCircle() {
        return circle;
    }

    /** Read-back for the stand-in: a tap on a marker's info window, as a user would make it. */
    public void clickInfoWindow(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
        infoWindowClickListener.onInfoWindowClick(marker);
    }
}
