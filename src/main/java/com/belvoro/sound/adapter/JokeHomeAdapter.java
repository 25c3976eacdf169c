/*
 * Binds a growing list of feed entries to a list view, showing each entry either as a user post or
 * as an ad row. getItemViewType picks the row kind from the entry's stored type, and for entries
 * of type TYPE_TT it also looks at the ad's image mode; getView then inflates or reuses the
 * matching layout and keeps its looked-up views in a holder stored in the row's tag. Post rows
 * show text, pictures and counters, and send taps to the OnItemActionListener as an action code
 * plus the row position, while a tap elsewhere on the row opens the detail screen. Ad rows are
 * filled from a TTNativeAd registered for SDK click tracking, or they host a NativeExpressADView.
 */
package com.belvoro.sound.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.JokeHomeDetailActivity;
import com.belvoro.sound.dto.JokeHomeBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data flows one way: callers append entries through addItems, and the list view pulls rows back
 * through getCount, getItemViewType and getView, so every row rendered is a view of the current
 * contents of items.
 */
public class JokeHomeAdapter extends BaseAdapter {

    private static final String TAG = JokeHomeAdapter.class.getSimpleName();

    /**
     * Values 0 to 4 are the types an entry can carry itself; getItemViewType passes any type other
     * than TYPE_TT through unchanged, so these must stay below VIEW_TYPE_COUNT.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_GDT = 1;

    public static final int TYPE_FEED_2 = 2;
    public static final int TYPE_FEED_3 = 3;

    public static final int TYPE_TT = 4;

    /**
     * Derived from TYPE_TT so they give 41 to 44, which cannot collide with the stored types 0 to
     * 4; each one picks its own layout and holder in getView.
     */
    public static final int TYPE_TT_SMALL_PIC = TYPE_TT * 10 + 1;            // 41：小图
    public static final int TYPE_TT_LARGE_PIC = TYPE_TT * 10 + 2;            // 42：大图
    public static final int TYPE_TT_GROUP_PIC = TYPE_TT * 10 + 3;            // 43：组图
    public static final int TYPE_TT_VIDEO = TYPE_TT * 10 + 4;            // 44：视频

    /**
     * Gives 45, so the largest view type, 44, falls inside the range 0 to count minus one that the
     * list view expects for recycling buckets; adding a larger type means raising this value.
     */
    private static final int VIEW_TYPE_COUNT = TYPE_TT_VIDEO + 1;

    /**
     * Used for inflation, image loading and starting the detail screen; the picture grid code
     * casts it to Activity, so the adapter must be built with an Activity.
     */
    private Context context;
    /**
     * Owned by the adapter and only ever appended to here; positions passed to listeners index
     * into this list.
     */
    private ArrayList<JokeHomeBean.ResultBean> items;
    private int screenWidth;

