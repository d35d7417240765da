package com.melmevia.tsrcthyderabad.home.routedirections.model;

/**
 * One direction of a route, as ConversionUtils.routedirections names its fields.
 */
public class RouteDirectionsModel {
    private String route_direction_id;
    private String source;
    private String destination;

    public String getRoute_direction_id() {
        return route_direction_id;
    }

    public String getSource() {
        return source;
    }

    public String getDesitnation() {
        return destination;
    }
}
