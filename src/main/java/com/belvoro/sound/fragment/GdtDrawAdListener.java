/*
 * Handles the result of a GDT native ad request made for one home-feed bean. When ads arrive, the
 * first is rendered into a newly inflated draw-ad layout. Its text and action label are filled
 * from the ad, and the container is bound for clicks with a UnifiedAdEventListener. The media view
 * is bound for autoplay with a DrawVideoListener, and the view is then added to the pager's
 * container. An empty result and onNoAD use the same branching on attempt and retry: either a
 * handleAdResult delayed by 1000 ms through one of four Runnables, or an immediate
 * loadNextAd(bean, 2, false).
 */
package com.belvoro.sound.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.widget.ad.AdDrawContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeV4Fragment 中 GDT 竖版视频信息流广告的加载回调。
 */
class GdtDrawAdListener implements NativeADUnifiedListener {
    final HomeV4Fragment fragment;
    final HomeVideoBeanNew.DataBean bean;
    /**
     * When this is 1, a failed or empty load always schedules a delayed handleAdResult; any other
     * value defers to retry.
     */
    final int attempt;
    /**
     * Read only when attempt is not 1: true schedules a delayed handleAdResult, false calls
     * loadNextAd(bean, 2, false) at once.
     */
    final boolean retry;

    GdtDrawAdListener(HomeV4Fragment fragment, HomeVideoBeanNew.DataBean bean, int attempt, boolean retry) {
        this.fragment = fragment;
        this.bean = bean;
        this.attempt = attempt;
        this.retry = retry;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        LogUtils.log(HomeV4Fragment.TAG, "load_gdt_draw_thread:" + Thread.currentThread().getName());
        // A null list is handled like an empty one and goes to the retry branch.
        if (list != null && list.size() > 0) {
            LogUtils.log(HomeV4Fragment.TAG, "----GDT-DRAW_AD_COUNT:" + list.size());
            MyApplication.getInstance().setUnreadCount(0);
            fragment.clearAdViews();
            // Only the first ad is rendered; any further entries in the list are ignored.
            NativeUnifiedADData adData = list.get(0);
            final AdDrawContainerView adDrawContainerView = (AdDrawContainerView) AdDrawContainerView.inflate(fragment.context, R.layout.item_ad_gdt_home_video_draw_video_layout, null);
            NativeAdContainer nativeAdContainer = adDrawContainerView.findViewById(R.id.native_ad_container);
            MediaView mediaView = adDrawContainerView.findViewById(R.id.gdt_media_view);

            TextView action = adDrawContainerView.findViewById(R.id.action);
            TextView title = adDrawContainerView.findViewById(R.id.title);
            TextView brief = adDrawContainerView.findViewById(R.id.brief);
            adData.setNativeAdEventListener(new UnifiedAdEventListener(this, adData));
            // TextUtils.isEmpty also covers null, so a missing title or description shows as empty
            // text.
            if (!TextUtils.isEmpty(adData.getTitle())) {
                title.setText(adData.getTitle());
            } else {
                title.setText("");
            }
            if (!TextUtils.isEmpty(adData.getDesc())) {
                brief.setText(adData.getDesc());
            } else {
                brief.setText("");
            }
            // Maps the SDK app status to the action label; status 4 shows download progress, for
            // example getProgress() 37 gives "37%", and any unlisted status gets the default
            // label.
            switch (adData.getAppStatus()) {
                case 0:
                    action.setText("下载");
                    break;
                case 1:
                    action.setText("启动");
                    break;
                case 2:
                    action.setText("更新");
                    break;
                case 4:
                    action.setText(adData.getProgress() + "%");
                    break;
                case 8:
                    action.setText("安装");
                    break;
                case 16:
                    action.setText("下载失败，重新下载");
                    break;
                default:
                    action.setText("浏览");
                    break;
            }

            List<View> clickableViews = new ArrayList<>();
            // Only the whole container is registered as clickable, so a tap anywhere inside it
            // counts as an ad click.
            clickableViews.add(nativeAdContainer);
            adData.bindAdToView(fragment.context, nativeAdContainer, null, clickableViews);
            VideoOption.Builder builder = new VideoOption.Builder();
            // The video plays automatically with sound, with a cover image and progress bar, and
            // with no detail page and no user playback controls.
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(false);
            builder.setEnableUserControl(false);
            VideoOption videoOption = builder.build();
            adData.bindMediaView(mediaView, videoOption, new DrawVideoListener(this, adData));
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The view is attached only when the pager already has children; otherwise the ad is
            // bound but never shown. findViewById returns the first descendant whose id is
            // container.
            if (fragment.mVerticalViewPager != null && fragment.mVerticalViewPager.getChildCount() > 0) {
                ((RelativeLayout) fragment.mVerticalViewPager.findViewById(R.id.container)).addView(adDrawContainerView, adLayoutParams);
            }
        } else {
            // Example: attempt 1 posts RetryOnEmptyLoad after 1000 ms; attempt 2 with retry true
            // posts RetryOnEmptyFallback; attempt 2 with retry false calls loadNextAd at once.
            if (attempt == 1) {
                fragment.handler.postDelayed(new RetryOnEmptyLoad(this), 1000);
            } else {
                if (retry) {
                    fragment.handler.postDelayed(new RetryOnEmptyFallback(this), 1000);
                } else {
                    fragment.loadNextAd(bean, 2, false);
                }
            }
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log(HomeV4Fragment.TAG, "----GDT-DRAW_AD:" + adError.getErrorMsg());
        // Same branching as the empty-list case, but using the Runnables that handle errors.
        if (attempt == 1) {
            fragment.handler.postDelayed(new RetryOnErrorLoad(this), 1000);
        } else {
            if (retry) {
                fragment.handler.postDelayed(new RetryOnErrorFallback(this), 1000);
            } else {
                fragment.loadNextAd(bean, 2, false);
            }
        }
    }
}
