/*
 * Connects the four views of one route-direction list row to the fields of a
 * RouteDirectionsAdapter.ViewHolder, and later disconnects them. The constructor finds each view
 * by id inside the row and fills the matching field. The unbind method sets the same fields back
 * to null.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

public class RouteDirectionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteDirectionsAdapter.ViewHolder target;

  @UiThread
  public RouteDirectionsAdapter$ViewHolder_ViewBinding(RouteDirectionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The view with id all_route_no goes into the field trip_route_no. The quoted text names that
    // field in the error Utils raises when the view is absent or has another type.
    target.trip_route_no = Utils.findRequiredViewAsType(source, R.id.all_route_no, "field 'trip_route_no'", TextView.class);
    target.route_source = Utils.findRequiredViewAsType(source, R.id.route_source, "field 'route_source'", TextView.class);
    target.route_destination = Utils.findRequiredViewAsType(source, R.id.route_destination, "field 'route_destination'", TextView.class);
    target.all_route_bg = Utils.findRequiredViewAsType(source, R.id.all_route_bg, "field 'all_route_bg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDirectionsAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds. It sets target to null, so any second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its references to the row's views.
    target.trip_route_no = null;
    target.route_source = null;
    target.route_destination = null;
    target.all_route_bg = null;
  }
}
