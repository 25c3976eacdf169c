/*
 * Finds three views of a SplashActivity by id under the given root and stores them directly in the
 * activity's fields, checking each view's type. unbind sets those fields back to null. No
 * listeners are set, so nothing else needs to be detached.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

/**
 * ButterKnife binding for SplashActivity. It fills the splash ad container, the skip label and the
 * logo.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The decor view is the root, so the ids are searched through the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view is not a FrameLayout, and the message names the
    // field.
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splashContaner, "field 'mSplashContainer'", FrameLayout.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the views are, so a second call is rejected
    // by the check below.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
    target.skip = null;
    target.logoImg = null;
  }
}
