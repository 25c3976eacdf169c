/*
 * Binds LicenseActivity's listView to the RecyclerView with id list_view and releases it on
 * unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any given root.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

/**
 * ButterKnife binding for LicenseActivity: the licence list.
 */
public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
