/*
 * Looks up the fragment's route list, empty, progress and error views in source by id and stores
 * them in the fragment's fields; unbind() then sets those fields and this binding's link to the
 * fragment back to null, so it can be called only once per binding.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.routestops.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

public class RoutesStopsFragment_ViewBinding implements Unbinder {
  private RoutesStopsFragment target;

  @UiThread
  public RoutesStopsFragment_ViewBinding(RoutesStopsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when source has no view with that id;
    // the AsType forms also cast the found view to the given class.
    target.all_routes = Utils.findRequiredViewAsType(source, R.id.all_routes, "field 'all_routes'", ListView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.error_button = Utils.findRequiredViewAsType(source, R.id.error_button, "field 'error_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutesStopsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding as used, so any later unbind() call
    // reaches the throw above.
    this.target = null;

    target.all_routes = null;
    target.empty_view = null;
    target.progress_view = null;
    target.error_text = null;
    target.error_button = null;
  }
}
