/*
 * Fills a ListView from a list of live buses, keeping one holder per row view so that recycled
 * rows skip the view lookups. updateData swaps in a new list and redraws.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.stopbuseslist.models.RouteStopBusesModel;

import java.util.List;

/**
 * Live buses, a row each with the bus number, its destination and its arrival. name is the stop,
 * route or trip that they are listed for, which the screen's title already shows.
 */
public class RouteStopBusesAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount, getItem and getView all read it directly.
     */
    private List<RouteStopBusesModel> buses;
    private LayoutInflater inflater;

    public RouteStopBusesAdapter(Context context, List<RouteStopBusesModel> buses, String name) {
        this.buses = buses;
        // The inflater is taken once, from the context the adapter was made with.
        inflater = LayoutInflater.from(context);
    }

    /** Shows buses in place of the current rows. */
    public void updateData(List<RouteStopBusesModel> buses) {
        // The caller's list itself is kept and not copied, so later changes to it show on the next
        // redraw.
        this.buses = buses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buses.size();
    }

    @Override
    public Object getItem(int position) {
        return buses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a bus when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so no views are looked up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.stop_bus_list_item, parent, false);
            holder = new ViewHolder(convertView);
            // The tag is what lets a later getView reuse this holder.
            convertView.setTag(holder);
        }
        RouteStopBusesModel bus = buses.get(position);
        holder.bus_no.setText(bus.getBus_no());
        holder.destination.setText(bus.getDestination());
        holder.eta.setText(bus.getEta());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.stop_bus_no)
        TextView bus_no;
        @BindView(R.id.stop_bus_destination)
        TextView destination;
        @BindView(R.id.stop_bus_eta)
        TextView eta;

        ViewHolder(View view) {
            // ButterKnife finds the generated ViewHolder binding class and assigns the three
            // TextViews from this row.
            ButterKnife.bind(this, view);
        }
    }
}
