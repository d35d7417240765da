package com.melmevia.tsrcthyderabad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.roger.catloadinglibrary.CatLoadingView;

/**
 * Request paths of the bus server, filled with String.format. HttpUtil puts them after the
 * server's address, which the system property "tsrct.server" sets (default: the stub server on
 * this machine).
 */
public class Constants {
    public static final String SERVER_PROPERTY = "tsrct.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080";

    /** lat, lng, date */
    public static final String HYD_GET_STOPS_NEAR_ME = "/stops/near?lat=%s&lng=%s&date=%s";
    /** route name */
    public static final String HYD_GET_ROUTE_DIRECTIONS = "/route/directions?route=%s";
    /** route direction id */
    public static final String HYD_GET_ROUTE_STOPS = "/route/stops?route_id=%s";
    /** stop name */
    public static final String HYD_GET_BUSES_TO_STOP_BY_NAME = "/stop/buses?stop=%s";
    /** route direction id, stop id */
    public static final String HYD_GET_ROUTE_STOPS_BUSES = "/route/stop/buses?route_id=%s&stop_id=%s";
    /** source, destination */
    public static final String HYD_GET_BUSES_FROM_TO = "/buses/from_to?source=%s&destination=%s";
    /** bus id */
    public static final String HYD_GET_SINGLE_BUS = "/bus/stops?bus_id=%s";

    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** Draws the drawable into a bitmap for a map marker's icon. */
    public static BitmapDescriptor getMapMarker(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static CatLoadingView getCatLoading() {
        return new CatLoadingView();
    }
}
