/*
 * Declares one callback that receives a list of nearby stops.
 */
package com.melmevia.tsrcthyderabad.home.nearby.fragments;

import com.melmevia.tsrcthyderabad.home.nearby.models.NearByModel;

import java.util.List;

public interface StopsActivityViews {
    void displayNearStops(List<NearByModel> nearByModels);
}
