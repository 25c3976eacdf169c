/*
 * Binds a WithdrawResultActivity's confirm text and balance text into its fields and sends confirm
 * clicks to onViewClicked, which takes no view argument. unbind clears both fields, then the click
 * listener, and throws if called again.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

/**
 * ButterKnife binding for WithdrawResultActivity: the balance text and the confirm button, whose
 * click goes to target.onViewClicked.
 */
public class WithdrawResultActivity_ViewBinding implements Unbinder {
  private WithdrawResultActivity target;

  private View confirmView;

  @UiThread
  public WithdrawResultActivity_ViewBinding(WithdrawResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawResultActivity_ViewBinding(final WithdrawResultActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing id is reported for both uses.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_confirm, "field 'mTvWithdrawConfirm' and method 'onViewClicked'");
    target.mTvWithdrawConfirm = Utils.castView(view, R.id.tv_withdraw_confirm, "field 'mTvWithdrawConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because onViewClicked takes no parameter.
        target.onViewClicked();
      }
    });
    target.mTvWithdrawResultBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdrawResult_balance, "field 'mTvWithdrawResultBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawResultActivity target = this.target;
    // Rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWithdrawConfirm = null;
    target.mTvWithdrawResultBalance = null;

    // The listener holds the target captured by the constructor, so removing it lets the activity
    // go.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
