package com.melmevia.tsrcthyderabad.home.nearby.models;

/**
 * One stop near the user, as ConversionUtils.stopsNearMe names its fields. Its name is what the
 * list row shows.
 */
public class NearByModel {
    private String stop_id;
    private String stop_name;
    private String lat;
    private String lng;

    public String getStop_id() {
        return stop_id;
    }

    public String getStop_name() {
        return stop_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return stop_name;
    }
}
