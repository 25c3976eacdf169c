/*
 * Turns a growing list of JokeBean.ResultBean entries into list rows, where each entry is either a
 * user joke or an ad held as a NativeExpressADView or a TTNativeAd. getItemViewType maps every
 * entry to one of the TYPE_ codes, looking at the TTNativeAd image mode for entries of TYPE_TT,
 * and getView branches on that code to inflate or reuse a row layout together with its holder.
 * Entries come in only through addItems, which appends and refreshes the list. Joke rows pass user
 * taps back as an action code and position through OnItemActionListener, while ad rows hand their
 * root view to the ad object and report clicks through AdConfig.reportEvent.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.dto.JokeBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.utils.Glide;

import java.util.ArrayList;
import java.util.List;

public class JokeAdapter extends BaseAdapter {
    //0 自己的段子
    public static final int TYPE_JOKE = 0;
    //1 广点通
    public static final int TYPE_GDT = 1;
    /**
     * Values 2 and 3 have no branch of their own in getView; getItemViewType passes them through
     * unchanged when an entry's type holds them.
     */
    public static final int TYPE_RESERVED_2 = 2;
    public static final int TYPE_RESERVED_3 = 3;
    //4 头条广告
    public static final int TYPE_TT = 4;
    //小图样式
    public static final int TYPE_TT_SMALL_PIC = 41;
    //大图样式
    public static final int TYPE_TT_LARGE_PIC = 42;
    //组图样式
    public static final int TYPE_TT_GROUP_PIC = 43;
    //视频样式
    public static final int TYPE_TT_VIDEO = 44;
    //上限
    public static final int TYPE_COUNT = 45;

    private static final String TAG = JokeAdapter.class.getSimpleName();

    /**
     * Used to inflate every row layout, to load images and to report ad clicks, so it must outlive
     * the list it feeds.
     */
    private Context context;
    /**
     * Backing list in display order; it only grows, through addItems, and getItems hands out this
     * same instance rather than a copy.
     */
    private ArrayList<JokeBean.ResultBean> items;
    /**
     * May stay null; every tap handler in getView checks it before calling, so taps made before a
     * listener is set are dropped.
     */
    private JokeAdapter.OnItemActionListener itemActionListener;
    /**
     * Display width in pixels, read once from the default display when the adapter is built and
     * not updated afterwards.
     */
    private int screenWidth;

    public JokeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Appends in the given order and keeps duplicates, then calls notifyDataSetChanged so the list
     * asks again for counts, types and views; a null argument makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addItems(List<JokeBean.ResultBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so a caller that edits it directly must call
     * notifyDataSetChanged itself before the rows reflect the change.
     */
    public ArrayList<JokeBean.ResultBean> getItems() {
        return items;
    }

    /**
     * Narrows the return type to the entry class; a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    @Override
    public JokeBean.ResultBean getItem(int position) {
        return items.get(position);
    }

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The adapter contract needs getItemViewType to stay within 0..getViewTypeCount()-1;
     * TYPE_COUNT is 45, one more than the largest code TYPE_TT_VIDEO (44), so every code this
     * adapter can return fits, even though most numbers below 45 are never produced.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Entries of TYPE_TT are refined by the ad's image mode: for example type 4 with image mode 3
     * returns TYPE_TT_LARGE_PIC (42), and mode 5 returns TYPE_TT_VIDEO (44). Any other mode falls
     * back to TYPE_JOKE, so such an ad is drawn with the joke layout. Entries of every other type
     * return their own type value unchanged, and each call for a TYPE_TT entry writes a log line.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getType() == TYPE_TT) {
            LogUtils.log(TAG, "position:tt:" + getItem(position).getTt().getImageMode());
            if (getItem(position).getTt().getImageMode() == 2) {
                return TYPE_TT_SMALL_PIC;
            } else if (getItem(position).getTt().getImageMode() == 3) {
                return TYPE_TT_LARGE_PIC;
            } else if (getItem(position).getTt().getImageMode() == 4) {
                return TYPE_TT_GROUP_PIC;
            } else if (getItem(position).getTt().getImageMode() == 5) {
                return TYPE_TT_VIDEO;
            } else {
                return TYPE_JOKE;
            }
        } else {
            return getItem(position).getType();
        }
    }

    /**
     * Positions double as ids; because addItems only appends, an entry keeps its id as more items
     * arrive.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the branch from getItemViewType, then either inflates a fresh layout and caches its
     * child views in a holder stored as the view's tag, or reuses the holder of the recycled
     * convertView. The casts of getTag rely on the list handing back only views made for the same
     * view type, which is why the type count and type codes must match the branches here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        JokeBean.ResultBean item = items.get(position);
        if (type == TYPE_JOKE) {
            final JokeHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the row becomes its own root and is returned
                // directly as the list item.
                convertView = View.inflate(context, R.layout.item_joke_joke_layout, null);
                holder = new JokeHolder();
                holder.root = (ViewGroup) convertView;
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.content = convertView.findViewById(R.id.content);
                holder.zanLayout = convertView.findViewById(R.id.zan_layout);
                holder.zanIcon = convertView.findViewById(R.id.zan);
                holder.zanCount = convertView.findViewById(R.id.zan_count);
                holder.trampleLayout = convertView.findViewById(R.id.trample_layout);
                holder.trampleIcon = convertView.findViewById(R.id.trample);
                holder.trampleCount = convertView.findViewById(R.id.trample_count);
                holder.commentLayout = convertView.findViewById(R.id.comment_layout);
                holder.shareLayout = convertView.findViewById(R.id.share_layout);
                holder.shareCount = convertView.findViewById(R.id.share_count);
                convertView.setTag(holder);
            } else {
                holder = (JokeHolder) convertView.getTag();
            }

            Glide.b.a(context, item.getAvatar(), holder.avatar);

            // Empty or null text is written as an empty string rather than skipped, so a recycled
            // row never keeps the previous entry's nickname.
            if (!TextUtils.isEmpty(item.getNick_name())) {
                holder.nickname.setText(item.getNick_name());
            } else {
                holder.nickname.setText("");
            }

            // Visibility is set back to VISIBLE here because a recycled row may have been hidden
            // by the empty-content branch below.
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.content.setVisibility(View.VISIBLE);
                // Text longer than 100 characters is cut to its first 100 and followed by a red
                // "...全文" marker; for example 130 characters show characters 0 to 99 plus the
                // marker, while exactly 100 characters are shown whole.
                if (item.getContent().length() > 100) {
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    SpannableString spannableString = new SpannableString(item.getContent().substring(0, 100));
                    SpannableString quanwen = new SpannableString("...全文");
                    quanwen.setSpan(new ForegroundColorSpan(Color.RED), 0, quanwen.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanBuilder.append(spannableString).append(quanwen);
                    holder.content.setText(spanBuilder);
                } else {
                    holder.content.setText(item.getContent());
                }
            } else {
                holder.content.setVisibility(View.GONE);
                holder.content.setText("");
            }
            // Tapping the body text reports ACTION_COMMENT, the same code as the comment button;
            // handlers are set again on every bind so the captured position always matches the
            // entry now shown in this row.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(OnItemActionListener.ACTION_COMMENT, position);
                    }
                }
            });

            // Counts are shown as plain numbers; an is_digg value above zero selects the
            // highlighted icon, and zero or negative selects the plain one, so both icons are
            // always set explicitly on reuse.
            holder.zanCount.setText(String.valueOf(item.getDigg_count()));
            if (item.getIs_digg() > 0) {
                holder.zanIcon.setImageResource(R.mipmap.icon_zan_selected);
            } else {
                holder.zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
            }
            holder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(OnItemActionListener.ACTION_ZAN, position);
                    }
                }
            });

            // Same pattern as the like button, driven by down_count and is_down.
            holder.trampleCount.setText(String.valueOf(item.getDown_count()));
            if (item.getIs_down() > 0) {
                holder.trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
            } else {
                holder.trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
            }
            holder.trampleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(OnItemActionListener.ACTION_TRAMPLE, position);
                    }
                }
            });

            // The comment button reports the same action code as a tap on the content text.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(OnItemActionListener.ACTION_COMMENT, position);
                    }
                }
            });

            // Only the share count is shown; tapping the share area reports ACTION_SHARE with this
            // row's position.
            holder.shareCount.setText(String.valueOf(item.getShare_count()));
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(OnItemActionListener.ACTION_SHARE, position);
                    }
                }
            });
        } else if (type == TYPE_GDT) {
            // The GDT row is a bare RelativeLayout that receives the ad view itself, so the holder
            // keeps only that root.
            final GdtHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_joke_home_gdt_layout, null);
                holder = new GdtHolder();
                holder.root = (RelativeLayout) convertView;
                convertView.setTag(holder);
            } else {
                holder = (GdtHolder) convertView.getTag();
            }

            // Emptied on every bind because a recycled row may still hold a different ad view from
            // its previous entry.
            holder.root.removeAllViews();

            if (item.getGdt() != null) {
                // A View can have only one parent, and addView throws if the ad view is still
                // attached to an earlier row, so its current parent is emptied before it is added
                // here.
                if (item.getGdt().getParent() != null) {
                    ((ViewGroup) item.getGdt().getParent()).removeAllViews();
                }
                NativeExpressADView nativeExpressADView = item.getGdt();
                // render is called on each bind before the view is attached to this row.
                nativeExpressADView.render();
                holder.root.addView(nativeExpressADView);
            }
        } else if (type == TYPE_TT_SMALL_PIC) {
            // Small-picture ads show the ad logo, an icon, title, description and the first image
            // of the ad's image list.
            LogUtils.log(TAG, "tt_small_pic:" + item.getTt().getImageList().size());
            final TtSmallHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_joke_tt_small_layout, null);
                holder = new TtSmallHolder();
                holder.root = (ViewGroup) convertView;
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.content = convertView.findViewById(R.id.content);
                holder.coverSmall = convertView.findViewById(R.id.cover_small);
                holder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (TtSmallHolder) convertView.getTag();
            }

            TTNativeAd ad = item.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());

            // The ad logo bitmap comes from the ad object itself rather than from a URL.
            holder.adLogo.setImageBitmap(ad.getAdLogo());
            // Falls back to the app logo when the ad has no icon or the icon URL is empty, so a
            // recycled row never keeps an old avatar.
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                Glide.b.a(context, ad.getIcon().getImageUrl(), holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                holder.content.setText(ad.getDescription());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                holder.nickname.setText(ad.getTitle());
            } else {
                holder.nickname.setText("");
            }
            // Only the first image is used; with no images the cover is cleared so a reused row
            // does not show the previous ad's picture.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                com.bumptech.glide.Glide.with(context).load(ad.getImageList().get(0).getImageUrl()).into(holder.coverSmall);
            } else {
                holder.coverSmall.setImageDrawable(null);
            }

            // The whole row root is passed as the single clickable view with an empty
            // creative-view list, so a tap anywhere on the row goes through the ad's click
            // handling; registration is repeated on every bind for the ad currently shown.
            ViewGroup container = holder.root;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(container);
            ad.registerViewForInteraction(container, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    // Plain clicks and creative-button clicks both report the same event, network
                    // "toutiao" with label "段子", so the two cannot be told apart in the report;
                    // onAdShow only logs.
                    if (ad != null) {
                        //广告被点击
                        LogUtils.log(TAG, "点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告创意按钮被点击
                        LogUtils.log(TAG, "被创意按钮被点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        //广告显示
                        LogUtils.log(TAG, "显示");
                    }
                }
            });
        } else if (type == TYPE_TT_LARGE_PIC) {
            // Same binding as the small-picture branch, but the first image goes into the large
            // cover view.
            LogUtils.log(TAG, "tt_large_pic:" + item.getTt().getImageList().size());
            final TtLargeHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_joke_tt_large_layout, null);
                holder = new TtLargeHolder();
                holder.root = (ViewGroup) convertView;
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.content = convertView.findViewById(R.id.content);
                holder.coverLarge = convertView.findViewById(R.id.cover_large);
                holder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (TtLargeHolder) convertView.getTag();
            }

            TTNativeAd ad = item.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());

            holder.adLogo.setImageBitmap(ad.getAdLogo());
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                Glide.b.a(context, ad.getIcon().getImageUrl(), holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                holder.content.setText(ad.getDescription());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                holder.nickname.setText(ad.getTitle());
            } else {
                holder.nickname.setText("");
            }
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                com.bumptech.glide.Glide.with(context).load(ad.getImageList().get(0).getImageUrl()).into(holder.coverLarge);
            } else {
                holder.coverLarge.setImageDrawable(null);
            }

            ViewGroup container = holder.root;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(container);
            ad.registerViewForInteraction(container, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告被点击
                        LogUtils.log(TAG, "点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告创意按钮被点击
                        LogUtils.log(TAG, "被创意按钮被点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        //广告显示
                        LogUtils.log(TAG, "显示");
                    }
                }
            });
        } else if (type == TYPE_TT_GROUP_PIC) {
            // Group ads fill an icon, title, description and up to three cover images.
            LogUtils.log(TAG, "tt_group_pic:" + item.getTt().getImageList().size());
            final TtGroupHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_joke_tt_group_layout, null);
                holder = new TtGroupHolder();
                holder.root = (ViewGroup) convertView;
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.content = convertView.findViewById(R.id.content);
                holder.coverLayout = convertView.findViewById(R.id.cover_layout);
                holder.coverGroup1 = convertView.findViewById(R.id.cover_group_1);
                holder.coverGroup2 = convertView.findViewById(R.id.cover_group_2);
                holder.coverGroup3 = convertView.findViewById(R.id.cover_group_3);
                holder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (TtGroupHolder) convertView.getTag();
            }

            TTNativeAd ad = item.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            holder.adLogo.setImageBitmap(ad.getAdLogo());
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                Glide.b.a(context, ad.getIcon().getImageUrl(), holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                holder.content.setText(ad.getDescription());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                holder.nickname.setText(ad.getTitle());
            } else {
                holder.nickname.setText("");
            }
            // The three cover slots are filled from image list entries 0, 1 and 2 in that order,
            // as far as the list goes.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                com.bumptech.glide.Glide.with(context).load(ad.getImageList().get(0).getImageUrl()).into(holder.coverGroup1);
                if (ad.getImageList().size() > 1) {
                    com.bumptech.glide.Glide.with(context).load(ad.getImageList().get(1).getImageUrl()).into(holder.coverGroup2);
                }
                if (ad.getImageList().size() > 2) {
                    com.bumptech.glide.Glide.with(context).load(ad.getImageList().get(2).getImageUrl()).into(holder.coverGroup3);
                }
            }

            ViewGroup container = holder.root;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(container);
            ad.registerViewForInteraction(container, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告被点击
                        LogUtils.log(TAG, "点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告创意按钮被点击
                        LogUtils.log(TAG, "被创意按钮被点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        //广告显示
                        LogUtils.log(TAG, "显示");
                    }
                }
            });
        } else if (type == TYPE_TT_VIDEO) {
            // Video ads place the view returned by getAdView into a frame instead of loading a
            // cover image.
            LogUtils.log(TAG, "tt_video");
            final TtVideoHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_joke_tt_video_layout, null);
                holder = new TtVideoHolder();
                holder.root = (ViewGroup) convertView;
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.content = convertView.findViewById(R.id.content);
                holder.coverVideoLayout = convertView.findViewById(R.id.cover_video_layout);
                holder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(holder);
            } else {
                holder = (TtVideoHolder) convertView.getTag();
            }

            TTNativeAd ad = item.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            holder.adLogo.setImageBitmap(ad.getAdLogo());
            // Cleared before binding so a reused row drops the video view of the ad it showed
            // before.
            holder.coverVideoLayout.removeAllViews();
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                Glide.b.a(context, ad.getIcon().getImageUrl(), holder.avatar);
            } else {
                holder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                holder.content.setText(ad.getDescription());
            } else {
                holder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                holder.nickname.setText(ad.getTitle());
            } else {
                holder.nickname.setText("");
            }
            // A null ad view leaves the frame empty; the text fields and click registration are
            // still bound.
            View videoView = ad.getAdView();
            // The ad's view is taken out of another row that still holds it, then added here.
            if (videoView != null) {
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                holder.coverVideoLayout.addView(videoView);
            }

            ViewGroup container = holder.root;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(container);
            ad.registerViewForInteraction(container, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告被点击
                        LogUtils.log(TAG, "点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        //广告创意按钮被点击
                        LogUtils.log(TAG, "被创意按钮被点击");
                        AdConfig.reportEvent(context, "toutiao", "段子");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        //广告显示
                        LogUtils.log(TAG, "显示");
                    }
                }
            });
        }
        // Every branch reuses or creates the row in convertView and returns it; a type with no
        // branch above gets back the convertView passed in, unchanged.
        return convertView;
    }

    /**
     * Caches the joke row's child views so findViewById runs once per inflated row rather than on
     * every bind.
     */
    private static class JokeHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public LinearLayout zanLayout;
        public LinearLayout trampleLayout;
        public LinearLayout commentLayout;
        public LinearLayout shareLayout;
        public ImageView zanIcon;
        public ImageView trampleIcon;
        public TextView zanCount;
        public TextView trampleCount;
        public TextView shareCount;
    }

    /**
     * The GDT row needs only its root, since the ad view is added and removed at bind time.
     */
    private static class GdtHolder {
        public RelativeLayout root;
    }

    /**
     * Child views of the small-picture ad row, found once when the row is inflated.
     */
    private static class TtSmallHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView coverSmall;
        public ImageView adLogo;
    }

    /**
     * Same fields as TtSmallHolder, pointing at the large cover view instead.
     */
    private static class TtLargeHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView coverLarge;
        public ImageView adLogo;
    }

    /**
     * Besides the three cover slots it keeps the enclosing cover layout, which getView looks up
     * but does not otherwise use.
     */
    private static class TtGroupHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public LinearLayout coverLayout;
        public ImageView coverGroup1;
        public ImageView coverGroup2;
        public ImageView coverGroup3;
        public ImageView adLogo;
    }

    /**
     * coverVideoLayout is the frame that receives the ad's own view on each bind.
     */
    private static class TtVideoHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public FrameLayout coverVideoLayout;
        public ImageView adLogo;
    }

    /**
     * Receives joke-row taps; position is the adapter position of the tapped row, so it indexes
     * getItems and getItem.
     */
    public interface OnItemActionListener {
        /**
         * Action codes run from 1 to 4, one per button area; the content text and the comment area
         * share ACTION_COMMENT.
         */
        int ACTION_ZAN = 1;
        int ACTION_TRAMPLE = 2;
        int ACTION_COMMENT = 3;
        int ACTION_SHARE = 4;

        void onItemAction(int action, int position);
    }

    /**
     * Has the same fields as TtGroupHolder but is public and static, so code outside the adapter
     * can refer to it.
     */
    public static class GroupImageHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public LinearLayout coverLayout;
        public ImageView coverGroup1;
        public ImageView coverGroup2;
        public ImageView coverGroup3;
        public ImageView adLogo;
    }
}
