/*
 * Receives express feed ad callbacks from the com.qq.e SDK for one page bean and shows the first
 * returned ad in the vertical pager's container. A successful load builds a wrapper layout,
 * requests rendering, adds the ad's ECPM to the stored income total and count, reports it, then
 * attaches the wrapper. Exposure schedules ExposureEcpmTask so the page receives the ECPM one
 * second later. Clicks mark the bean clicked and report an event, while the close,
 * left-application and render-success callbacks only log.
 */
package com.belvoro.sound.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;

import java.util.List;

/**
 * Express feed ad callback for one page bean. On failure, mode 1 calls handleAdResult after one
 * second. Otherwise fallback false loads the next ad at once, and fallback true calls handleAdResult after
 * one second.
 */
class GdtExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    final HomeV4Fragment fragment;
    /** True when this load follows a failed load on the other network. */
    final boolean fallback;
    final int mode;
    final HomeVideoBeanNew.DataBean bean;

    /**
     * Argument order is mode, bean, fallback, unlike FeedAdLoadListener, where fallback comes
     * before the bean.
     */
    GdtExpressAdListener(HomeV4Fragment homeV4Fragment, int mode, HomeVideoBeanNew.DataBean dataBean, boolean fallback) {
        this.fragment = homeV4Fragment;
        this.mode = mode;
        this.bean = dataBean;
        this.fallback = fallback;
    }

    /**
     * Marks the bean clicked and reports a click event under "tencent"; statistics code 13 is
     * recorded too.
     */
    public void onADClicked(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onAdClicked!");
        this.bean.setAd_clicked(true);
        AdConfig.reportEvent(this.fragment.context, "tencent", "短视频结束");
        AdStatistics.record(this.fragment.context, "toutiao", 13);
    }

    public void onADClosed(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onAdClosed!");
    }

    /**
     * The ECPM is not read here; ExposureEcpmTask reads it from this ad view one second later and
     * holds this listener and the view until then.
     */
    public void onADExposure(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onAdExposure!");
        AdStatistics.record(this.fragment.context, "toutiao", 14);
        this.fragment.handler.postDelayed(new ExposureEcpmTask(this, adView), 1000);
    }

    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onAdLeftApplication!");
    }

    /**
     * Only the first view is shown; any others in the list are neither added nor rendered.
     */
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt-count:" + list.size());
        AdStatistics.record(this.fragment.context, "tencent", 11);
        if (list == null || list.size() <= 0) {
            if (this.mode == 1) {
                this.fragment.handler.postDelayed(new LoadedEmptyRetryTask(this), 1000);
            } else if (!this.fallback) {
                this.fragment.loadNextAd(this.bean, 2, false);
            } else {
                this.fragment.handler.postDelayed(new LoadedEmptyFallbackTask(this), 1000);
            }
        } else {
            MyApplication.getInstance().setUnreadCount(0);
            LogUtils.log(HomeV4Fragment.TAG, "set gdt setDownloadConfirmListener:" + AdConfig.getFeedAdConfig().isShow_advert_confirm());
            // Runs before the new wrapper is inflated, so whatever it removes cannot include the
            // view added below.
            this.fragment.clearAdViews();
            RelativeLayout adLayout = (RelativeLayout) View.inflate(this.fragment.context, R.layout.item_ad_gdt_home_video_layout, null);
            NativeExpressADView adView = list.get(0);
            // The ad view spans the wrapper's width, takes its own height and sits centred.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adLayout.addView(adView, layoutParams);
            // Rendering is requested after the view is in its wrapper; the outcome arrives later
            // in onRenderSuccess or onRenderFail, and the bookkeeping below runs either way.
            adView.render();
            LogUtils.log(HomeV4Fragment.TAG, "gdt epcmlevel:" + adView.getBoundData().getECPMLevel() + "---epcm:" + adView.getBoundData().getECPM());
            String incomes = PrefsStore.getString("sp_total_gm_incomes");
            // Adds this ECPM to the running total stored as a string, with a missing value read as
            // "0"; for example, a stored "12.5" and an ECPM of 300 store "312.5". A stored value
            // that is not a number makes Double.valueOf throw.
            PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(Double.valueOf(TextUtils.isEmpty(incomes) ? "0" : incomes) + Double.valueOf(adView.getBoundData().getECPM())));
            // Counts loaded ads; each call adds exactly one.
            PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1L);
            AdReporter.reportAd("腾讯", "信息流广告", adView.getBoundData().getECPM());
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewGroup viewPager = this.fragment.mVerticalViewPager;
            // The wrapper is attached only when the pager exists and has children; otherwise it is
            // dropped, though the total, count and report above have already been made.
            if (viewPager != null && viewPager.getChildCount() > 0) {
                ((RelativeLayout) this.fragment.mVerticalViewPager.findViewById(R.id.container)).addView(adLayout, containerParams);
            }
        }
    }

    public void onNoAD(AdError adError) {
        // The AdError is serialized with the fragment's Gson for the log.
        LogUtils.log(HomeV4Fragment.TAG, "gdt error:" + this.fragment.mGson.toJson(adError));
        AdStatistics.record(this.fragment.context, "tencent", 12);
        if (this.mode == 1) {
            this.fragment.handler.postDelayed(new NoAdRetryTask(this), 1000);
        } else if (!this.fallback) {
            this.fragment.loadNextAd(this.bean, 2, false);
        } else {
            this.fragment.handler.postDelayed(new NoAdFallbackTask(this), 1000);
        }
    }

    /**
     * Routes the same way as onNoAD; it only schedules or loads and leaves in place any wrapper
     * that onADLoaded already attached.
     */
    public void onRenderFail(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onRenderFail!");
        if (this.mode == 1) {
            this.fragment.handler.postDelayed(new RenderFailRetryTask(this), 1000);
        } else if (!this.fallback) {
            this.fragment.loadNextAd(this.bean, 2, false);
        } else {
            this.fragment.handler.postDelayed(new RenderFailFallbackTask(this), 1000);
        }
    }

    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.log(HomeV4Fragment.TAG, "gdt:onRenderSuccess!");
    }
}
