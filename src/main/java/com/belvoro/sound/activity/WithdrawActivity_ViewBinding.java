/*
 * Binds a WithdrawActivity's views into its fields and routes three clicks to its OnClick method.
 * The constructor finds each id under the given root and casts it to the field's type. For the
 * confirm button and the two platform buttons, it also keeps the view privately and sets a
 * debouncing listener. unbind nulls every activity field, then removes those three listeners, and
 * it can run only once per binding.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;
import com.belvoro.sound.widget.CustomGridView;

/**
 * ButterKnife binding for WithdrawActivity. The confirm button and the two platform buttons go to
 * target.OnClick.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View confirmView;

  private View weixinView;

  private View aliView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // With the decor view as the root, every id must be in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the balance view is missing or is not a TextView.
    target.tvWithdrawBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'tvWithdrawBalance'", TextView.class);
    // One lookup serves both the field and the listener, so the message names both uses if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_confirm, "field 'tvWithdrawConfirm' and method 'OnClick'");
    // castView checks the type of the view already found, so the same object is stored in the
    // field and in confirmView.
    target.tvWithdrawConfirm = Utils.castView(view, R.id.tv_withdraw_confirm, "field 'tvWithdrawConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener lets one click through and drops the others posted in the same
    // frame, so a double tap on confirm reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.etWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.et_withdraw_money, "field 'etWithdrawMoney'", EditText.class);
    target.moneySelectGridView = Utils.findRequiredViewAsType(source, R.id.money_select_gridview, "field 'moneySelectGridView'", CustomGridView.class);
    // Both payment choices share OnClick, and the activity tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.type_weixin, "field 'weixin' and method 'OnClick'");
    target.weixin = Utils.castView(view, R.id.type_weixin, "field 'weixin'", TextView.class);
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_ali, "field 'ali' and method 'OnClick'");
    target.ali = Utils.castView(view, R.id.type_ali, "field 'ali'", TextView.class);
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.moneyNote = Utils.findRequiredViewAsType(source, R.id.money_note, "field 'moneyNote'", TextView.class);
    // payDivider is kept as a plain View, so no type check is done.
    target.payDivider = Utils.findRequiredView(source, R.id.pay_divider, "field 'payDivider'");
    target.noteLayout = Utils.findRequiredViewAsType(source, R.id.note_layout, "field 'noteLayout'", LinearLayout.class);
    target.mWithDrawAccountTv = Utils.findRequiredViewAsType(source, R.id.with_draw_account_tv, "field 'mWithDrawAccountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy is used because this.target is cleared before the fields are, which makes a
    // later unbind throw.
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWithdrawBalance = null;
    target.tvWithdrawConfirm = null;
    target.etWithdrawMoney = null;
    target.moneySelectGridView = null;
    target.weixin = null;
    target.ali = null;
    target.moneyNote = null;
    target.payDivider = null;
    target.noteLayout = null;
    target.mWithDrawAccountTv = null;

    // The listeners hold the final target captured in the constructor, so removing them lets the
    // activity go.
    confirmView.setOnClickListener(null);
    confirmView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    aliView.setOnClickListener(null);
    aliView = null;
  }
}
