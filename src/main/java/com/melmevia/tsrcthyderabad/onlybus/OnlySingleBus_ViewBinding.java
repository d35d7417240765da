/*
 * Assigns each of the activity's bound view fields by looking up its id in the activity's view
 * tree, and clears those fields on unbind. The one-argument constructor searches from the window's
 * decor view, so it must run after setContentView, as OnlySingleBus.onCreate does.
 */
package com.melmevia.tsrcthyderabad.onlybus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmevia.tsrcthyderabad.R;

/**
 * Binds the activity's view fields by id. Each required lookup throws if the layout lacks that
 * view.
 */
public class OnlySingleBus_ViewBinding implements Unbinder {
  private OnlySingleBus target;

  @UiThread
  public OnlySingleBus_ViewBinding(OnlySingleBus target) {
    // Uses the decor view as the root, so views anywhere in the content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlySingleBus_ViewBinding(OnlySingleBus target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.list_single_bus = Utils.findRequiredViewAsType(source, R.id.list_single_bus, "field 'list_single_bus'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.progress_view = Utils.findRequiredView(source, R.id.progress_view, "field 'progress_view'");
    target.error_text = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'error_text'", TextView.class);
    target.error_button = Utils.findRequiredViewAsType(source, R.id.error_button, "field 'error_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlySingleBus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the null check above and throws.
    this.target = null;

    // After this the activity's view fields are all null.
    target.list_single_bus = null;
    target.empty_view = null;
    target.progress_view = null;
    target.error_text = null;
    target.error_button = null;
  }
}
