package com.melmevia.tsrcthyderabad.home.routedirections.routestops.model;

/**
 * One stop of a route direction, with the fields of ConversionUtils.routestops that the list
 * shows and passes on. Its name is what the list row shows.
 */
public class RouteStopsModel {
    private String stop_unique_id;
    private String stop_name;
    private String route_id;

    public String getStop_unique_id() {
        return stop_unique_id;
    }

    public String getStop_name() {
        return stop_name;
    }

    public String getRoute_id() {
        return route_id;
    }

    @Override
    public String toString() {
        return stop_name;
    }
}
