/*
 * Feeds a RecyclerView with joke comments mixed with native ads. Each ad row takes one of four
 * layouts. Callers fill one shared list, and each item's stored type, plus an ad's image mode,
 * picks a view type. That view type decides which layout is inflated and which holder class is
 * built. Binding then dispatches on the holder class: comment rows may lay out attached pictures
 * in a grid, and ad rows load icon, texts and covers before the whole row is registered with the
 * ad SDK so clicks are reported.
 */
package com.belvoro.sound.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.dto.JokeCommentBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 段子评论
 */
public class JokeCommentAdapter extends RecyclerView.Adapter {

    /**
     * Item types as stored in each ResultBean; getItemViewType returns them unchanged, except
     * TYPE_AD.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_EMPTY = 3;
    /**
     * TYPE_AD marks an item carrying a native ad. It is never returned as a view type itself; it
     * is replaced by one of the four values below or by TYPE_COMMENT.
     */
    public static final int TYPE_AD = 4;
    /**
     * View types derived from an ad item's image mode: modes 2, 3, 4 and 5 map, in that order, to
     * small, large, group and video.
     */
    public static final int TYPE_AD_SMALL = 41;
    public static final int TYPE_AD_LARGE = 42;
    public static final int TYPE_AD_GROUP = 43;
    public static final int TYPE_AD_VIDEO = 44;

    /**
     * Tag passed to LogUtils for every log line written by this adapter.
     */
    private static final String logTag = "JokeCommentAdapter";


    /**
     * Used for image loading, layout inflation and dp conversion. The comment-picture path casts
     * it to Activity, so it must be an Activity whenever a comment with pictures is bound.
     */
    private Context context;
    /**
     * Backing list in display order: RecyclerView position n shows items.get(n), and getItemCount
     * returns its size.
     */
    private ArrayList<JokeCommentBean.ResultBean> items;

    private int screenWidth;

    /**
     * Starts with an empty list, so no rows appear until addItems or addTopItem is called.
     */
    public JokeCommentAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

