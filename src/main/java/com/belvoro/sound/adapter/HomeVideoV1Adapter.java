/*
 * Binds a feed of half-width cards for videos and native ads from one list of DataBean entries in
 * a RecyclerView. Entries are appended through addItem, addItemList or appendItemList, none of
 * which notify the view, so the caller refreshes afterwards. onBindViewHolder branches on the
 * entry type: type 0 shows a video card with author and like count, and type 4 binds a TTNativeAd.
 * Both branches set the cover width to half of the screen width minus the gap and scale its height
 * from the source's own proportions, with a floor of a third of the screen height. Taps on either
 * kind reach the same OnItemClickListener.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoV1Adapter extends RecyclerView.Adapter {

    private static final String TAG = HomeVideoV1Adapter.class.getSimpleName();
    private Context context;
    private ArrayList<HomeVideoBeanNew.DataBean> items;
    /**
     * Screen size is read only in the constructor, so a later size change does not update these
     * fields.
     */
    private int screenWidth;
    /**
     * Space subtracted from the screen width before halving; it stays 0 until setGap is called,
     * and a change only affects rows bound afterwards.
     */
    private int gap;
    private int screenHeight;
    /**
     * Optional; both video taps and ad clicks check it for null before use.
     */
    private OnItemClickListener listener;

    public HomeVideoV1Adapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = wm.getDefaultDisplay().getWidth();
        this.screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Appends one entry without notifying; the caller triggers notifyDataSetChanged or a range
     * variant afterwards.
     */
    public void addItem(HomeVideoBeanNew.DataBean bean) {
        this.items.add(bean);
    }

    /**
     * Appends without notifying, just as appendItemList does.
     */
    public void addItemList(ArrayList<HomeVideoBeanNew.DataBean> items) {
        this.items.addAll(items);
    }

    /**
     * Returns the live list, so changes made through it alter what the adapter shows once the view
     * is notified.
     */
    public ArrayList<HomeVideoBeanNew.DataBean> getItems() {
        return this.items;
    }

    public void appendItemList(ArrayList<HomeVideoBeanNew.DataBean> items) {
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor and never reassigned, so in practice this returns the
        // list size.
        return null == this.items ? 0 : this.items.size();
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeVideoBeanNew.DataBean item = this.items.get(position);
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // The scale type is reset on each bind because the mode 3 ad branch switches it to
        // CENTER_CROP on the same holder.
        videoViewHolder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Type 0 is a video card and type 4 is an ad; other types bind nothing, and the holder
        // keeps its last content.
        if (item.getType() == 0) {
            videoViewHolder.adLogo.setVisibility(View.GONE);
            videoViewHolder.adIndicator.setVisibility(View.GONE);
            videoViewHolder.goodLayout.setVisibility(View.VISIBLE);
            // Author names are capped at 5 ems, while ad titles in the same view get 100, so each
            // branch sets its own limit.
            videoViewHolder.nickname.setMaxEms(5);

            int width = (this.screenWidth - this.gap) / 2;
            // Height follows the entry's height-to-weight ratio at the card width, multiplying
            // first so integer division loses less; for a 1080 px screen, gap 20, height 1280 and
            // weight 720, width is 530 and height is 1280 * 530 / 720 = 942.
            int height = item.getHeight() * width / item.getWeight();
            // Short covers are raised to a third of the screen height; on a 1920 px screen, height
            // 720 and weight 1280 give 298, which becomes 640.
            if (height < this.screenHeight / 3) {
                height = this.screenHeight / 3;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            videoViewHolder.cover.setLayoutParams(params);


            // Every view is set on both sides of its check, so a recycled holder does not keep the
            // previous entry's values.
            if (!TextUtils.isEmpty(item.getVideo_cover())) {
                Glide.with(this.context).load(item.getVideo_cover()).into(videoViewHolder.cover);
            } else {
                videoViewHolder.cover.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                videoViewHolder.title.setText(item.getTitle());
            } else {
                videoViewHolder.title.setText("");
            }

            if (!TextUtils.isEmpty(item.getAuthor_name())) {
                videoViewHolder.nickname.setText(item.getAuthor_name());
            } else {
                videoViewHolder.nickname.setText("");
            }

            if (!TextUtils.isEmpty(item.getAuthor_avatar())) {
                ImageLoader.load(this.context, item.getAuthor_avatar(), videoViewHolder.avatar);
            } else {
                videoViewHolder.avatar.setImageResource(R.mipmap.icon_default_avatar);
            }

            // Any positive is_digg shows icon_taoxin; zero or less shows icon_taoxinbai.
            if (item.getIs_digg() > 0) {
                videoViewHolder.good.setImageResource(R.mipmap.icon_taoxin);
            } else {
                videoViewHolder.good.setImageResource(R.mipmap.icon_taoxinbai);
            }

            videoViewHolder.count.setText(String.valueOf(item.getDigg_count()));

            // The listener field is read at tap time, so a listener set after binding still
            // receives taps.
            videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeVideoV1Adapter.this.listener != null) {
                        HomeVideoV1Adapter.this.listener.onItemClick(item);
                    }
                }
            });
        } else if (item.getType() == 4) {
            videoViewHolder.adLogo.setVisibility(View.VISIBLE);
            videoViewHolder.adIndicator.setVisibility(View.VISIBLE);
            videoViewHolder.goodLayout.setVisibility(View.GONE);
            // Ad titles in the nickname view get a wide limit instead of the 5-em cap used by
            // video cards.
            videoViewHolder.nickname.setMaxEms(100);

            // A type 4 entry must carry an ad, since the result is dereferenced without a null
            // check.
            final TTNativeAd tts = item.getTts();

            // Without an ad logo, the logo left by a reused holder is cleared.
            videoViewHolder.adLogo.setImageBitmap(tts.getAdLogo());

            // Modes 4, 3 and 2 differ only in cover handling. Any other mode is bound as mode 2.
            if (tts.getImageMode() == 4) {
                // The ad icon stands in for the author avatar, falling back to the default avatar
                // when the icon is null or has no URL.
                if (tts.getIcon() != null && !TextUtils.isEmpty(tts.getIcon().getImageUrl())) {
                    ImageLoader.load(this.context, tts.getIcon().getImageUrl(), videoViewHolder.avatar);
                } else {
                    videoViewHolder.avatar.setImageResource(R.mipmap.icon_default_avatar);
                }

                // Ads put their description in the title view and their title in the nickname
                // view.
                if (!TextUtils.isEmpty(tts.getDescription())) {
                    videoViewHolder.title.setText(tts.getDescription());
                } else {
                    videoViewHolder.title.setText("");
                }

                if (!TextUtils.isEmpty(tts.getTitle())) {
                    videoViewHolder.nickname.setText(tts.getTitle());
                } else {
                    videoViewHolder.nickname.setText("");
                }

                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    // Ad covers use the same width rule as videos, scaled from the image's own
                    // size. An invalid first image clears the cover.
                    if (image != null && image.isValid()) {
                        int width = (this.screenWidth - this.gap) / 2;
                        // This uses the same arithmetic as the video branch, but from the image's
                        // pixel size; an image 1080 wide and 1920 high at width 530 gives 1920 *
                        // 530 / 1080 = 942.
                        int height = image.getHeight() * width / image.getWidth();
                        if (height < this.screenHeight / 3) {
                            height = this.screenHeight / 3;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        videoViewHolder.cover.setLayoutParams(params);

                        Glide.with(this.context).load(image.getImageUrl()).into(videoViewHolder.cover);
                    } else {
                        videoViewHolder.cover.setImageDrawable(null);
                    }
                } else {
                    videoViewHolder.cover.setImageDrawable(null);
                }
            } else if (tts.getImageMode() == 3) {
                if (tts.getIcon() != null && !TextUtils.isEmpty(tts.getIcon().getImageUrl())) {
                    ImageLoader.load(this.context, tts.getIcon().getImageUrl(), videoViewHolder.avatar);
                } else {
                    videoViewHolder.avatar.setImageResource(R.mipmap.icon_default_avatar);
                }

                if (!TextUtils.isEmpty(tts.getDescription())) {
                    videoViewHolder.title.setText(tts.getDescription());
                } else {
                    videoViewHolder.title.setText("");
                }

                if (!TextUtils.isEmpty(tts.getTitle())) {
                    videoViewHolder.nickname.setText(tts.getTitle());
                } else {
                    videoViewHolder.nickname.setText("");
                }

                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        int width = (this.screenWidth - this.gap) / 2;
                        int height = image.getHeight() * width / image.getWidth();
                        if (height < this.screenHeight / 3) {
                            height = this.screenHeight / 3;
                        }

                        // Only mode 3 crops the image to fill the cover; the reset at the top of
                        // the bind restores FIT_CENTER for the next entry.
                        videoViewHolder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        videoViewHolder.cover.setLayoutParams(params);

                        Glide.with(this.context).load(image.getImageUrl()).into(videoViewHolder.cover);
                    } else {
                        videoViewHolder.cover.setImageDrawable(null);
                    }
                } else {
                    videoViewHolder.cover.setImageDrawable(null);
                }
            } else {
                if (tts.getIcon() != null && !TextUtils.isEmpty(tts.getIcon().getImageUrl())) {
                    ImageLoader.load(this.context, tts.getIcon().getImageUrl(), videoViewHolder.avatar);
                } else {
                    videoViewHolder.avatar.setImageResource(R.mipmap.icon_default_avatar);
                }

                if (!TextUtils.isEmpty(tts.getDescription())) {
                    videoViewHolder.title.setText(tts.getDescription());
                } else {
                    videoViewHolder.title.setText("");
                }

                if (!TextUtils.isEmpty(tts.getTitle())) {
                    videoViewHolder.nickname.setText(tts.getTitle());
                } else {
                    videoViewHolder.nickname.setText("");
                }


                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    // In mode 2 an invalid first image or an empty list clears the cover.
                    if (image != null && image.isValid()) {
                        int width = (this.screenWidth - this.gap) / 2;
                        int height = image.getHeight() * width / image.getWidth();
                        if (height < this.screenHeight / 3) {
                            height = this.screenHeight / 3;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                        videoViewHolder.cover.setLayoutParams(params);

                        Glide.with(this.context).load(image.getImageUrl()).into(videoViewHolder.cover);
                    } else {
                        videoViewHolder.cover.setImageDrawable(null);
                    }
                } else {
                    videoViewHolder.cover.setImageDrawable(null);
                }
            }

            ViewGroup adContainer = videoViewHolder.container;

            List<View> views = new ArrayList<>();
            views.add(adContainer);
            List<View> clickViews = new ArrayList<>();

            // The root is passed to the SDK as the only view in the first list, with an empty
            // second list; ad taps arrive through onAdClicked, not through a click listener set
            // here.
            tts.registerViewForInteraction(adContainer, views, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "点击");
                        // Each click with a non-null ad is reported under fixed labels before the
                        // item listener runs.
                        AdConfig.reportEvent(context, "toutiao", "首页");
                    }

                    // The item listener runs even when the SDK passes a null ad, so ad clicks take
                    // the same path as video taps.
                    if (HomeVideoV1Adapter.this.listener != null) {
                        HomeVideoV1Adapter.this.listener.onItemClick(item);
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "被创意按钮被点击");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "显示");
                    }
                }
            });
        }
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public TextView title;
        public TextView nickname;
        public ImageView cover;
        public ImageView avatar;
        public LinearLayout goodLayout;
        public ImageView good;
        public TextView count;
        public ImageView adLogo;
        public TextView adIndicator;

        /**
         * Looks up every child view once per holder; the root must be a ViewGroup, since it is
         * cast to one.
         */
        public VideoViewHolder(View v) {
            super(v);
            this.container = (ViewGroup) v;
            this.title = v.findViewById(R.id.title);
            this.nickname = v.findViewById(R.id.nickname);
            this.cover = v.findViewById(R.id.cover);
            this.adLogo = v.findViewById(R.id.ad_logo);
            this.avatar = v.findViewById(R.id.avatar);
            this.goodLayout = v.findViewById(R.id.good_layout);
            this.good = v.findViewById(R.id.good);
            this.count = v.findViewById(R.id.count);
            this.adIndicator = v.findViewById(R.id.ad_indicator);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_ attributes from the XML; one
        // layout serves both video and ad rows, so viewType is ignored.
        return new VideoViewHolder(View.inflate(this.context, R.layout.item_home_video_v1_layout, null));
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped entry, for video cards and for clicked ads alike.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeVideoBeanNew.DataBean info);
    }
}
