/*
 * Feeds a RecyclerView from one list of comment beans, where some entries carry a TTNativeAd
 * instead of comment text. Callers fill and reset the list through clear, prependComment and
 * appendComments, and each of these redraws the whole list. For each position, getItemViewType
 * turns an ad entry's image mode into one of four ad view types. onCreateViewHolder then inflates
 * the matching layout into a holder class. onBindViewHolder picks its branch by the holder's
 * class: it fills comment rows from the bean's own fields and ad rows from the native ad, then
 * registers the row view with the ad for click and impression callbacks.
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
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.R;
import com.belvoro.sound.dto.JokeHomeCommentBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.belvoro.sound.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment list is the only data the rows come from, and every position index below reads it
 * directly, so all positions shift whenever prependComment inserts at the front.
 */
public class JokeHomeCommentAdapter extends RecyclerView.Adapter {

    private static final String TAG = JokeHomeCommentAdapter.class.getSimpleName();

    /**
     * Raw values read from a bean's getType(); getItemViewType returns every value except TYPE_AD
     * unchanged, so these double as view types.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_RESERVED_1 = 1;
    public static final int TYPE_RESERVED_2 = 2;
    public static final int TYPE_RESERVED_3 = 3;
    public static final int TYPE_AD = 4;

    /**
     * Ad view types start at TYPE_AD * 10 + 1 = 41, followed by 42, 43 and 44, so none of them
     * equals a raw bean type from 0 to 4 and RecyclerView keeps each ad layout in its own
     * recycling pool.
     */
    public static final int TYPE_AD_SMALL = TYPE_AD * 10 + 1;
    public static final int TYPE_AD_LARGE = TYPE_AD_SMALL + 1;
    public static final int TYPE_AD_GROUP = TYPE_AD_SMALL + 2;
    public static final int TYPE_AD_VIDEO = TYPE_AD_SMALL + 3;

    /**
     * Used to inflate layouts, load images and convert dp, and it is cast to Activity when a
     * comment has pictures, so it must be an Activity in that case.
     */
    private Context context;
    /**
     * Display width in pixels, measured once in the constructor and never reassigned afterwards.
     */
    private int screenWidth;
    /**
     * Owned by the adapter and starts empty; comment entries and ad entries share this one list in
     * display order.
     */
    private ArrayList<JokeHomeCommentBean.ResultBean> comments;

