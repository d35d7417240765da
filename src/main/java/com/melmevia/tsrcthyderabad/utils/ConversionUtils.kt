/*
 * Converts delimited text from various transit responses into JSON array strings. Each public
 * function only chooses the ordered field names for one kind of record and passes them with the
 * data to convertToJSONString, which splits the text into rows and columns and keys each column by
 * its position. The order of names in a mapping must match the column order of the incoming text.
 */
package com.melmevia.tsrcthyderabad.utils

import org.json.JSONArray
import org.json.JSONObject

class ConversionUtils {

    companion object {
        fun liveroutes(data: String) : String {
            val mapping = "route_name,source,destination"
            return convertToJSONString(mapping, data)
        }

        fun routedirections(data: String) : String {
            // Turns a value like "12,A TO B" into "12,A,B" so it fills the three mapping names;
            // the match is case-sensitive and needs a space on each side.
            val mData = data.replace(" TO ", ",")
            val mMapping = "route_direction_id,source,destination"
            return convertToJSONString(mMapping, mData)
        }

        fun routestops(data: String) : String {
            val mMapping = "stop_unique_id,stop_lat,stop_lng,stop_name,route_id"
            return convertToJSONString(mMapping, data)
        }

        fun stopbuses(data: String) : String {
            val mMapping = "bus_no,route_id,destination,eta,bus_id,stop_lat,stop_lng,source"
            return convertToJSONString(mMapping, data)
        }

        fun singlebus(data: String) : String {
            val mMapping = "bus_no,source,eta_status,s_no,time,stop_lat,stop_lng"
            return convertToJSONString(mMapping, data)
        }

        fun stopsNearMe(data: String) : String {
            val mMapping = "stop_id,stop_name,lat,lng"
            return convertToJSONString(mMapping, data)
        }

        fun allStops(data: String) : String {
            val mMapping = "stop_name,unk"
            return convertToJSONString(mMapping, data)
        }

        fun busesComingToStop(data: String) : String {
            val mMapping = "bus_no,route_id,destination,sTA,Stop_id,present_lat,present_lng,source"
            return convertToJSONString(mMapping, data)
        }

        fun  timeSchedule(data: String) : String {
            val mMapping = "time,route_no,bus_type"
            return  convertToJSONString(mMapping, data)
        }

        // Turns ';'-separated rows of ','-separated values into a JSON array of objects keyed by the mapping names
        private fun convertToJSONString(mapping: String, data: String): String {
            // Values are not quoted, so a value containing ',' or ';' shifts or splits fields.
            // Blank rows, as from empty input or a trailing ';', are skipped.
            val mDataSeparated = data.split(";").filter { it.isNotBlank() }
            val mToSplitForJson = mapping.split(",")
            var mJSONArray = JSONArray()
            mDataSeparated.forEach {
                // Splitting keeps empty columns between commas, so "a,,b" yields three values.
                val tempData = it.split(",")
                val outerMostJSON = JSONObject()
                var count = 0
                // Columns are matched by position: a row with fewer columns than names throws
                // IndexOutOfBoundsException, and extra columns are ignored.
                mToSplitForJson.forEach {
                    // Every value is stored as a string, e.g. allStops on "X,Y" gives
                    // {"stop_name":"X","unk":"Y"}.
                    outerMostJSON.put(it, tempData[count])
                    count++
                }
                mJSONArray.put(outerMostJSON)
            }
            // An input with no non-blank rows returns "[]".
            return mJSONArray.toString()
        }

    }
}
