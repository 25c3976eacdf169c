/*
 * Connects MainActivity's view fields and tab clicks to the views of a source hierarchy, and
 * undoes this in unbind. The constructor looks up each required view by id and assigns it to the
 * target's field. For the six tab layouts it also installs a debouncing listener that calls
 * target.OnClick with the clicked view. Those six views are kept here so unbind can remove their
 * listeners after the target's fields are cleared. unbind may be called once; a second call
 * throws.
 */
package com.belvoro.sound.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvoro.sound.R;
import com.belvoro.sound.widget.RoundProgressBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private MainActivity target;

  /**
   * Kept apart from target.tab1 because unbind nulls the target's fields before it clears
   * listeners.
   */
  private View tab1View;

  private View tabLongVideoView;

  private View tab3View;

  private View tab5View;

  private View tab6View;

  private View tabCollectView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is absent or, in the typed forms, when the view has
    // another class. The quoted text names the field in that error.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", FrameLayout.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", RelativeLayout.class);
    // Each tab view is found once and used for both the typed field and the listener. Every tab
    // routes to the same OnClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.ly1, "field 'tab1' and method 'OnClick'");
    target.tab1 = Utils.castView(view, R.id.ly1, "field 'tab1'", LinearLayout.class);
    tab1View = view;
    // DebouncingOnClickListener drops clicks that follow too closely before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly2, "field 'tabLongVideo' and method 'OnClick'");
    target.tabLongVideo = Utils.castView(view, R.id.ly2, "field 'tabLongVideo'", LinearLayout.class);
    tabLongVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly3, "field 'tab3' and method 'OnClick'");
    target.tab3 = Utils.castView(view, R.id.ly3, "field 'tab3'", LinearLayout.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly5, "field 'tab5' and method 'OnClick'");
    target.tab5 = Utils.castView(view, R.id.ly5, "field 'tab5'", LinearLayout.class);
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly6, "field 'tab6' and method 'OnClick'");
    target.tab6 = Utils.castView(view, R.id.ly6, "field 'tab6'", LinearLayout.class);
    tab6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tab_ll, "field 'tabCollect' and method 'OnClick'");
    target.tabCollect = Utils.castView(view, R.id.collect_tab_ll, "field 'tabCollect'", LinearLayout.class);
    tabCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // The lines and the remaining views have no listeners, so they are not kept here.
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine3 = Utils.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mLine5 = Utils.findRequiredView(source, R.id.line5, "field 'mLine5'");
    target.mLine6 = Utils.findRequiredView(source, R.id.line6, "field 'mLine6'");
    target.collectLine = Utils.findRequiredView(source, R.id.collect_tab_line, "field 'collectLine'");
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.collect_tab_tv, "field 'collectTv'", TextView.class);
    // The view with id progress is bound as a RoundProgressBar into the field reward.
    target.reward = Utils.findRequiredViewAsType(source, R.id.progress, "field 'reward'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is captured and cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.activityMain = null;
    target.tab1 = null;
    target.tabLongVideo = null;
    target.tab3 = null;
    target.tab5 = null;
    target.tab6 = null;
    target.tabCollect = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mLine5 = null;
    target.mLine6 = null;
    target.collectLine = null;
    target.collectTv = null;
    target.reward = null;

    // Listeners are removed through the kept views, since the target's fields are already null;
    // each kept view is then dropped.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tabLongVideoView.setOnClickListener(null);
    tabLongVideoView = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
    tab6View.setOnClickListener(null);
    tab6View = null;
    tabCollectView.setOnClickListener(null);
    tabCollectView = null;
  }
}
