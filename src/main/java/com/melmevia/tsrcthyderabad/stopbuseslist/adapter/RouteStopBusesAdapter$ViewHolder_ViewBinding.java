/*
 * Assigns a row holder's three TextViews from one inflated row and nulls them on unbind. The ids
 * differ from the field names: stop_bus_no fills bus_no, and the same goes for destination and
 * eta.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

/**
 * Binds the holder's fields from the row view. Every view is required.
 */
public class RouteStopBusesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteStopBusesAdapter.ViewHolder target;

  @UiThread
  public RouteStopBusesAdapter$ViewHolder_ViewBinding(RouteStopBusesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks the id or the view is not a TextView.
    target.bus_no = Utils.findRequiredViewAsType(source, R.id.stop_bus_no, "field 'bus_no'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.stop_bus_destination, "field 'destination'", TextView.class);
    target.eta = Utils.findRequiredViewAsType(source, R.id.stop_bus_eta, "field 'eta'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteStopBusesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bus_no = null;
    target.destination = null;
    target.eta = null;
  }
}