    public JokeHomeCommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
        // Display.getWidth() gives the default display's current width in pixels.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();// 屏幕宽度
    }

    /**
     * After this getItemCount() returns 0 and every visible row is dropped.
     */
    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 moves every existing entry down one place, so the entry at position 0
     * is now at 1; the full notify rebinds all rows to match.
     */
    public void prependComment(JokeHomeCommentBean.ResultBean comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Adds the given entries after the current ones; a null list makes ArrayList.addAll throw
     * NullPointerException, and an empty list still triggers a full redraw.
     */
    public void appendComments(ArrayList<JokeHomeCommentBean.ResultBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An ad entry must have a non-null getTt(), because its image mode is read here. Example:
        // type 4 with image mode 3 gives 42, which is TYPE_AD_LARGE and leads to LargeAdHolder;
        // type 0 is returned as 0.
        if (comments.get(position).getType() == TYPE_AD) {
            LogUtils.log(TAG, "position:tt:" + comments.get(position).getTt().getImageMode());
            // map the ad's image mode to a view type
            if (comments.get(position).getTt().getImageMode() == 2) {
                return TYPE_AD_SMALL;
            } else if (comments.get(position).getTt().getImageMode() == 3) {
                return TYPE_AD_LARGE;
            } else if (comments.get(position).getTt().getImageMode() == 4) {
                return TYPE_AD_GROUP;
            } else if (comments.get(position).getTt().getImageMode() == 5) {
                return TYPE_AD_VIDEO;
            }

            // An ad whose image mode is not 2 to 5 is laid out as a plain comment row, and the
            // comment branch then reads the bean's comment fields.
            return TYPE_COMMENT;
        }

        return comments.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
        final JokeHomeCommentBean.ResultBean item = comments.get(position);

        // The branch is chosen by the holder's runtime class, which onCreateViewHolder fixed from
        // the view type returned for this position.
        if (holder instanceof CommentHolder) {
            // Holders are recycled, so an empty avatar URL clears the image rather than leaving
            // the previous row's avatar in place.
            if (!TextUtils.isEmpty(item.getM_headimg())) {
                ImageLoader.loadImage(context, item.getM_headimg(), ((CommentHolder) holder).avatar);
            } else {
                ((CommentHolder) holder).avatar.setImageBitmap(null);
            }
            // Visibility is set in both directions for the same recycling reason; a holder that
            // last showed the badge would otherwise keep it.
            if (item.isIsgod()) {
                ((CommentHolder) holder).god.setVisibility(View.VISIBLE);
            } else {
                ((CommentHolder) holder).god.setVisibility(View.GONE);
            }

            // An empty or null name writes an empty string, which overwrites any name left from an
            // earlier bind.
            if (!TextUtils.isEmpty(item.getM_name())) {
                ((CommentHolder) holder).nickname.setText(item.getM_name());
            } else {
                ((CommentHolder) holder).nickname.setText("");
            }
            ((CommentHolder) holder).count.setText(String.valueOf(item.getDigg_count()));
            ((CommentHolder) holder).content.setText(comments.get(position).getContent());
            // A null or empty small-image list hides the grid completely, so no stale pictures
            // from a recycled row appear.
            if (item.getImgs_small() != null && item.getImgs_small().size() > 0) {
                LogUtils.log(TAG, "pic count:" + item.getImgs_small().size());
                ((CommentHolder) holder).picsLayout.setVisibility(View.VISIBLE);
                // The grid width is the screen width minus two 15dp margins and 24dp. For example,
                // if dp2px gives 45 for 15dp and 72 for 24dp on a 1080 px screen, the width is
                // 1080 - (90 + 72) = 918. The full image list goes in alongside the small one.
                PhotoGridAdapter adapter = new PhotoGridAdapter(context, item.getImgs_small(), UiUtils.getScreenWidth((Activity) context) - (UiUtils.dp2px(15.0F, context) * 2 + UiUtils.dp2px(24.0F, context)), UiUtils.dp2px(3, context), (ArrayList) item.getImgs());
                // One picture gets 2 columns and leaves the spacing as it was. Two to four
                // pictures get 2 columns with 3dp gaps, so 4 form a 2x2 block. Five or more get 3
                // columns, so 6 form two rows of three.
                if (item.getImgs_small().size() == 1) {
                    ((CommentHolder) holder).picsLayout.setNumColumns(2);
                } else if (item.getImgs_small().size() >= 2 && item.getImgs_small().size() <= 4) {
                    ((CommentHolder) holder).picsLayout.setNumColumns(2);
                    ((CommentHolder) holder).picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    ((CommentHolder) holder).picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                } else {
                    ((CommentHolder) holder).picsLayout.setNumColumns(3);
                    ((CommentHolder) holder).picsLayout.setVerticalSpacing(UiUtils.dp2px(3, context));
                    ((CommentHolder) holder).picsLayout.setHorizontalSpacing(UiUtils.dp2px(3, context));
                }
                ((CommentHolder) holder).picsLayout.setAdapter(adapter);
            } else {
                ((CommentHolder) holder).picsLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof SmallAdHolder) {
            // The entry's ad drives the whole row; the bean's comment fields are not read in this
            // branch.
            TTNativeAd tt = item.getTt();
            LogUtils.log(TAG, "size_small:" + tt.getImageList().size());
            ((SmallAdHolder) holder).adLogo.setImageBitmap(tt.getAdLogo());//显示广告标识
            // The ad's icon fills the avatar slot. With no icon or an empty URL the app logo is
            // shown, so a recycled row never keeps another ad's icon.
            if (tt.getIcon() != null && !TextUtils.isEmpty(tt.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, tt.getIcon().getImageUrl(), ((SmallAdHolder) holder).avatar);
            } else {
                ((SmallAdHolder) holder).avatar.setImageResource(R.mipmap.logo);
            }
            // The ad description goes into the content text and the ad title into the nickname
            // text below; empty values write "" for the recycling reason above.
            if (!TextUtils.isEmpty(tt.getDescription())) {
                ((SmallAdHolder) holder).content.setText(tt.getDescription());
            } else {
                ((SmallAdHolder) holder).content.setText("");
            }
            if (!TextUtils.isEmpty(tt.getTitle())) {
                ((SmallAdHolder) holder).nickname.setText(tt.getTitle());
            } else {
                ((SmallAdHolder) holder).nickname.setText("");
            }
            // Only the first image is shown here; with no images the cover is cleared.
            if (tt.getImageList() != null && !tt.getImageList().isEmpty()) {
                Glide.with(context).load(tt.getImageList().get(0).getImageUrl()).into(((SmallAdHolder) holder).coverSmall);
            } else {
                ((SmallAdHolder) holder).coverSmall.setImageDrawable(null);
            }
            // The whole row is both the container and the only click view. The creative list stays
            // empty, so no separate creative button is registered.
            ViewGroup clickViewContainer = (ViewGroup) ((SmallAdHolder) holder).itemView;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickViewContainer);
            List<View> creativeViews = new ArrayList<>();

            // Registration is repeated on every bind, so the ad is tied to whichever holder
            // currently shows it. The callbacks only log, and they ignore a null ad.
            tt.registerViewForInteraction(clickViewContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
        } else if (holder instanceof LargeAdHolder) {
            // Same steps as the small-ad branch, except that the first image goes into coverLarge.
            TTNativeAd tt = item.getTt();
            LogUtils.log(TAG, "size_large:" + tt.getImageList().size());
            ((LargeAdHolder) holder).adLogo.setImageBitmap(tt.getAdLogo());//显示广告标识
            if (tt.getIcon() != null && !TextUtils.isEmpty(tt.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, tt.getIcon().getImageUrl(), ((LargeAdHolder) holder).avatar);
            } else {
                ((LargeAdHolder) holder).avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(tt.getDescription())) {
                ((LargeAdHolder) holder).content.setText(tt.getDescription());
            } else {
                ((LargeAdHolder) holder).content.setText("");
            }
            if (!TextUtils.isEmpty(tt.getTitle())) {
                ((LargeAdHolder) holder).nickname.setText(tt.getTitle());
            } else {
                ((LargeAdHolder) holder).nickname.setText("");
            }
            if (tt.getImageList() != null && !tt.getImageList().isEmpty()) {
                Glide.with(context).load(tt.getImageList().get(0).getImageUrl()).into(((LargeAdHolder) holder).coverLarge);
            } else {
                ((LargeAdHolder) holder).coverLarge.setImageDrawable(null);
            }
            ViewGroup clickViewContainer = (ViewGroup) ((LargeAdHolder) holder).itemView;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickViewContainer);
            List<View> creativeViews = new ArrayList<>();

            tt.registerViewForInteraction(clickViewContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
        } else if (holder instanceof GroupAdHolder) {
            // Same header steps as the other ad branches, followed by a cover strip of up to three
            // images.
            TTNativeAd tt = item.getTt();
            LogUtils.log(TAG, "size_group:" + tt.getImageList().size());
            ((GroupAdHolder) holder).adLogo.setImageBitmap(tt.getAdLogo());//显示广告标识
            if (tt.getIcon() != null && !TextUtils.isEmpty(tt.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, tt.getIcon().getImageUrl(), ((GroupAdHolder) holder).avatar);
            } else {
                ((GroupAdHolder) holder).avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(tt.getDescription())) {
                ((GroupAdHolder) holder).content.setText(tt.getDescription());
            } else {
                ((GroupAdHolder) holder).content.setText("");
            }
            if (!TextUtils.isEmpty(tt.getTitle())) {
                ((GroupAdHolder) holder).nickname.setText(tt.getTitle());
            } else {
                ((GroupAdHolder) holder).nickname.setText("");
            }
            // Slots fill in order: two images load coverGroup1 and coverGroup2, and three or more
            // also load coverGroup3. With a null or empty list no cover is set.
            if (tt.getImageList() != null && !tt.getImageList().isEmpty()) {
                Glide.with(context).load(tt.getImageList().get(0).getImageUrl()).into(((GroupAdHolder) holder).coverGroup1);
                if (tt.getImageList().size() > 1) {
                    Glide.with(context).load(tt.getImageList().get(1).getImageUrl()).into(((GroupAdHolder) holder).coverGroup2);
                }
                if (tt.getImageList().size() > 2) {
                    Glide.with(context).load(tt.getImageList().get(2).getImageUrl()).into(((GroupAdHolder) holder).coverGroup3);
                }
            }
            // As in the other branches, the row itself receives clicks and no creative views are
            // passed.
            ViewGroup clickViewContainer = (ViewGroup) ((GroupAdHolder) holder).itemView;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickViewContainer);
            List<View> creativeViews = new ArrayList<>();

            tt.registerViewForInteraction(clickViewContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
        } else if (holder instanceof VideoAdHolder) {
            // A video ad has no cover image; the SDK's own view is placed into coverVideoLayout
            // instead.
            TTNativeAd tt = item.getTt();
            LogUtils.log(TAG, "size_video:" + tt.getImageList().size());
            ((VideoAdHolder) holder).adLogo.setImageBitmap(tt.getAdLogo());//显示广告标识
            ((VideoAdHolder) holder).coverVideoLayout.removeAllViews();
            // Icon, description and title are handled exactly as in the other ad branches.
            if (tt.getIcon() != null && !TextUtils.isEmpty(tt.getIcon().getImageUrl())) {
                ImageLoader.loadImage(context, tt.getIcon().getImageUrl(), ((VideoAdHolder) holder).avatar);
            } else {
                ((VideoAdHolder) holder).avatar.setImageResource(R.mipmap.logo);
            }
            if (!TextUtils.isEmpty(tt.getDescription())) {
                ((VideoAdHolder) holder).content.setText(tt.getDescription());
            } else {
                ((VideoAdHolder) holder).content.setText("");
            }
            if (!TextUtils.isEmpty(tt.getTitle())) {
                ((VideoAdHolder) holder).nickname.setText(tt.getTitle());
            } else {
                ((VideoAdHolder) holder).nickname.setText("");
            }

            //获取到广告显示View，通过addView的形式将广告信息流广告注册到自己的View布局中
            View adView = tt.getAdView();

            if (adView != null) {
                // A View can have only one parent, and addView throws IllegalStateException if
                // adView is still attached somewhere. It is therefore taken out of that container
                // first. The container was emptied above because a recycled holder may still hold
                // the previous row's ad view.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ((VideoAdHolder) holder).coverVideoLayout.addView(adView);
            }
            // Registration happens after the ad view is attached, with the whole row as container
            // and click target.
            ViewGroup clickViewContainer = (ViewGroup) ((VideoAdHolder) holder).itemView;
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickViewContainer);
            List<View> creativeViews = new ArrayList<>();

            tt.registerViewForInteraction(clickViewContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated against the parent with attachToRoot false, so it takes the
        // parent's layout params while RecyclerView attaches it itself.
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_comment_layout, parent, false));
        } else if (viewType == TYPE_RESERVED_1) {
            return null;
        } else if (viewType == TYPE_AD_SMALL) {
            // Ad view types 41 to 44 each map to their own layout and holder class, and
            // onBindViewHolder relies on that class to choose its branch.
            return new SmallAdHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_small_layout, parent, false));
        } else if (viewType == TYPE_AD_LARGE) {
            return new LargeAdHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_large_layout, parent, false));
        } else if (viewType == TYPE_AD_GROUP) {
            LogUtils.log(TAG, "position:tt:group");
            return new GroupAdHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_group_layout, parent, false));
        } else if (viewType == TYPE_AD_VIDEO) {
            return new VideoAdHolder(LayoutInflater.from(context).inflate(R.layout.item_joke_home_tt_video_layout, parent, false));
        }
        return null;
    }

    /**
     * Looks up a comment row's views once when the holder is created, so binding only fills them.
     */
    private static class CommentHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public ImageView god;
        public TextView nickname;
        public TextView content;
        public TextView count;
        public ImageView likeIcon;
        public CustomGridView picsLayout;

        public CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            god = itemView.findViewById(R.id.god);
            nickname = itemView.findViewById(R.id.nick);
            content = itemView.findViewById(R.id.content);
            count = itemView.findViewById(R.id.count);
            likeIcon = itemView.findViewById(R.id.zan);
            // Must resolve to a CustomGridView, because the comment branch sets its columns,
            // spacing and adapter.
            picsLayout = itemView.findViewById(R.id.pics_layout);
        }
    }

    /**
     * Views for an ad row with a single small cover image.
     */
    private static class SmallAdHolder extends RecyclerView.ViewHolder {

        public ImageView adLogo;
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView coverSmall;

        public SmallAdHolder(View itemView) {
            super(itemView);
            // The layout's root must be a ViewGroup, or this cast throws ClassCastException; the
            // bind code casts itemView the same way.
            root = (ViewGroup) itemView;
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            content = itemView.findViewById(R.id.content);
            coverSmall = itemView.findViewById(R.id.cover_small);
            adLogo = itemView.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Views for an ad row with one large cover image; the lookups match the small-ad holder except
     * for the cover id.
     */
    private static class LargeAdHolder extends RecyclerView.ViewHolder {

        public ImageView adLogo;
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView coverLarge;

        public LargeAdHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            content = itemView.findViewById(R.id.content);
            coverLarge = itemView.findViewById(R.id.cover_large);
            adLogo = itemView.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Views for an ad row with up to three cover images, held in slots 1 to 3, which the bind
     * fills in list order.
     */
    private static class GroupAdHolder extends RecyclerView.ViewHolder {

        public ImageView adLogo;
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public LinearLayout coverLayout;
        public ImageView coverGroup1;
        public ImageView coverGroup2;
        public ImageView coverGroup3;

        public GroupAdHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            content = itemView.findViewById(R.id.content);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            coverGroup1 = itemView.findViewById(R.id.cover_group_1);
            coverGroup2 = itemView.findViewById(R.id.cover_group_2);
            coverGroup3 = itemView.findViewById(R.id.cover_group_3);
            adLogo = itemView.findViewById(R.id.ad_logo);
        }
    }

    /**
     * Views for a video ad row; the SDK's ad view is added to the FrameLayout on each bind.
     */
    private static class VideoAdHolder extends RecyclerView.ViewHolder {

        public ImageView adLogo;
        public ViewGroup root;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public FrameLayout coverVideoLayout;

        public VideoAdHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            content = itemView.findViewById(R.id.content);
            // This container is emptied at the start of each video bind before the current ad's
            // view is added.
            coverVideoLayout = itemView.findViewById(R.id.cover_video_layout);
            adLogo = itemView.findViewById(R.id.ad_logo);
        }
    }
}
