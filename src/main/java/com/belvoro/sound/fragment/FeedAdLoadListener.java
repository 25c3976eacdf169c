/*
 * Turns a feed ad load result into a view for one page bean inside the vertical pager's container.
 * On success it takes the first ad and picks one of three layouts by image mode: video, large, or
 * one shared layout for the rest. It fills in the logo, avatar, title and description, then either
 * loads a cover image or attaches the ad's own video view. It then schedules FeedAdResultTask,
 * registers the whole layout as the click area with TtAdInteractionListener, and adds the layout
 * to the container. Load errors, a destroyed activity and empty results all go back to the
 * fragment's next or alternate loader.
 */
package com.belvoro.sound.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed ad callback for one page bean. Every failure path calls loadNextAd when fallback is false and
 * loadAlternateAd when it is true. The mode 1 branch and the other branch call the same methods.
 */
class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    /**
     * Owning fragment; it supplies the context, handler and pager, and the loader methods that
     * each failure path calls.
     */
    final HomeV4Fragment fragment;
    /** True when this load follows a failed load on the other network. */
    final boolean fallback;
    final int mode;
    /**
     * Page item this ad serves; the close listeners, FeedAdResultTask and TtAdInteractionListener
     * reach it through this listener.
     */
    final HomeVideoBeanNew.DataBean bean;

    /**
     * Argument order is mode, fallback, bean, unlike GdtExpressAdListener, where the bean comes
     * before fallback.
     */
    FeedAdLoadListener(HomeV4Fragment homeV4Fragment, int mode, boolean fallback, HomeVideoBeanNew.DataBean dataBean) {
        this.fragment = homeV4Fragment;
        this.mode = mode;
        this.fallback = fallback;
        this.bean = dataBean;
    }

    /**
     * Logs the code and message and records statistics code 12 under "toutiao" before handing the
     * bean to the fragment's next or alternate loader.
     */
    public void onError(int code, String message) {
        LogUtils.log(HomeV4Fragment.TAG, "tt-code:" + code + "---:" + message);
        AdStatistics.record(this.fragment.context, "toutiao", 12);
        if (this.mode == 1) {
            if (!this.fallback) {
                this.fragment.loadNextAd(this.bean, 1, true);
            } else {
                this.fragment.loadAlternateAd(this.bean, 1, true);
            }
        } else if (!this.fallback) {
            this.fragment.loadNextAd(this.bean, 1, true);
        } else {
            this.fragment.loadAlternateAd(this.bean, 1, true);
        }
    }

    public void onFeedAdLoad(List<TTFeedAd> list) {
        LogUtils.log(HomeV4Fragment.TAG, "tt ad loaded!");
        // Code 11 is recorded before any check, so a result then treated as a failure, such as an
        // empty list, is still counted.
        AdStatistics.record(this.fragment.context, "toutiao", 11);
        // The destroyed activity is tested first so that no views are inflated for it, and null is
        // tested before size so that a null list goes to a loader instead of throwing.
        if (BaseFragment.isActivityDestroyed(this.fragment.getActivity()) || list == null || list.size() <= 0) {
            if (this.mode == 1) {
                if (!this.fallback) {
                    this.fragment.loadNextAd(this.bean, 1, true);
                } else {
                    this.fragment.loadAlternateAd(this.bean, 1, true);
                }
            } else if (!this.fallback) {
                this.fragment.loadNextAd(this.bean, 1, true);
            } else {
                this.fragment.loadAlternateAd(this.bean, 1, true);
            }
        } else {
            LogUtils.log(HomeV4Fragment.TAG, "tt ad loaded!-----type:" + list.get(0).getImageMode());
            // Reset to 0 on every successful load, before any view is built.
            MyApplication.getInstance().setUnreadCount(0);
            // Called before the new layout is inflated, so whatever it removes cannot include this
            // ad's view.
            this.fragment.clearAdViews();
            final RelativeLayout adLayout;
            // Only the first ad is used; the rest of the list is ignored.
            TTFeedAd ad = list.get(0);
            // An interaction type of 4 gets an AdDownloadListener tagged with the same scene
            // string that the click reports use.
            if (ad.getInteractionType() == 4) {
                ad.setDownloadListener(new AdDownloadListener("短视频结束"));
            }
            // Image mode 5, logged as video, uses the video layout and places the ad's own view in
            // the video container instead of a cover image.
            if (ad.getImageMode() == 5) {
                RelativeLayout layout = (RelativeLayout) View.inflate(this.fragment.context, R.layout.item_ad_tt_video_home_video_layout, null);
                final ImageView logoView = layout.findViewById(R.id.ad_logo);
                final ImageView avatarView = layout.findViewById(R.id.ad_avatar);
                final TextView descView = layout.findViewById(R.id.ad_desc);
                final TextView titleView = layout.findViewById(R.id.ad_title);
                final FrameLayout videoContainer = layout.findViewById(R.id.ad_video_container);
                // Each layout's close button gets a listener that holds this listener and that
                // layout.
                layout.findViewById(R.id.close).setOnClickListener(new VideoAdCloseListener(this, layout));
                if (ad.getAdLogo() != null) {
                    logoView.setImageBitmap(ad.getAdLogo());
                }
                // The icon is loaded only when both the image and its URL are present; for
                // example, an icon with an empty URL shows icon_default_avatar.
                if (!(ad.getIcon() == null || TextUtils.isEmpty(ad.getIcon().getImageUrl()))) {
                    ImageLoader.load(this.fragment.context, ad.getIcon().getImageUrl(), avatarView);
                } else {
                    avatarView.setImageResource(R.mipmap.icon_default_avatar);
                }
                // Null and empty text both show as empty, here and for the title below.
                if (TextUtils.isEmpty(ad.getDescription())) {
                    descView.setText("");
                } else {
                    descView.setText(ad.getDescription());
                }
                if (TextUtils.isEmpty(ad.getTitle())) {
                    titleView.setText("");
                } else {
                    titleView.setText(ad.getTitle());
                }
                if (ad.getImageMode() == 5) {
                    LogUtils.log(HomeV4Fragment.TAG, "tt-self_draw: video");
                    // If the ad gives no view, the video container stays empty and only the logo,
                    // avatar and text show.
                    if (ad.getAdView() != null) {
                        videoContainer.addView(ad.getAdView());
                    }
                }
                adLayout = layout;
            } else if (ad.getImageMode() == 3) {
                RelativeLayout layout = (RelativeLayout) View.inflate(this.fragment.context, R.layout.item_ad_tt_home_video_large_layout, null);
                final ImageView logoView = layout.findViewById(R.id.ad_logo);
                final ImageView avatarView = layout.findViewById(R.id.ad_avatar);
                final TextView descView = layout.findViewById(R.id.ad_desc);
                final TextView titleView = layout.findViewById(R.id.ad_title);
                final ImageView coverView = layout.findViewById(R.id.ad_cover);
                layout.findViewById(R.id.close).setOnClickListener(new LargeAdCloseListener(this, layout));
                if (ad.getAdLogo() != null) {
                    logoView.setImageBitmap(ad.getAdLogo());
                }
                if (!(ad.getIcon() == null || TextUtils.isEmpty(ad.getIcon().getImageUrl()))) {
                    ImageLoader.load(this.fragment.context, ad.getIcon().getImageUrl(), avatarView);
                } else {
                    avatarView.setImageResource(R.mipmap.icon_default_avatar);
                }
                if (TextUtils.isEmpty(ad.getDescription())) {
                    descView.setText("");
                } else {
                    descView.setText(ad.getDescription());
                }
                if (TextUtils.isEmpty(ad.getTitle())) {
                    titleView.setText("");
                } else {
                    titleView.setText(ad.getTitle());
                }
                LogUtils.log(HomeV4Fragment.TAG, "tt-self_draw: large");
                if (!(ad.getImageList() == null || ad.getImageList().isEmpty())) {
                    TTImage image = ad.getImageList().get(0);
                    // The cover loads only when the first image exists and reports itself valid;
                    // otherwise the view is left as inflated.
                    if (image != null && image.isValid()) {
                        Glide.with(this.fragment.context).load(image.getImageUrl()).into(coverView);
                    }
                }
                adLayout = layout;
            } else {
                // Every other image mode shares this layout; only modes 4 and 2 load a cover, so
                // any other mode shows the logo, avatar and text and leaves the cover as inflated.
                adLayout = (RelativeLayout) View.inflate(this.fragment.context, R.layout.item_ad_tt_home_video_layout, null);
                final ImageView logoView = adLayout.findViewById(R.id.ad_logo);
                final ImageView avatarView = adLayout.findViewById(R.id.ad_avatar);
                final TextView descView = adLayout.findViewById(R.id.ad_desc);
                final TextView titleView = adLayout.findViewById(R.id.ad_title);
                final ImageView coverView = adLayout.findViewById(R.id.ad_cover);
                adLayout.findViewById(R.id.close).setOnClickListener(new ImageAdCloseListener(this, adLayout));
                if (ad.getAdLogo() != null) {
                    logoView.setImageBitmap(ad.getAdLogo());
                }
                if (!(ad.getIcon() == null || TextUtils.isEmpty(ad.getIcon().getImageUrl()))) {
                    ImageLoader.load(this.fragment.context, ad.getIcon().getImageUrl(), avatarView);
                } else {
                    avatarView.setImageResource(R.mipmap.icon_default_avatar);
                }
                if (TextUtils.isEmpty(ad.getDescription())) {
                    descView.setText("");
                } else {
                    descView.setText(ad.getDescription());
                }
                if (TextUtils.isEmpty(ad.getTitle())) {
                    titleView.setText("");
                } else {
                    titleView.setText(ad.getTitle());
                }
                if (ad.getImageMode() == 4) {
                    LogUtils.log(HomeV4Fragment.TAG, "tt-self_draw: group");
                    if (!(ad.getImageList() == null || ad.getImageList().isEmpty())) {
                        TTImage image = ad.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            // FIT_XY stretches the image to the view's bounds, unlike the large
                            // layout's cover.
                            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                            coverView.setAdjustViewBounds(true);
                            Glide.with(this.fragment.context).load(image.getImageUrl()).into(coverView);
                        }
                    }
                } else if (ad.getImageMode() == 2) {
                    LogUtils.log(HomeV4Fragment.TAG, "tt-self_draw: small");
                    if (!(ad.getImageList() == null || ad.getImageList().isEmpty())) {
                        TTImage image = ad.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                            coverView.setAdjustViewBounds(true);
                            Glide.with(this.fragment.context).load(image.getImageUrl()).into(coverView);
                        }
                    }
                }
            }
            // Reports to the fragment one second after the load, not after the ad is shown, and
            // keeps this listener alive until it runs.
            this.fragment.handler.postDelayed(new FeedAdResultTask(this), 1000);
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adLayout);
            // The whole layout is the single click view and no creative views are registered;
            // clicks and shows reach TtAdInteractionListener.
            ad.registerViewForInteraction(adLayout, clickViews, new ArrayList<View>(), new TtAdInteractionListener(this));
            // Full size in both directions, centred in the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) this.fragment.mVerticalViewPager.findViewById(R.id.container)).addView(adLayout, params);
        }
    }
}
