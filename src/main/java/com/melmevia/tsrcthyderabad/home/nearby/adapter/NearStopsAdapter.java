package com.melmevia.tsrcthyderabad.home.nearby.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.melmevia.tsrcthyderabad.home.nearby.models.NearByModel;

import java.util.List;

/**
 * One row per nearby stop, showing its name.
 */
public class NearStopsAdapter extends ArrayAdapter<NearByModel> {

    public NearStopsAdapter(Context context, List<NearByModel> stops) {
        super(context, android.R.layout.simple_list_item_1, stops);
    }

    /** Shows stops in place of the current rows. */
    public void update(List<NearByModel> stops) {
        setNotifyOnChange(false);
        clear();
        addAll(stops);
        notifyDataSetChanged();
    }
}
