/*
 * Supplies the rows of a ListView from a list of route directions. getView inflates
 * live_route_list_item only when no recycled row is passed in. It stores the row's views in a
 * ViewHolder kept as the row's tag, so a recycled row skips the view lookups. Every row shows the
 * same route string given to the constructor, plus that item's source and destination.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.home.routedirections.model.RouteDirectionsModel;

import java.util.List;

public class RouteDirectionsAdapter extends BaseAdapter {
    Context context;
    List<RouteDirectionsModel> routeDirectionsModelList;
    List<RouteDirectionsModel> tempList;
    LayoutInflater inflater;
    String route;

    public RouteDirectionsAdapter(Context context, String route, List<RouteDirectionsModel> routeDirectionsModelList) {
        this.context = context;
        this.routeDirectionsModelList = routeDirectionsModelList;
        // tempList refers to the same list object as routeDirectionsModelList, so a change made
        // through either one shows in both.
        this.tempList = this.routeDirectionsModelList;
        inflater = LayoutInflater.from(context);
        this.route = route;
    }

    @Override
    public int getCount() {
        return routeDirectionsModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return routeDirectionsModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids depend on the order of the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, any recycled convertView has the same layout, which makes the tag
        // cast below hold.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // recycle existing view if passed as parameter
            // This will save memory and time on Android
            // This only works if the base layout for all classes are exactly the same
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent gives a row with no parent, which the ListView then
            // adds itself.
            convertView = inflater.inflate(R.layout.live_route_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        try {
            RouteDirectionsModel routeDirection = routeDirectionsModelList.get(position);
            // The route number is not taken from the item: each row gets the one route value held
            // by the adapter.
            holder.trip_route_no.setText(route);
            holder.route_source.setText(routeDirection.getSource());
            holder.route_destination.setText(routeDirection.getDesitnation());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static
    class ViewHolder {
        @BindView(R.id.all_route_no)
        TextView trip_route_no;
        @BindView(R.id.route_source)
        TextView route_source;
        @BindView(R.id.route_destination)
        TextView route_destination;
        @BindView(R.id.all_route_bg)
        RelativeLayout all_route_bg;

        public ViewHolder(View view) {

            // Fills the four @BindView fields from this row and throws if any of those ids is
            // missing.
            ButterKnife.bind(this, view);
        }
    }
}
