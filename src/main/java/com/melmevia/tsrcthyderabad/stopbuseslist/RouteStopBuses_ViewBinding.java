/*
 * Connects five views of the RouteStopBuses layout to the activity's fields and disconnects them
 * again. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. The two-argument constructor searches any view it is given. A missing view, or
 * one of the wrong type, fails with the quoted field name. unbind sets the fields to null and may
 * run only once.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

public class RouteStopBuses_ViewBinding implements Unbinder {
  private RouteStopBuses target;

  @UiThread
  public RouteStopBuses_ViewBinding(RouteStopBuses target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteStopBuses_ViewBinding(RouteStopBuses target, View source) {
    this.target = target;

    target.list_stop_buses = Utils.findRequiredViewAsType(source, R.id.list_stop_buses, "field 'list_stop_buses'", ListView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.buses_list_retry = Utils.findRequiredViewAsType(source, R.id.buses_list_retry, "field 'buses_list_retry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteStopBuses target = this.target;
    // The target is cleared just below, so calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_stop_buses = null;
    target.empty_view = null;
    target.error_text = null;
    target.swiperefresh = null;
    target.buses_list_retry = null;
  }
}
