/*
 * Checks the ConversionUtils calls that turn a server answer into a JSON array string, where rows
 * are joined by ";" and values by ",". Each test feeds a small answer and parses the result with
 * org.json. It checks that each row becomes one object whose keys are that call's field names,
 * taken in column order. It also checks that blank rows are skipped, extra values are dropped and
 * short rows throw.
 */
package com.melmevia.tsrcthyderabad.utils;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class ConversionUtilsTest {
    private static final ConversionUtils.Companion C = ConversionUtils.Companion;

    @Test
    public void eachCallNamesTheValuesOfEveryRowInOrder() throws Exception {
        // The key is both the expected field list and the message on a length failure;
        // LinkedHashMap runs the calls in the order written.
        Map<String, Function<String, String>> calls = new LinkedHashMap<>();
        calls.put("route_name,source,destination", C::liveroutes);
        calls.put("stop_unique_id,stop_lat,stop_lng,stop_name,route_id", C::routestops);
        calls.put("bus_no,route_id,destination,eta,bus_id,stop_lat,stop_lng,source", C::stopbuses);
        calls.put("bus_no,source,eta_status,s_no,time,stop_lat,stop_lng", C::singlebus);
        calls.put("stop_id,stop_name,lat,lng", C::stopsNearMe);
        calls.put("stop_name,unk", C::allStops);
        calls.put("bus_no,route_id,destination,sTA,Stop_id,present_lat,present_lng,source", C::busesComingToStop);
        calls.put("time,route_no,bus_type", C::timeSchedule);
        for (Map.Entry<String, Function<String, String>> call : calls.entrySet()) {
            String[] names = call.getKey().split(",");
            StringBuilder rows = new StringBuilder();
            for (int row = 0; row < 2; row++) {
                rows.append(row == 0 ? "" : ";");
                for (int i = 0; i < names.length; i++) {
                    // Every value is unique, so a field read from the wrong column fails: two
                    // names give "r0v0,r0v1;r1v0,r1v1".
                    rows.append(i == 0 ? "" : ",").append("r").append(row).append("v").append(i);
                }
            }
            JSONArray json = new JSONArray(call.getValue().apply(rows.toString()));
            assertEquals(call.getKey(), 2, json.length());
            for (int i = 0; i < names.length; i++) {
                // Only row 1 is checked, so a converter that reused row 0 would fail here.
                assertEquals("r1v" + i, json.getJSONObject(1).getString(names[i]));
            }
        }
    }

    @Test
    public void routeDirectionsSplitsSourceAndDestinationOnUppercaseTo() throws Exception {
        // Spaces around " TO " do not end up in the values: "Secunderabad", not "Secunderabad ".
        JSONObject direction = new JSONArray(C.routedirections("101,Secunderabad TO Koti")).getJSONObject(0);
        assertEquals("101", direction.getString("route_direction_id"));
        assertEquals("Secunderabad", direction.getString("source"));
        assertEquals("Koti", direction.getString("destination"));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void aRowWithFewerValuesThanNamesThrows() {
        // A lowercase "to" is not split, so the row has two values for three names.
        C.routedirections("101,Secunderabad to Koti");
    }

    @Test
    public void blankRowsAreSkipped() throws Exception {
        // An empty answer gives exactly "[]", and the trailing ";" below adds no second object.
        assertEquals("[]", C.stopbuses(""));
        assertEquals(1, new JSONArray(C.stopsNearMe("S1,Paradise,17.44,78.48;")).length());
    }

    @Test
    public void extraValuesAreDropped() throws Exception {
        // Three values for the two names stop_name and unk leave an object with two keys.
        JSONObject stop = new JSONArray(C.allStops("Paradise,1,extra")).getJSONObject(0);
        assertEquals(2, stop.length());
    }
}
