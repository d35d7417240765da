/*
 * Gson sets these private fields by reflection, matching JSON keys to field names exactly, so
 * renaming a field loses its value without any error.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist.models;

/**
 * One live bus, as ConversionUtils.stopbuses names its fields.
 */
public class RouteStopBusesModel {
    private String bus_no;
    private String route_id;
    private String destination;
    private String eta;
    private String bus_id;
    private String stop_lat;
    private String stop_lng;
    private String source;

    public String getBus_no() {
        return bus_no;
    }

    public String getDestination() {
        return destination;
    }

    public String getEta() {
        return eta;
    }

    public String getBus_id() {
        return bus_id;
    }

    public String getSource() {
        return source;
    }
}
