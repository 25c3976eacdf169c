/*
 * Binds LicenseDetailActivity's img to the ImageView with id img, found under the decor view or a
 * given root, and clears it in unbind.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

/**
 * ButterKnife binding for LicenseDetailActivity: the licence image.
 */
public class LicenseDetailActivity_ViewBinding implements Unbinder {
  private LicenseDetailActivity target;

  @UiThread
  public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no ImageView with this id.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseDetailActivity target = this.target;
    // target is cleared before the field, so a repeated unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