    /**
     * The adapter starts with an empty list, so getCount is zero until addItems is called.
     */
    public JokeHomeAdapter(Context context) {
        super();
        this.context = context;
        this.items = new ArrayList<>();
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Appends after the existing entries, so rows already shown keep their positions; duplicates
     * are not filtered, and a null list makes ArrayList.addAll throw a NullPointerException.
     */
    public void addItems(List<JokeHomeBean.ResultBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must call
     * notifyDataSetChanged itself or the list view will show stale rows.
     */
    public ArrayList<JokeHomeBean.ResultBean> getItems() {
        return items;
    }

    @Override
    public JokeHomeBean.ResultBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount minus one.
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * May stay null; every click handler checks for null, so taps that report actions do nothing
     * until a listener is set, and because the handlers read the field at click time, a later set
     * takes effect on rows already shown.
     */
    private OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The id is simply the position; since addItems only appends, the id of an existing row does
     * not change when more entries arrive.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * For a TYPE_TT entry the ad's image mode chooses the layout: mode 2 gives 41, 3 gives 42, 4
     * gives 43 and 5 gives 44, so an entry with type 4 and mode 3 is drawn with the large-picture
     * layout. A TYPE_TT entry with any other mode falls through to TYPE_NORMAL, and a non-ad entry
     * with type 1 comes back as TYPE_GDT.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getType() != TYPE_TT) {
            return getItem(position).getType();
        } else {
            LogUtils.log(TAG, "position:tt:" + getItem(position).getTt().getImageMode());
            if (getItem(position).getTt().getImageMode() == 2) {
                return TYPE_TT_SMALL_PIC;
            }
            if (getItem(position).getTt().getImageMode() == 3) {
                return TYPE_TT_LARGE_PIC;
            }
            if (getItem(position).getTt().getImageMode() == 4) {
                return TYPE_TT_GROUP_PIC;
            }
            if (getItem(position).getTt().getImageMode() == 5) {
                return TYPE_TT_VIDEO;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // Captured as final so the detail-screen click handler below sends the entry that was
        // bound, not whatever the row shows later.
        final JokeHomeBean.ResultBean bean = items.get(position);
        if (viewType == TYPE_NORMAL) {
            ItemHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_layout, parent, false);
                viewHolder = new ItemHolder();
                viewHolder.root = (ViewGroup) convertView;
                viewHolder.avatar = convertView.findViewById(R.id.avatar);
                viewHolder.nickname = convertView.findViewById(R.id.nickname);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.picsLayout = convertView.findViewById(R.id.pics_layout);
                viewHolder.zanLayout = convertView.findViewById(R.id.zan_layout);
                viewHolder.zanIcon = convertView.findViewById(R.id.zan);
                viewHolder.zanCount = convertView.findViewById(R.id.zan_count);
                viewHolder.trampleLayout = convertView.findViewById(R.id.trample_layout);
                viewHolder.trampleIcon = convertView.findViewById(R.id.trample);
                viewHolder.trampleCount = convertView.findViewById(R.id.trample_count);
                viewHolder.commentLayout = convertView.findViewById(R.id.comment_layout);
                viewHolder.shareLayout = convertView.findViewById(R.id.share_layout);
                viewHolder.shareCount = convertView.findViewById(R.id.share_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemHolder) convertView.getTag();
            }
            // The avatar URL is passed as-is; what happens for an empty or null URL is up to
            // ImageLoader.
            ImageLoader.load(context, bean.getAvatar(), viewHolder.avatar);
            if (!TextUtils.isEmpty(bean.getNick_name())) {
                viewHolder.nickname.setText(bean.getNick_name());
            } else {
                viewHolder.nickname.setText("");
            }
            // Empty or null content hides the text view entirely, so a text-less post takes no
            // space above its pictures.
            if (!TextUtils.isEmpty(bean.getContent())) {
                viewHolder.content.setVisibility(View.VISIBLE);
                // Text longer than 100 characters is cut to its first 100 and followed by a red
                // "...全文" marker: a 150-character post shows characters 0 to 99 plus the
                // 5-character marker, while a post of exactly 100 characters is shown whole.
                if (bean.getContent().length() > 100) {
                    // 大于 100 个，修改显示样式
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString content = new SpannableString(bean.getContent().substring(0, 100));
                    SpannableString fullTextMark = new SpannableString("...全文");
                    fullTextMark.setSpan(new ForegroundColorSpan(Color.RED), 0, fullTextMark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(content).append(fullTextMark);
                    viewHolder.content.setText(builder);
                } else {
                    viewHolder.content.setText(bean.getContent());
                }
            } else {
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.content.setText("");
            }
            // The grid is shown only when there is at least one small image; a null or empty list
            // hides it, so the recycled grid from an earlier post does not linger.
            if (bean.getImgs_small() != null && bean.getImgs_small().size() > 0) {
                viewHolder.picsLayout.setVisibility(View.VISIBLE);
                // The grid is given the screen width minus 15dp of margin on each side, and 3dp as
                // the gap between cells, together with the full-size image list and the platform
                // id; a fresh adapter is built on every bind.
                final ImageGridAdapter imageAdapter = new ImageGridAdapter(context, bean.getImgs_small(),
                        UiUtils.getScreenWidth((Activity) context) - UiUtils.dp2px(15, context) * 2,
                        UiUtils.dp2px(3, context), bean.getImgs(), bean.getPlat_id(), true);

                // The column count follows the image count: one image still uses 2 columns so it
                // takes half the width, 2 to 4 images use 2 columns so that 4 form a 2 by 2 block,
                // and 5 or more use 3 columns, so 5 images fill one row of 3 and one of 2.
                if (bean.getImgs_small().size() == 1) {
                    viewHolder.picsLayout.setNumColumns(2);
                } else if (bean.getImgs_small().size() >= 2 && bean.getImgs_small().size() <= 4) {
                    viewHolder.picsLayout.setNumColumns(2);
                    viewHolder.picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    viewHolder.picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                } else {
                    viewHolder.picsLayout.setNumColumns(3);
                    viewHolder.picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    viewHolder.picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                }
                viewHolder.picsLayout.setAdapter(imageAdapter);
                // A tap on any picture reports action 3, the same code the comment area sends,
                // with the row position rather than the tapped picture index.
                viewHolder.picsLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (listener != null) {
                            listener.onItemAction(3, position);
                        }
                    }
                });
            } else {
                viewHolder.picsLayout.setVisibility(View.GONE);
            }
            // Any positive flag counts as already liked or already disliked; zero or a negative
            // value shows the unselected icon.
            if (bean.getIs_digg() > 0) {
                viewHolder.zanIcon.setImageResource(R.mipmap.icon_zan_selected);
            } else {
                viewHolder.zanIcon.setImageResource(R.mipmap.icon_zan_unselected);
            }
            viewHolder.zanCount.setText(String.valueOf(bean.getDigg_count()));
            if (bean.getIs_down() > 0) {
                viewHolder.trampleIcon.setImageResource(R.mipmap.icon_trample_selected);
            } else {
                viewHolder.trampleIcon.setImageResource(R.mipmap.icon_trample_unselected);
            }
            viewHolder.trampleCount.setText(String.valueOf(bean.getDown_count()));
            viewHolder.shareCount.setText(String.valueOf(bean.getShare_count()));

