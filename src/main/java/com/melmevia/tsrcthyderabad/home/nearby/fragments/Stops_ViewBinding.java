/*
 * Binds the seven views that Stops uses. The constructor looks up each id in the inflated layout
 * and stores the view in the matching package-visible field, and unbind sets those fields back to
 * null. Stops keeps the returned Unbinder and calls unbind in onDestroyView.
 */
package com.melmevia.tsrcthyderabad.home.nearby.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class Stops_ViewBinding implements Unbinder {
  private Stops target;

  @UiThread
  public Stops_ViewBinding(Stops target, View source) {
    this.target = target;

    // Each required lookup throws, with a message naming the field, when the id is missing from
    // the layout.
    target.list_near_stops = Utils.findRequiredViewAsType(source, R.id.list_near_stops, "field 'list_near_stops'", ListView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.slide_up_text = Utils.findRequiredViewAsType(source, R.id.slide_up_text, "field 'slide_up_text'", TextView.class);
    target.error_button = Utils.findRequiredViewAsType(source, R.id.error_button, "field 'error_button'", Button.class);
    target.sliding_layout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding_layout'", SlidingUpPanelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Stops target = this.target;
    // A second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    target.list_near_stops = null;
    target.empty_view = null;
    target.progress_view = null;
    target.error_text = null;
    target.slide_up_text = null;
    target.error_button = null;
    target.sliding_layout = null;
  }
}
