/*
 * Binds the views of a layout to the fields of a MineFragment and routes clicks on selected views
 * to its OnClick method. The constructor looks up every view by resource id under the given root,
 * casts it to the field's type and stores it on the fragment. Clickable views also get a
 * debouncing listener, and a private reference to each is kept here. unbind reverses all of this
 * once: it nulls the fragment's fields, then detaches and drops every stored listener view, and it
 * refuses a second call.
 */
package com.belvoro.sound.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is non-null from construction until unbind, and unbind
   * uses a null value here to detect a repeated call.
   */
  private MineFragment target;

  /**
   * This and the other View fields exist only so unbind can later remove the click listener that
   * the constructor set on the same view instance.
   */
  private View feedbackView;

  private View licenseView;

  private View mineGoldView;

  private View mineBalanceView;

  private View mineTimeView;

  private View mineBindView;

  private View mineInvitationView;

  private View mineExitView;

  private View publishVideoView;

  private View withdrawView;

  private View collectView;

  private View protocolView;

  private View logoutView;

  private View mineTestView;

  private View qqFeedbackView;

  /**
   * Must run on the UI thread after the fragment's layout exists, since source is searched for
   * every id. Any missing id or wrong view type makes it throw, leaving the fragment partly bound.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source; the quoted
    // text names the field and method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'OnClick'");
    // castView checks the found view against TextView and throws if the layout declares a
    // different class for this id.
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", TextView.class);
    feedbackView = view;
    // Each anonymous listener captures the final constructor parameter, not the field, so it keeps
    // the fragment reachable even after unbind nulls this.target. Detaching the listener is what
    // releases that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the single OnClick method, so the fragment must tell the views
        // apart by v's id; adding a clickable view means adding a matching case there.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_license, "field 'license' and method 'OnClick'");
    target.license = Utils.castView(view, R.id.icon_license, "field 'license'", ImageView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does lookup and cast in one
    // step and keeps no private reference, as there is no listener to remove later.
    target.ivMineHead = Utils.findRequiredViewAsType(source, R.id.iv_mine_head, "field 'ivMineHead'", ImageView.class);
    target.tvMineName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvMineName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_mine_gender, "field 'ivGender'", ImageView.class);
    target.tvMineInvitation = Utils.findRequiredViewAsType(source, R.id.tv_mine_invitation, "field 'tvMineInvitation'", TextView.class);
    target.tvMineAds = Utils.findRequiredViewAsType(source, R.id.tv_mine_ads, "field 'tvMineAds'", TextView.class);
    target.tvMineGold = Utils.findRequiredViewAsType(source, R.id.tv_mine_gold, "field 'tvMineGold'", TextView.class);
    target.tvQQGroup = Utils.findRequiredViewAsType(source, R.id.qq_group, "field 'tvQQGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_mine_gold, "field 'llayoutMineGold' and method 'OnClick'");
    target.llayoutMineGold = Utils.castView(view, R.id.llayout_mine_gold, "field 'llayoutMineGold'", LinearLayout.class);
    mineGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvMineBalance = Utils.findRequiredViewAsType(source, R.id.tv_mine_balance, "field 'tvMineBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_mine_balance, "field 'llayoutMineBalance' and method 'OnClick'");
    target.llayoutMineBalance = Utils.castView(view, R.id.llayout_mine_balance, "field 'llayoutMineBalance'", LinearLayout.class);
    mineBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvMineTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_time, "field 'tvMineTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_mine_time, "field 'llayoutMineTime' and method 'OnClick'");
    target.llayoutMineTime = Utils.castView(view, R.id.llayout_mine_time, "field 'llayoutMineTime'", LinearLayout.class);
    mineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_mine_bind, "field 'llayoutMineBind' and method 'OnClick'");
    target.llayoutMineBind = Utils.castView(view, R.id.llayout_mine_bind, "field 'llayoutMineBind'", LinearLayout.class);
    mineBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_mine_invitation, "field 'llayoutMineInvitation' and method 'OnClick'");
    target.llayoutMineInvitation = Utils.castView(view, R.id.llayout_mine_invitation, "field 'llayoutMineInvitation'", LinearLayout.class);
    mineInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_mine_exit, "field 'llayoutMineExit' and method 'OnClick'");
    target.llayoutMineExit = Utils.castView(view, R.id.llayout_mine_exit, "field 'llayoutMineExit'", LinearLayout.class);
    mineExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_publish_video, "field 'llayoutPublishVideo' and method 'OnClick'");
    target.llayoutPublishVideo = Utils.castView(view, R.id.llayout_publish_video, "field 'llayoutPublishVideo'", LinearLayout.class);
    publishVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_withdraw, "field 'llayoutWithdraw' and method 'OnClick'");
    target.llayoutWithdraw = Utils.castView(view, R.id.llayout_withdraw, "field 'llayoutWithdraw'", LinearLayout.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_collect, "field 'llayoutCollect' and method 'OnClick'");
    target.llayoutCollect = Utils.castView(view, R.id.llayout_collect, "field 'llayoutCollect'", LinearLayout.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_protocol, "field 'llayoutProtocol' and method 'OnClick'");
    target.llayoutProtocol = Utils.castView(view, R.id.llayout_protocol, "field 'llayoutProtocol'", LinearLayout.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These three views are bound as fields only; clicks on them are not forwarded to OnClick.
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.llayoutWallet = Utils.findRequiredViewAsType(source, R.id.llayout_wallet, "field 'llayoutWallet'", LinearLayout.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_logout, "field 'logoutLayout' and method 'OnClick'");
    target.logoutLayout = Utils.castView(view, R.id.layout_logout, "field 'logoutLayout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The field name llayoutMineTest must match the field declared in MineFragment exactly.
    view = Utils.findRequiredView(source, R.id.llayout_mine_test, "field 'llayoutMineTest' and method 'OnClick'");
    target.llayoutMineTest = Utils.castView(view, R.id.llayout_mine_test, "field 'llayoutMineTest'", LinearLayout.class);
    mineTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // This view has a listener but no fragment field, so only its View reference is stored and
    // unbind has no field to clear for it.
    view = Utils.findRequiredView(source, R.id.llayout_qq_feedback, "method 'OnClick'");
    qqFeedbackView = view;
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
    // Read into a local first so the field can be cleared before the fragment's fields are nulled
    // through the local copy.
    MineFragment target = this.target;
    // A second call finds target already null and throws, so a double unbind fails loudly rather
    // than being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be collected while the fragment
    // instance lives on, and any later use of these fields fails with a NullPointerException
    // instead of touching stale views.
    target.feedback = null;
    target.license = null;
    target.ivMineHead = null;
    target.tvMineName = null;
    target.ivGender = null;
    target.tvMineInvitation = null;
    target.tvMineAds = null;
    target.tvMineGold = null;
    target.tvQQGroup = null;
    target.llayoutMineGold = null;
    target.tvMineBalance = null;
    target.llayoutMineBalance = null;
    target.tvMineTime = null;
    target.llayoutMineTime = null;
    target.llayoutMineBind = null;
    target.llayoutMineInvitation = null;
    target.llayoutMineExit = null;
    target.llayoutPublishVideo = null;
    target.llayoutWithdraw = null;
    target.llayoutCollect = null;
    target.llayoutProtocol = null;
    target.adLayout = null;
    target.llayoutWallet = null;
    target.notice = null;
    target.logoutLayout = null;
    target.llayoutMineTest = null;

    // Each listener view is detached and then dropped; the list must stay in step with the View
    // fields the constructor fills, or a view keeps a listener that still holds the fragment.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    mineGoldView.setOnClickListener(null);
    mineGoldView = null;
    mineBalanceView.setOnClickListener(null);
    mineBalanceView = null;
    mineTimeView.setOnClickListener(null);
    mineTimeView = null;
    mineBindView.setOnClickListener(null);
    mineBindView = null;
    mineInvitationView.setOnClickListener(null);
    mineInvitationView = null;
    mineExitView.setOnClickListener(null);
    mineExitView = null;
    publishVideoView.setOnClickListener(null);
    publishVideoView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    mineTestView.setOnClickListener(null);
    mineTestView = null;
    // The view without a fragment field is cleaned up here like the others, so its listener no
    // longer reaches the fragment.
    qqFeedbackView.setOnClickListener(null);
    qqFeedbackView = null;
  }
}