            // Handlers are set again on every bind so that a recycled row reports its current
            // position. The codes are 1 for the like area, 2 for the dislike area, 3 for the
            // comment area and 4 for the share area.
            viewHolder.zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(1, position);
                    }
                }
            });

            viewHolder.trampleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(2, position);
                    }
                }
            });

            viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(3, position);
                    }
                }
            });

            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(4, position);
                    }
                }
            });

            // A tap on the row outside the areas above opens the detail screen with the bound
            // entry under the extra key "info"; this does not go through the listener.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, JokeHomeDetailActivity.class);
                    intent.putExtra("info", bean);
                    context.startActivity(intent);
                }
            });
        } else if (viewType == TYPE_TT_SMALL_PIC) {
            // The small-picture ad row shows the first image of the ad's image list as its cover;
            // it falls back to the app logo when the ad has no icon URL, and it clears the cover
            // when the image list is null or empty.
            LogUtils.log(TAG, "tt_small_pic:" + bean.getTt().getImageList().size());
            final TtSmallHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_small_layout, parent, false);
                viewHolder = new TtSmallHolder();
                viewHolder.root = (ViewGroup) convertView;
                viewHolder.avatar = convertView.findViewById(R.id.avatar);
                viewHolder.nickname = convertView.findViewById(R.id.nickname);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.coverSmall = convertView.findViewById(R.id.cover_small);
                viewHolder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TtSmallHolder) convertView.getTag();
            }
            TTNativeAd ad = bean.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            // The ad logo bitmap is set on every bind so a recycled row never keeps the logo of
            // another ad.
            viewHolder.adLogo.setImageBitmap(ad.getAdLogo());
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.load(context, ad.getIcon().getImageUrl(), viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                viewHolder.content.setText(ad.getDescription());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                viewHolder.nickname.setText(ad.getTitle());
            } else {
                viewHolder.nickname.setText("");
            }
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                Glide.with(context)
                        .load(ad.getImageList().get(0).getImageUrl())
                        .into(viewHolder.coverSmall);
            } else {
                viewHolder.coverSmall.setImageDrawable(null);
            }
            // Registration hands the row root to the ad SDK as its only clickable view, with an
            // empty creative list, so the SDK handles taps on the row and reports impressions; the
            // callbacks here only log.
            ViewGroup root = viewHolder.root;
            // 可以被点击的view
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(root);
            // 触发创意广告的view
            List<View> creativeViewList = new ArrayList<>();
            ad.registerViewForInteraction(root, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "点击");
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
        } else if (viewType == TYPE_TT_LARGE_PIC) {
            // Same binding as the small-picture row, but the first image goes into the large cover
            // view of the large-picture layout.
            LogUtils.log(TAG, "tt_large_pic:" + bean.getTt().getImageList().size());
            final TtLargeHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_large_layout, parent, false);
                viewHolder = new TtLargeHolder();
                viewHolder.root = (ViewGroup) convertView;
                viewHolder.avatar = convertView.findViewById(R.id.avatar);
                viewHolder.nickname = convertView.findViewById(R.id.nickname);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.coverLarge = convertView.findViewById(R.id.cover_large);
                viewHolder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TtLargeHolder) convertView.getTag();
            }
            TTNativeAd ad = bean.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            viewHolder.adLogo.setImageBitmap(ad.getAdLogo());
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.load(context, ad.getIcon().getImageUrl(), viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                viewHolder.content.setText(ad.getDescription());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                viewHolder.nickname.setText(ad.getTitle());
            } else {
                viewHolder.nickname.setText("");
            }
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                Glide.with(context)
                        .load(ad.getImageList().get(0).getImageUrl())
                        .into(viewHolder.coverLarge);
            } else {
                viewHolder.coverLarge.setImageDrawable(null);
            }
            ViewGroup root = viewHolder.root;
            // 可以被点击的view
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(root);
            // 触发创意广告的view
            List<View> creativeViewList = new ArrayList<>();
            ad.registerViewForInteraction(root, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "点击");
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
        } else if (viewType == TYPE_TT_GROUP_PIC) {
            // Same header binding as the other ad rows, with up to three images spread over
            // separate cover views.
            LogUtils.log(TAG, "tt_group_pic:" + bean.getTt().getImageList().size());
            final TtGroupHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_group_layout, parent, false);
                viewHolder = new TtGroupHolder();
                viewHolder.root = (ViewGroup) convertView;
                viewHolder.avatar = convertView.findViewById(R.id.avatar);
                viewHolder.nickname = convertView.findViewById(R.id.nickname);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.coverLayout = convertView.findViewById(R.id.cover_layout);
                viewHolder.coverGroup1 = convertView.findViewById(R.id.cover_group_1);
                viewHolder.coverGroup2 = convertView.findViewById(R.id.cover_group_2);
                viewHolder.coverGroup3 = convertView.findViewById(R.id.cover_group_3);
                viewHolder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TtGroupHolder) convertView.getTag();
            }
            TTNativeAd ad = bean.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            viewHolder.adLogo.setImageBitmap(ad.getAdLogo());
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.load(context, ad.getIcon().getImageUrl(), viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                viewHolder.content.setText(ad.getDescription());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                viewHolder.nickname.setText(ad.getTitle());
            } else {
                viewHolder.nickname.setText("");
            }
            // The group layout has three cover slots, each filled from the matching entry in the
            // image list when the list has one.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                Glide.with(context)
                        .load(ad.getImageList().get(0).getImageUrl())
                        .into(viewHolder.coverGroup1);
                // With two images only the first two slots get a request, and with one image only
                // the first slot does; images past the third are not shown.
                if (ad.getImageList().size() > 1) {
                    Glide.with(context)
                            .load(ad.getImageList().get(1).getImageUrl())
                            .into(viewHolder.coverGroup2);
                }
                if (ad.getImageList().size() > 2) {
                    Glide.with(context)
                            .load(ad.getImageList().get(2).getImageUrl())
                            .into(viewHolder.coverGroup3);
                }
            }
            ViewGroup root = viewHolder.root;
            // 可以被点击的view
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(root);
            // 触发创意广告的view
            List<View> creativeViewList = new ArrayList<>();
            ad.registerViewForInteraction(root, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "点击");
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
        } else if (viewType == TYPE_TT_VIDEO) {
            // The video ad row takes its media view from the ad itself instead of loading a
            // picture URL.
            LogUtils.log(TAG, "tt_video");
            final TtVideoHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_video_layout, parent, false);
                viewHolder = new TtVideoHolder();
                viewHolder.root = (ViewGroup) convertView;
                viewHolder.avatar = convertView.findViewById(R.id.avatar);
                viewHolder.nickname = convertView.findViewById(R.id.nickname);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.coverVideoLayout = convertView.findViewById(R.id.cover_video_layout);
                viewHolder.adLogo = convertView.findViewById(R.id.ad_logo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TtVideoHolder) convertView.getTag();
            }
            TTNativeAd ad = bean.getTt();
            LogUtils.log(TAG, "size:" + ad.getImageList().size());
            viewHolder.adLogo.setImageBitmap(ad.getAdLogo());
            // The container may be recycled from another video row, so the previous ad view is
            // cleared first. The ad view is taken out of a container that still holds it before it
            // is added, because Android throws if a view is added while it has another parent.
            viewHolder.coverVideoLayout.removeAllViews();
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.load(context, ad.getIcon().getImageUrl(), viewHolder.avatar);
            } else {
                viewHolder.avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(ad.getDescription())) {
                viewHolder.content.setText(ad.getDescription());
            } else {
                viewHolder.content.setText("");
            }
            if (!TextUtils.isEmpty(ad.getTitle())) {
                viewHolder.nickname.setText(ad.getTitle());
            } else {
                viewHolder.nickname.setText("");
            }
            // When the ad returns no view, the container stays empty after the clearing above, so
            // the row shows only its header.
            View video = ad.getAdView();
            if (video != null) {
                if (video.getParent() != null) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                viewHolder.coverVideoLayout.addView(video);
            }
            // Registration is done again for each bind so the row currently holding this ad is the
            // one the SDK tracks.
            ViewGroup root = viewHolder.root;
            // 可以被点击的view
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(root);
            // 触发创意广告的view
            List<View> creativeViewList = new ArrayList<>();
            ad.registerViewForInteraction(root, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(TAG, "点击");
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

        } else if (viewType == TYPE_GDT) {
            // The express-ad row has no fields of its own; the ad view supplies all its content
            // and is placed into the row's container.
            GdtHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_joke_home_gdt_layout, parent, false);
                viewHolder = new GdtHolder();
                viewHolder.container = (RelativeLayout) convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GdtHolder) convertView.getTag();
            }
            // Cleared first so that a recycled container never shows the previous row's ad next to
            // the new one; an entry without an ad view leaves the row empty.
            viewHolder.container.removeAllViews();
            if (bean.getGdt() != null) {
                // 广告 view 只能有一个父容器，先从旧容器中移除
                if (bean.getGdt().getParent() != null) {
                    ((ViewGroup) bean.getGdt().getParent()).removeAllViews();
                }
                NativeExpressADView adView = bean.getGdt();
                // render is called on every bind, right before the view is attached to this row's
                // container.
                adView.render();
                viewHolder.container.addView(bean.getGdt());
            }
        }

        // Returns the bound row; the branches cover the normal, ad-image, video and express-ad
        // types, and each of them assigns convertView when it was null.
        return convertView;
    }

    /**
     * The action code tells which area of a post row was tapped, as set in getView, and index is
     * the adapter position of that row, to be used with getItem.
     */
    public interface OnItemActionListener {
        void onItemAction(int action, int index);
    }

    /**
     * Holds the views of a post row, looked up once at inflation so a rebind touches no
     * findViewById calls.
     */
    private static class ItemHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public CustomGridView picsLayout;
        public LinearLayout zanLayout;
        public ImageView zanIcon;
        public TextView zanCount;
        public LinearLayout trampleLayout;
        public ImageView trampleIcon;
        public TextView trampleCount;
        public LinearLayout commentLayout;
        public LinearLayout shareLayout;
        public TextView shareCount;
    }

    /**
     * Only the outer container is kept, because the row's content is the ad view added in getView.
     */
    private static class GdtHolder {
        public RelativeLayout container;
    }

    /**
     * Views shared by every image-based ad row, plus the single cover image of the small-picture
     * layout.
     */
    private static class TtSmallHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView adLogo;
        public ImageView coverSmall;
    }

    /**
     * Same fields as the small-picture holder, with the cover pointing at the large image view of
     * its own layout.
     */
    private static class TtLargeHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView adLogo;
        public ImageView coverLarge;
    }

    /**
     * Keeps three separate cover views that getView fills from the ad's first three images.
     */
    private static class TtGroupHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView adLogo;
        public LinearLayout coverLayout;
        public ImageView coverGroup1;
        public ImageView coverGroup2;
        public ImageView coverGroup3;
    }

    /**
     * coverVideoLayout is the frame that receives the ad's own view in getView and is emptied on
     * each bind.
     */
    private static class TtVideoHolder {
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView adLogo;
        public FrameLayout coverVideoLayout;
    }
}
