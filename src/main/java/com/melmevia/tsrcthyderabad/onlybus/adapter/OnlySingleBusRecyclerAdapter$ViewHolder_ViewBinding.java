/*
 * Connects the five child views of one ETA list row to the matching fields of an
 * OnlySingleBusRecyclerAdapter.ViewHolder, and disconnects them again. The constructor finds each
 * view by id inside the row and stores it in the holder. A missing view, or one of the wrong type,
 * fails with the quoted field name. unbind sets the same fields to null and may run only once per
 * binding.
 */
package com.melmevia.tsrcthyderabad.onlybus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

public class OnlySingleBusRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnlySingleBusRecyclerAdapter.ViewHolder target;

  @UiThread
  public OnlySingleBusRecyclerAdapter$ViewHolder_ViewBinding(
      OnlySingleBusRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.stop_name = Utils.findRequiredViewAsType(source, R.id.eta_list_stop_name, "field 'stop_name'", TextView.class);
    target.eta = Utils.findRequiredViewAsType(source, R.id.eta_list_text, "field 'eta'", TextView.class);
    target.bus_passed_live = Utils.findRequiredViewAsType(source, R.id.bus_passed_live, "field 'bus_passed_live'", ImageView.class);
    target.line_view_single_bus = Utils.findRequiredView(source, R.id.line_view_single_bus, "field 'line_view_single_bus'");
    target.bus_set_alarm = Utils.findRequiredViewAsType(source, R.id.bus_set_alarm, "field 'bus_set_alarm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlySingleBusRecyclerAdapter.ViewHolder target = this.target;
    // The target is cleared just below, so a second unbind fails here instead of touching a holder
    // that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stop_name = null;
    target.eta = null;
    target.bus_passed_live = null;
    target.line_view_single_bus = null;
    target.bus_set_alarm = null;
  }
}
