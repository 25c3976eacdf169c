/*
 * Wires HomeV4Fragment's view fields to the views inside the inflated layout and routes clicks on
 * seven of them to the fragment's onViewClicked. The constructor looks up each view by id in
 * source and casts it to the field's type. If a required view is missing or has the wrong type, it
 * fails with an IllegalStateException whose message names the field. The clickable views are also
 * kept in this object, so unbind can detach their listeners and null every fragment field the
 * constructor set; unbind may run only once.
 */
package com.belvoro.sound.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;
import com.belvoro.sound.widget.NoNetHintView;
import com.belvoro.sound.widget.RoundProgressBar;

import pl.droidsonroids.gif.GifImageView;

public class HomeV4Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private HomeV4Fragment target;

  /**
   * Views that received click listeners, held so unbind can remove those listeners; each is the
   * same object as the matching fragment field, typed as a plain View.
   */
  private View goodBtnView;
  private View shareBtnView;
  private View moreBtnView;
  private View goodCountLayoutView;
  private View collectTvView;
  private View shareCountLayoutView;
  /**
   * Shares its name with the fragment's field, but this is the binding's own reference and is used
   * only in unbind.
   */
  private View noNetHintView;

  @UiThread
  public HomeV4Fragment_ViewBinding(final HomeV4Fragment fragment, View source) {
    this.target = fragment;

    // The view with id home_pager is bound as a RecyclerView to mVerticalViewPager;
    // GdtDrawAdListener later searches its descendants for R.id.container.
    fragment.mVerticalViewPager = Utils.findRequiredViewAsType(
        source, R.id.home_pager, "field 'mVerticalViewPager'", RecyclerView.class);
    fragment.mHomeNicknameTv = Utils.findRequiredViewAsType(
        source, R.id.home_nickname_tv, "field 'mHomeNicknameTv'", TextView.class);
    fragment.mHomeTitleTv = Utils.findRequiredViewAsType(
        source, R.id.home_title_tv, "field 'mHomeTitleTv'", TextView.class);
    fragment.mHomeRedTicketIv = Utils.findRequiredViewAsType(
        source, R.id.home_red_ticket_iv, "field 'mHomeRedTicketIv'", ImageView.class);
    fragment.mHomeRedTicketLl = Utils.findRequiredViewAsType(
        source, R.id.home_red_ticket_ll, "field 'mHomeRedTicketLl'", LinearLayout.class);
    fragment.mHomeHeadIv = Utils.findRequiredViewAsType(
        source, R.id.home_head_iv, "field 'mHomeHeadIv'", ImageView.class);

    // Clickable views are bound in two steps: findRequiredView fetches a plain View, and its
    // description names both the field and the method for the error message; castView then checks
    // the type, so one View object serves both the field and the listener.
    View home_good_btn = Utils.findRequiredView(
        source, R.id.home_good_btn, "field 'mHomeGoodBtn' and method 'onViewClicked'");
    fragment.mHomeGoodBtn = Utils.castView(
        home_good_btn, R.id.home_good_btn, "field 'mHomeGoodBtn'", TextView.class);
    this.goodBtnView = home_good_btn;
    // DebouncingOnClickListener suppresses rapid repeated clicks before passing the view to
    // doClick. Every bound click goes to the single onViewClicked, which receives the clicked view
    // so it can tell the clicks apart.
    home_good_btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    View home_share_btn = Utils.findRequiredView(
        source, R.id.home_share_btn, "field 'mHomeShareBtn' and method 'onViewClicked'");
    fragment.mHomeShareBtn = Utils.castView(
        home_share_btn, R.id.home_share_btn, "field 'mHomeShareBtn'", TextView.class);
    this.shareBtnView = home_share_btn;
    home_share_btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    View home_more_btn = Utils.findRequiredView(
        source, R.id.home_more_btn, "field 'mHomeMoreBtn' and method 'onViewClicked'");
    fragment.mHomeMoreBtn = Utils.castView(
        home_more_btn, R.id.home_more_btn, "field 'mHomeMoreBtn'", ImageView.class);
    this.moreBtnView = home_more_btn;
    home_more_btn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    fragment.mHomeProgress = Utils.findRequiredViewAsType(
        source, R.id.home_progress, "field 'mHomeProgress'", RoundProgressBar.class);
    fragment.mainRightLl = Utils.findRequiredViewAsType(
        source, R.id.main_right_ll, "field 'mainRightLl'", LinearLayout.class);
    fragment.ringLayout = Utils.findRequiredViewAsType(
        source, R.id.rl, "field 'ringLayout'", RelativeLayout.class);
    // videoRed uses the pl.droidsonroids.gif GifImageView type, so the layout must declare that
    // class at video_red_gitImg, or castView throws.
    fragment.videoRed = Utils.findRequiredViewAsType(
        source, R.id.video_red_gitImg, "field 'videoRed'", GifImageView.class);

    // A layout container, not just a button, is made clickable here; the icon and text inside it
    // are bound separately as plain fields.
    View good_count_layout = Utils.findRequiredView(
        source, R.id.good_count_layout, "field 'mGoodCountLayout' and method 'onViewClicked'");
    fragment.mGoodCountLayout = Utils.castView(
        good_count_layout, R.id.good_count_layout, "field 'mGoodCountLayout'", LinearLayout.class);
    this.goodCountLayoutView = good_count_layout;
    good_count_layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    fragment.mGoodCountIcon = Utils.findRequiredViewAsType(
        source, R.id.good_count_icon, "field 'mGoodCountIcon'", ImageView.class);
    fragment.mGoodCountTxt = Utils.findRequiredViewAsType(
        source, R.id.good_count_txt, "field 'mGoodCountTxt'", TextView.class);

    View collect_tv = Utils.findRequiredView(
        source, R.id.collect_tv, "field 'collectTv' and method 'onViewClicked'");
    fragment.collectTv = Utils.castView(
        collect_tv, R.id.collect_tv, "field 'collectTv'", TextView.class);
    this.collectTvView = collect_tv;
    collect_tv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    View share_count_layout = Utils.findRequiredView(
        source, R.id.share_count_layout, "field 'mShareCountLayout' and method 'onViewClicked'");
    fragment.mShareCountLayout = Utils.castView(
        share_count_layout, R.id.share_count_layout, "field 'mShareCountLayout'", LinearLayout.class);
    this.shareCountLayoutView = share_count_layout;
    share_count_layout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    fragment.mShareCountIcon = Utils.findRequiredViewAsType(
        source, R.id.share_count_icon, "field 'mShareCountIcon'", ImageView.class);
    fragment.mShareCountTxt = Utils.findRequiredViewAsType(
        source, R.id.share_count_txt, "field 'mShareCountTxt'", TextView.class);

    // The no-network hint is both a field of the custom type NoNetHintView and a click target; the
    // type check fails if the layout places a different view at hint_not_net.
    View hint_not_net = Utils.findRequiredView(
        source, R.id.hint_not_net, "field 'noNetHintView' and method 'onViewClicked'");
    fragment.noNetHintView = Utils.castView(
        hint_not_net, R.id.hint_not_net, "field 'noNetHintView'", NoNetHintView.class);
    this.noNetHintView = hint_not_net;
    hint_not_net.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        fragment.onViewClicked(source);
      }
    });

    fragment.mainRedImg = Utils.findRequiredViewAsType(
        source, R.id.main_red_img, "field 'mainRedImg'", ImageView.class);
    fragment.mainRewardImg = Utils.findRequiredViewAsType(
        source, R.id.main_reward_img, "field 'mainRewardImg'", ImageView.class);

    // withdrawalLayout is bound with findRequiredView alone, so any View type is accepted at that
    // id, unlike the typed lookups around it.
    fragment.withdrawalLayout = Utils.findRequiredView(
        source, R.id.withdrawal_layout, "field 'withdrawalLayout'");
    fragment.balanceTv = Utils.findRequiredViewAsType(
        source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    fragment.withdrawalBtn = Utils.findRequiredViewAsType(
        source, R.id.wx_withdrawal_btn, "field 'withdrawalBtn'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this one. Clearing target first makes a repeat call
   * throw a clear IllegalStateException instead of failing on already-null fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeV4Fragment fragment = this.target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled so the fragment keeps no references into the old layout after
    // unbinding.
    fragment.mVerticalViewPager = null;
    fragment.mHomeNicknameTv = null;
    fragment.mHomeTitleTv = null;
    fragment.mHomeRedTicketIv = null;
    fragment.mHomeRedTicketLl = null;
    fragment.mHomeHeadIv = null;
    fragment.mHomeGoodBtn = null;
    fragment.mHomeShareBtn = null;
    fragment.mHomeMoreBtn = null;
    fragment.mHomeProgress = null;
    fragment.mainRightLl = null;
    fragment.ringLayout = null;
    fragment.videoRed = null;
    fragment.mGoodCountLayout = null;
    fragment.mGoodCountIcon = null;
    fragment.mGoodCountTxt = null;
    fragment.collectTv = null;
    fragment.mShareCountLayout = null;
    fragment.mShareCountIcon = null;
    fragment.mShareCountTxt = null;
    fragment.noNetHintView = null;
    fragment.mainRedImg = null;
    fragment.mainRewardImg = null;
    fragment.withdrawalLayout = null;
    fragment.balanceTv = null;
    fragment.withdrawalBtn = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners that capture the fragment.
    this.goodBtnView.setOnClickListener(null);
    this.goodBtnView = null;
    this.shareBtnView.setOnClickListener(null);
    this.shareBtnView = null;
    this.moreBtnView.setOnClickListener(null);
    this.moreBtnView = null;
    this.goodCountLayoutView.setOnClickListener(null);
    this.goodCountLayoutView = null;
    this.collectTvView.setOnClickListener(null);
    this.collectTvView = null;
    this.shareCountLayoutView.setOnClickListener(null);
    this.shareCountLayoutView = null;
    this.noNetHintView.setOnClickListener(null);
    this.noNetHintView = null;
  }
}
