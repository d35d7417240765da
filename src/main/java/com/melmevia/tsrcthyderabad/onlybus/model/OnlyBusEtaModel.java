package com.melmevia.tsrcthyderabad.onlybus.model;

/**
 * One stop of a single bus, as ConversionUtils.singlebus names its fields.
 */
public class OnlyBusEtaModel {
    private String bus_no;
    private String source;
    private String eta_status;
    private String s_no;
    private String time;
    private String stop_lat;
    private String stop_lng;

    public String getSource() {
        return source;
    }

    public String getEta_status() {
        return eta_status;
    }

    public String getTime() {
        return time;
    }
}