        // Width of the default display in pixels, read once at construction, so a later rotation
        // does not change it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = wm.getDefaultDisplay().getWidth();

    }


    /**
     * Empties the list and asks for a full redraw, because every existing position has become
     * invalid.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts at the front and shifts every existing item down by one; notifyItemInserted(0) lets
     * the RecyclerView add just the new row instead of rebinding all of them.
     */
    public void addTopItem(JokeCommentBean.ResultBean data) {
        items.add(0, data);
        notifyItemInserted(0);
    }

    /**
     * Appends the batch after the current items in its given order and keeps duplicates; a null
     * batch makes addAll throw NullPointerException before any notify happens.
     */
    public void addItems(ArrayList<JokeCommentBean.ResultBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取Item数据类型
     */
    @Override
    public int getItemViewType(int position) {

        // Non-ad items keep their stored type, while ad items are split by getTt().getImageMode().
        // For example, an ad with image mode 4 yields TYPE_AD_GROUP (43). An ad with mode 1 falls
        // back to TYPE_COMMENT (0), so that row is inflated and bound as a comment.
        if (items.get(position).getType() == TYPE_AD) {
            LogUtils.log(logTag, "position:" + "tt:" + items.get(position).getTt().getImageMode());
            if (items.get(position).getTt().getImageMode() == 2) {
                return TYPE_AD_SMALL;
            } else if (items.get(position).getTt().getImageMode() == 3) {
                return TYPE_AD_LARGE;
            } else if (items.get(position).getTt().getImageMode() == 4) {
                return TYPE_AD_GROUP;
            } else if (items.get(position).getTt().getImageMode() == 5) {
                return TYPE_AD_VIDEO;
            } else {
                return TYPE_COMMENT;
            }
        } else {
            // Any other stored type, including TYPE_HEADER, TYPE_FOOTER and TYPE_EMPTY, is
            // returned as is.
            return items.get(position).getType();
        }
    }


    /**
     * Fills a new or recycled holder for the item at this position. The branch is chosen by holder
     * class, which onCreateViewHolder picked from the same view type, so the holder and the item
     * kind stay matched. Where a value is missing, the branches clear the view or give it a
     * default rather than leave it, since a holder may still show the row it displayed last.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        getItemViewType(position);

        // The item is read once here and shared by all branches below.
        JokeCommentBean.ResultBean item = items.get(position);

        if (viewHolder instanceof CommentViewHolder) {
            // An empty avatar URL clears the bitmap, so a recycled holder does not keep the
            // previous commenter's picture.
            if (!TextUtils.isEmpty(item.getM_headimg())) {
                ImageLoader.loadImage(context, item.getM_headimg(), ((CommentViewHolder) viewHolder).avatar);
            } else {
                ((CommentViewHolder) viewHolder).avatar.setImageBitmap(null);
            }

            // The badge is shown only for items flagged isIsgod; GONE rather than INVISIBLE lets
            // the layout close the gap it leaves.
            if (item.isIsgod()) {
                ((CommentViewHolder) viewHolder).godBadge.setVisibility(View.VISIBLE);
            } else {
                ((CommentViewHolder) viewHolder).godBadge.setVisibility(View.GONE);
            }

            // A missing name sets empty text rather than leaving the previous row's name in place.
            if (!TextUtils.isEmpty(item.getM_name())) {
                ((CommentViewHolder) viewHolder).nick.setText(item.getM_name());
            } else {
                ((CommentViewHolder) viewHolder).nick.setText("");
            }

            ((CommentViewHolder) viewHolder).diggCount.setText(String.valueOf(item.getDigg_count()));

            ((CommentViewHolder) viewHolder).content.setText(items.get(position).getContent());


            // The picture grid is shown only when the small-image list has at least one entry; a
            // null or empty list hides it.
            if (item.getImgs_small() != null && item.getImgs_small().size() > 0) {
                LogUtils.log(logTag, "pic count:" + item.getImgs_small().size());

                ((CommentViewHolder) viewHolder).picsLayout.setVisibility(View.VISIBLE);


                // Width available to the grid is the screen width minus two 15dp paddings and
                // 24dp. If 15dp converts to 45px and 24dp to 72px on a 1080px-wide screen, the
                // grid gets 1080 - (90 + 72) = 918px. The cast throws ClassCastException unless
                // context is an Activity.
                int totalWidth = UiUtils.getScreenWidth((Activity) context) - (UiUtils.dp2px(15, context) * 2 + UiUtils.dp2px(24, context));//减去padding和头像的
                // 3dp gap handed to PhotoGridAdapter, the same gap set as grid spacing below for
                // two or more pictures.
                int spacing = UiUtils.dp2px(3, context);

                // A new PhotoGridAdapter is built on every bind, with the small images to show and
                // the full image list. The raw ArrayList cast requires item.getImgs() to return an
                // ArrayList, or this line throws ClassCastException.
                PhotoGridAdapter adapter = new PhotoGridAdapter(context, item.getImgs_small(), totalWidth, spacing, (ArrayList) item.getImgs());
                // Column count by picture count: 1 picture gives 2 columns, 2 to 4 give 2 columns
                // (4 fill a 2x2 block), and 5 or more give 3 columns, e.g. 7 pictures fill rows of
                // 3, 3 and 1. Spacing is set only in the last two cases.
                if (item.getImgs_small().size() == 1) {
                    ((CommentViewHolder) viewHolder).picsLayout.setNumColumns(2);
                } else if (item.getImgs_small().size() >= 2 && item.getImgs_small().size() <= 4) {
                    ((CommentViewHolder) viewHolder).picsLayout.setNumColumns(2);
                    ((CommentViewHolder) viewHolder).picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    ((CommentViewHolder) viewHolder).picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                } else {
                    ((CommentViewHolder) viewHolder).picsLayout.setNumColumns(3);
                    ((CommentViewHolder) viewHolder).picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    ((CommentViewHolder) viewHolder).picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                }

                ((CommentViewHolder) viewHolder).picsLayout.setAdapter(adapter);

            } else {
                ((CommentViewHolder) viewHolder).picsLayout.setVisibility(View.GONE);
            }


        } else if (viewHolder instanceof SmallViewHolder) {

            // Ad rows read the native ad stored on the item. The four ad branches follow the same
            // steps and differ only in how the cover area is filled.
            TTNativeAd ad = item.getTt();

            LogUtils.log(logTag, "size_small:" + ad.getImageList().size());

            ((SmallViewHolder) viewHolder).adLogo.setImageBitmap(ad.getAdLogo());

            // Falls back to the bundled app logo when the ad has no icon or its icon URL is empty.
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, ad.getIcon().getImageUrl(), ((SmallViewHolder) viewHolder).avatar);
            } else {
                ((SmallViewHolder) viewHolder).avatar.setImageResource(R.mipmap.logo);
            }

            // The ad's description fills the content line and its title fills the name line, in
            // the places a comment shows its text and nickname.
            if (!TextUtils.isEmpty(ad.getDescription())) {
                ((SmallViewHolder) viewHolder).content.setText(ad.getDescription());
            } else {
                ((SmallViewHolder) viewHolder).content.setText("");
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                ((SmallViewHolder) viewHolder).nickname.setText(ad.getTitle());
            } else {
                ((SmallViewHolder) viewHolder).nickname.setText("");
            }

            // The small layout shows only the first image; with no images the cover is cleared.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                Glide.with(context).load(image.getImageUrl()).into(((SmallViewHolder) viewHolder).coverSmall);
            } else {
                ((SmallViewHolder) viewHolder).coverSmall.setImageDrawable(null);
            }

            // itemView is the row root; it serves as the container and as the only click view.
            ViewGroup container = (ViewGroup) ((SmallViewHolder) viewHolder).itemView;

            //整个条目作为点击区域，不设置创意按钮
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(container);

            List<View> creativeViewList = new ArrayList<>();


            // Registration runs on every bind, attaching this ad to whichever holder shows it now.
            // The listener logs clicks and shows, and reports each click through
            // AdConfig.reportEvent with a fixed source and label.
            ad.registerViewForInteraction(container, clickViewList, creativeViewList,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            // The callback's ad parameter shadows the outer ad, and events that
                            // carry a null ad are ignored.
                            if (ad != null) {
                                LogUtils.log(logTag, "点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            // A creative click is logged separately but reported with the same
                            // source and label as a plain click.
                            if (ad != null) {
                                LogUtils.log(logTag, "被创意按钮被点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            // A show is only logged, not reported.
                            if (ad != null) {
                                LogUtils.log(logTag, "显示");
                            }
                        }

                    });


        } else if (viewHolder instanceof LargeViewHolder) {
            // The large layout binds like the small one, but the first image goes into the large
            // cover view.
            TTNativeAd ad = item.getTt();

            LogUtils.log(logTag, "size_large:" + ad.getImageList().size());

            ((LargeViewHolder) viewHolder).adLogo.setImageBitmap(ad.getAdLogo());

            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, ad.getIcon().getImageUrl(), ((LargeViewHolder) viewHolder).avatar);
            } else {
                ((LargeViewHolder) viewHolder).avatar.setImageResource(R.mipmap.logo);
            }

            if (!TextUtils.isEmpty(ad.getDescription())) {
                ((LargeViewHolder) viewHolder).content.setText(ad.getDescription());
            } else {
                ((LargeViewHolder) viewHolder).content.setText("");
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                ((LargeViewHolder) viewHolder).nickname.setText(ad.getTitle());
            } else {
                ((LargeViewHolder) viewHolder).nickname.setText("");
            }

            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                Glide.with(context).load(image.getImageUrl()).into(((LargeViewHolder) viewHolder).coverLarge);
            } else {
                ((LargeViewHolder) viewHolder).coverLarge.setImageDrawable(null);
            }


            ViewGroup container = (ViewGroup) ((LargeViewHolder) viewHolder).itemView;

            //整个条目作为点击区域，不设置创意按钮
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(container);

            List<View> creativeViewList = new ArrayList<>();


            // Same listener as the small-ad row: clicks and creative clicks are reported, shows
            // are only logged.
            ad.registerViewForInteraction(container, clickViewList, creativeViewList,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "被创意按钮被点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "显示");
                            }
                        }

                    });
        } else if (viewHolder instanceof GroupViewHolder) {
            // The group layout binds up to three covers from the ad's image list.
            TTNativeAd ad = item.getTt();

            LogUtils.log(logTag, "size_group:" + ad.getImageList().size());

            ((GroupViewHolder) viewHolder).adLogo.setImageBitmap(ad.getAdLogo());

            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, ad.getIcon().getImageUrl(), ((GroupViewHolder) viewHolder).avatar);
            } else {
                ((GroupViewHolder) viewHolder).avatar.setImageResource(R.mipmap.logo);
            }

            if (!TextUtils.isEmpty(ad.getDescription())) {
                ((GroupViewHolder) viewHolder).content.setText(ad.getDescription());
            } else {
                ((GroupViewHolder) viewHolder).content.setText("");
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                ((GroupViewHolder) viewHolder).nickname.setText(ad.getTitle());
            } else {
                ((GroupViewHolder) viewHolder).nickname.setText("");
            }

            // The first cover loads whenever the list is non-empty; the size checks below decide
            // the other two.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                Glide.with(context).load(image.getImageUrl()).into(((GroupViewHolder) viewHolder).coverGroup1);
                // The three covers read images 0, 1 and 2, as many as the ad carries.
                if (ad.getImageList().size() > 1) {
                    Glide.with(context).load(ad.getImageList().get(1).getImageUrl()).into(((GroupViewHolder) viewHolder).coverGroup2);
                }
                if (ad.getImageList().size() > 2) {
                    Glide.with(context).load(ad.getImageList().get(2).getImageUrl()).into(((GroupViewHolder) viewHolder).coverGroup3);
                }
            }


            ViewGroup container = (ViewGroup) ((GroupViewHolder) viewHolder).itemView;

            //整个条目作为点击区域，不设置创意按钮
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(container);

            List<View> creativeViewList = new ArrayList<>();


            // Same whole-row registration as the other ad layouts, with no creative views.
            ad.registerViewForInteraction(container, clickViewList, creativeViewList,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "被创意按钮被点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "显示");
                            }
                        }

                    });
        } else if (viewHolder instanceof VideoViewHolder) {
            // The video layout hosts the ad's own view instead of a cover image.
            TTNativeAd ad = item.getTt();
            // The host frame is emptied just below, so a recycled holder drops the previous ad's
            // view before this one is added.
            LogUtils.log(logTag, "size_video:" + ad.getImageList().size());

            ((VideoViewHolder) viewHolder).adLogo.setImageBitmap(ad.getAdLogo());

            ((VideoViewHolder) viewHolder).coverVideoLayout.removeAllViews();

            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, ad.getIcon().getImageUrl(), ((VideoViewHolder) viewHolder).avatar);
            } else {
                ((VideoViewHolder) viewHolder).avatar.setImageResource(R.mipmap.logo);
            }

            if (!TextUtils.isEmpty(ad.getDescription())) {
                ((VideoViewHolder) viewHolder).content.setText(ad.getDescription());
            } else {
                ((VideoViewHolder) viewHolder).content.setText("");
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                ((VideoViewHolder) viewHolder).nickname.setText(ad.getTitle());
            } else {
                ((VideoViewHolder) viewHolder).nickname.setText("");
            }

            // A View can have only one parent, so the ad view is taken out of another row that
            // still holds it before it is added here.
            View video = ad.getAdView();
            // If the SDK returns no ad view, the frame stays empty after the clearing above.
            if (video != null) {
                if (video.getParent() != null) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                ((VideoViewHolder) viewHolder).coverVideoLayout.addView(video);
            }

            ViewGroup container = (ViewGroup) ((VideoViewHolder) viewHolder).itemView;

            //整个条目作为点击区域，不设置创意按钮
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(container);

            List<View> creativeViewList = new ArrayList<>();


            // Registered like the other ad rows; the hosted ad view sits inside the registered
            // container.
            ad.registerViewForInteraction(container, clickViewList, creativeViewList,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (ad != null) {

                                LogUtils.log(logTag, "点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "被创意按钮被点击");

                                AdConfig.reportEvent(context, "toutiao", "段子评论");
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (ad != null) {
                                LogUtils.log(logTag, "显示");
                            }
                        }

                    });
        }
    }




    /**
     * Inflates the layout for a view type from getItemViewType, with attachToRoot false because
     * the RecyclerView attaches the row itself. Comments and each of the four ad variants have
     * their own layout and holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_COMMENT) {
            return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_comment_layout, viewGroup, false));
        } else if (type == TYPE_AD_SMALL) {
            return new SmallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_tt_small_layout, viewGroup, false));
        } else if (type == TYPE_AD_LARGE) {
            return new LargeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_tt_large_layout, viewGroup, false));
        } else if (type == TYPE_AD_GROUP) {
            LogUtils.log(logTag, "position:" + "tt:" + "group");
            return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_tt_group_layout, viewGroup, false));
        } else if (type == TYPE_AD_VIDEO) {
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_tt_video_layout, viewGroup, false));
        }
        return null;
    }




    /**
     * Holds the views of one comment row, looked up once here so that binding does not search the
     * view tree again.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public ImageView godBadge;
        public TextView nick;
        public TextView content;
        public ImageView likeIcon;
        public TextView diggCount;
        /**
         * Its adapter, column count and spacing are replaced on every bind of a comment that has
         * pictures.
         */
        public CustomGridView picsLayout;//图片

        public CommentViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.avatar);
            godBadge = view.findViewById(R.id.god);
            nick = view.findViewById(R.id.nick);
            content = view.findViewById(R.id.content);
            likeIcon = view.findViewById(R.id.zan);
            diggCount = view.findViewById(R.id.count);

            picsLayout = view.findViewById(R.id.pics_layout);
        }
    }

    /**
     * Small-cover ad row. container is the root view cast to ViewGroup, so the inflated layout's
     * root must be a ViewGroup or construction throws ClassCastException.
     */
    private static class SmallViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;

        public ImageView coverSmall;
        public ImageView adLogo;

        public SmallViewHolder(View view) {
            super(view);

            container = (ViewGroup) view;
            avatar = view.findViewById(R.id.avatar);
            nickname = view.findViewById(R.id.nickname);
            content = view.findViewById(R.id.content);

            coverSmall = view.findViewById(R.id.cover_small);
            adLogo = view.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Large-cover ad row, with the same fields as the small one except the cover view.
     */
    private static class LargeViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;

        public ImageView coverLarge;
        public ImageView adLogo;

        public LargeViewHolder(View view) {
            super(view);

            container = (ViewGroup) view;
            avatar = view.findViewById(R.id.avatar);
            nickname = view.findViewById(R.id.nickname);
            content = view.findViewById(R.id.content);

            coverLarge = view.findViewById(R.id.cover_large);
            adLogo = view.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Three-cover ad row; covers 1 to 3 receive images 0 to 2 of the ad's image list when it has
     * that many.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;

        public LinearLayout coverLayout;

        public ImageView coverGroup1;
        public ImageView coverGroup2;
        public ImageView coverGroup3;
        public ImageView adLogo;

        public GroupViewHolder(View view) {
            super(view);

            container = (ViewGroup) view;
            avatar = view.findViewById(R.id.avatar);
            nickname = view.findViewById(R.id.nickname);
            content = view.findViewById(R.id.content);

            coverLayout = view.findViewById(R.id.cover_layout);

            coverGroup1 = view.findViewById(R.id.cover_group_1);
            coverGroup2 = view.findViewById(R.id.cover_group_2);
            coverGroup3 = view.findViewById(R.id.cover_group_3);
            adLogo = view.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Video ad row; coverVideoLayout is the frame that receives the ad's own view at bind time.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;

        public FrameLayout coverVideoLayout;
        public ImageView adLogo;

        public VideoViewHolder(View view) {
            super(view);

            container = (ViewGroup) view;
            avatar = view.findViewById(R.id.avatar);
            nickname = view.findViewById(R.id.nickname);
            content = view.findViewById(R.id.content);
            coverVideoLayout = view.findViewById(R.id.cover_video_layout);

            adLogo = view.findViewById(R.id.ad_logo);
        }
    }
}
