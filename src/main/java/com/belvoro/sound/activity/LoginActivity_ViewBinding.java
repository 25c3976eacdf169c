/*
 * Wires two clicks of a LoginActivity to its OnClick method. The constructor finds each view by id
 * under the given root, keeps it in a field and gives it a debouncing listener. unbind removes
 * both listeners and drops the references, and it can run only once per binding.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

/**
 * ButterKnife binding for LoginActivity. It routes the login button and the protocol indicator to
 * target.OnClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginConfirmView;

  private View indicatorView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_login_confirm, "method 'OnClick'");
    loginConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.indicator, "method 'OnClick'");
    indicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here before it can touch the views that the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener releases the anonymous class that holds the final target captured by
    // the constructor.
    loginConfirmView.setOnClickListener(null);
    loginConfirmView = null;
    indicatorView.setOnClickListener(null);
    indicatorView = null;
  }
}
