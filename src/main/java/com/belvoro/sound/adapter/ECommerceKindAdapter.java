/*
 * Feeds a RecyclerView with a paged list of goods rows and native ad rows, followed by one footer
 * row that shows a loading, end-of-list or empty-list status. Callers append pages with addGoods
 * or reset the list with replaceGoods, and both set endReached, which the footer reads when it is
 * bound. getItemViewType treats the last position as the footer, and onAttachedToRecyclerView
 * makes that footer span a full row under a GridLayoutManager. onBindViewHolder fills a
 * GoodsViewHolder either from GoodsInfo fields or from a TTNativeAd. Each branch resets the views
 * it changes, so a recycled holder can move between the two kinds.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.R;
import com.belvoro.sound.dto.ECommerceKindInfoBean;
import com.belvoro.sound.dto.GoodsInfo;
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.util.CornerTransform;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class ECommerceKindAdapter extends RecyclerView.Adapter {

    private static final String TAG = ECommerceKindAdapter.class.getSimpleName();

    private ArrayList<GoodsWrappedInfo> goodsList;
    private Context context;
    /**
     * True once a page arrives empty or null; it starts false so the footer shows the loading
     * state before the first page.
     */
    private boolean endReached = false;
    /**
     * These are RecyclerView view types, separate from GoodsWrappedInfo.TYPE_GOODS and TYPE_AD_TT,
     * which say what an entry holds; goods entries and ad entries both use TYPE_GOODS here.
     */
    private final static int TYPE_GOODS = 1;
    private final static int TYPE_LOAD_MORE = 2;
    /**
     * Receives taps on goods rows; it may stay null, since the tap handler checks it before
     * calling.
     */
    private ItemClickListener itemClickListener;

    private int screenWidth;
    private int screenHeight;
    private int spacing;
    private OnGoodsClickListener onGoodsClickListener;

    /**
     * Reads the display size once; the list starts empty, so only the footer exists until a page
     * is added.
     */
    public ECommerceKindAdapter(Context context) {
        this.context = context;
        goodsList = new ArrayList<>();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Appends one page. Rows already shown keep their positions: the new rows are inserted at the
     * old size and the footer after them is rebound.
     */
    public void addGoods(ArrayList<GoodsWrappedInfo> addedGoods) {
        // Taken before the append, so it is where the new rows start; e.g. with 10 rows shown, a
        // page of 5 inserts positions 10 to 14 and the footer moves to 15.
        int start = goodsList.size();
        goodsList.addAll(addedGoods);
        if (addedGoods != null) {
            // An empty page marks the end; any non-empty page clears the flag again.
            if (addedGoods.size() == 0) {
                endReached = true;
            } else {
                endReached = false;
            }
        } else {
            endReached = true;
        }
        // For an empty page the inserted range has length 0, so only the footer rebind below has
        // an effect, switching it to the end text.
        notifyItemRangeInserted(start, goodsList.size() - start);
        // The footer sits at index goodsList.size(), one past the last goods row, and is rebound
        // so it reflects the new endReached.
        notifyItemChanged(goodsList.size());
    }

    public ArrayList<GoodsWrappedInfo> getGoodsList() {
        return goodsList;
    }

    /**
     * Replaces every row at once; an empty list sets endReached, so the footer shows the
     * empty-list text.
     */
    public void replaceGoods(ArrayList<GoodsWrappedInfo> newGoods) {
        goodsList.clear();
        goodsList.addAll(newGoods);
        if (newGoods != null) {
            if (newGoods.size() == 0) {
                endReached = true;
            } else {
                endReached = false;
            }
        } else {
            endReached = true;
        }
        // Any position may have changed, so the whole list is rebound rather than a range.
        notifyDataSetChanged();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getItemCount() {
        // One extra position holds the footer; with no goods the count is 1 and position 0 is the
        // footer.
        return goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() == 0) {
            return TYPE_LOAD_MORE;
        } else if (position + 1 == getItemCount()) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_GOODS;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; other layout managers lay out the footer
        // like any other row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // The footer takes every column, e.g. both columns of a two-column grid, so it
                    // sits on its own line below the goods; each goods or ad row takes one column.
                    return type == TYPE_LOAD_MORE ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only GoodsViewHolder positions index goodsList; the footer position equals
        // goodsList.size() and reaches the LoadMoreViewHolder branch.
        if (holder instanceof GoodsViewHolder) {
            final GoodsWrappedInfo wrappedInfo = goodsList.get(position);
            if (wrappedInfo.getType() == GoodsWrappedInfo.TYPE_GOODS) {//商品数据
                GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                // Undoes what an ad bind may have left in this holder: the ad marker is hidden and
                // the sales count and coupon price block are shown again.
                viewHolder.adIndicator.setVisibility(View.GONE);//广告图标gone
                viewHolder.sellCount.setVisibility(View.VISIBLE);
                viewHolder.priceTicketLayout.setVisibility(View.VISIBLE);
                Glide.with(context).load(wrappedInfo.getGoods().getPict_url()).into(viewHolder.coverImage);
                if (wrappedInfo.getGoods().isFree_shipment()) {//是否包邮
                    //链接加前置小图片
                    SpannableStringBuilder ssbPost = new SpannableStringBuilder();
                    // A single space carries the free-shipping icon as an ImageSpan, so the icon
                    // is drawn in place of that character before the title.
                    SpannableString ssPost = new SpannableString(" ");
                    Drawable drawablePost = context.getResources().getDrawable(R.mipmap.icon_free_post);
                    // ImageSpan needs bounds on its drawable; the drawable's own size is used.
                    drawablePost.setBounds(0, 0, drawablePost.getIntrinsicWidth(), drawablePost.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawablePost);
                    ssPost.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.titleText.setText(ssbPost.append(ssPost).append(new SpannableString(wrappedInfo.getGoods().getTitle())));
                } else {
                    viewHolder.titleText.setText(wrappedInfo.getGoods().getTitle());
                }
                viewHolder.priceText.setText(context.getResources().getString(R.string.money) + wrappedInfo.getGoods().getOriginal_price());
                //添加画线方式
                viewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                viewHolder.sellCount.setText("销量 " + wrappedInfo.getGoods().getVolume());
                //返**
                viewHolder.commissionText.setText("返" + (wrappedInfo.getGoods().getCommission_rate() == null ? "" : Float.parseFloat(wrappedInfo.getGoods().getCommission_rate()) / 100) + "金币");
                //立减**
                viewHolder.reduceText.setText("立减" + wrappedInfo.getGoods().getCoupon_price() + "元");
                //再返金币**
                viewHolder.recommendText.setText("再返金币" + (wrappedInfo.getGoods().getCommission_rate() == null ? "" : Float.parseFloat(wrappedInfo.getGoods().getCommission_rate()) / 100));

                SpannableStringBuilder ssbPriceTicket = new SpannableStringBuilder();
                SpannableString ssPriceTicket = new SpannableString(context.getResources().getString(R.string.money));
                // Shrinks only the first character of the R.string.money text to 75% of the text
                // size, ahead of the discount price.
                ssPriceTicket.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.priceTicketText.setText(ssbPriceTicket.append(ssPriceTicket).append(new SpannableString(wrappedInfo.getGoods().getDiscount_price())));
                viewHolder.ticketText.setText(wrappedInfo.getGoods().getCoupon_price() + "元券");
                // wrappedInfo is final, so each row's listener keeps the goods of the row it was
                // bound for.
                viewHolder.recommendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check; see setOnGoodsClickListener.
                        onGoodsClickListener.onGoodsClick(wrappedInfo.getGoods());
                    }
                });

                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Passes a fixed 1 and a null bean; only the GoodsInfo argument
                            // identifies the tapped item.
                            itemClickListener.onItemClick(1, null, wrappedInfo.getGoods());
                        }
                    }
                });
            } else if (wrappedInfo.getType() == GoodsWrappedInfo.TYPE_AD_TT) {//广告类型
                // A new transform is built on every ad bind from 10 dp converted by UiUtils.dp2px;
                // it is applied only to the ad cover image.
                CornerTransform transformation = new CornerTransform(context, UiUtils.dp2px(10, context));
                transformation.setCorners(false, false, true, true);
                GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.adIndicator.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space of the sales count and price block,
                // so ad rows take the same space as goods rows.
                viewHolder.sellCount.setVisibility(View.INVISIBLE);
                viewHolder.priceTicketLayout.setVisibility(View.INVISIBLE);
                // Clears only the strike-through bit, because the holder may come from a goods row
                // where the price view showed a struck-out price; here that view holds the ad
                // description.
                viewHolder.priceText.getPaint().setFlags(viewHolder.priceText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // In this branch the TTNativeAd from getTts supplies all content; the goods field
                // is not read.
                TTNativeAd tts = goodsList.get(position).getTts();
                // Image modes 4, 3 and 2 are bound the same way: the title, the description in the
                // price view, and the first image of the list. Any other mode is bound as mode 2.
                if (tts.getImageMode() == 4) {
                    if (!TextUtils.isEmpty(tts.getTitle())) {
                        viewHolder.titleText.setText(tts.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    if (!TextUtils.isEmpty(tts.getDescription())) {
                        viewHolder.priceText.setText(tts.getDescription());
                    } else {
                        viewHolder.priceText.setText("");
                    }
                    if (tts.getImageList() != null && !tts.getImageList().isEmpty()) {
                        TTImage image = tts.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            // The ad image skips Glide's memory cache and shows the default item
                            // image while loading and on error.
                            Glide
                                    .with(context)
                                    .load(image.getImageUrl())
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .placeholder(R.mipmap.index_list_item_default)
                                    .error(R.mipmap.index_list_item_default)
                                    .transform(transformation)
                                    .into(viewHolder.coverImage);
                        }
                    } else {
                        viewHolder.coverImage.setImageDrawable(null);
                    }
                } else if (tts.getImageMode() == 3) {
                    if (!TextUtils.isEmpty(tts.getTitle())) {
                        viewHolder.titleText.setText(tts.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    if (!TextUtils.isEmpty(tts.getDescription())) {
                        viewHolder.priceText.setText(tts.getDescription());
                    } else {
                        viewHolder.priceText.setText("");
                    }
                    if (tts.getImageList() != null && !tts.getImageList().isEmpty()) {
                        TTImage image = tts.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            Glide
                                    .with(context)
                                    .load(image.getImageUrl())
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .placeholder(R.mipmap.index_list_item_default)
                                    .error(R.mipmap.index_list_item_default)
                                    .transform(transformation)
                                    .into(viewHolder.coverImage);
                        }
                    } else {
                        viewHolder.coverImage.setImageDrawable(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(tts.getTitle())) {
                        viewHolder.titleText.setText(tts.getTitle());
                    } else {
                        viewHolder.titleText.setText("");
                    }
                    if (!TextUtils.isEmpty(tts.getDescription())) {
                        viewHolder.priceText.setText(tts.getDescription());
                    } else {
                        viewHolder.priceText.setText("");
                    }
                    // In this mode an invalid first image or an empty image list clears the
                    // cover.
                    if (tts.getImageList() != null && !tts.getImageList().isEmpty()) {
                        TTImage image = tts.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            Glide
                                    .with(context)
                                    .load(image.getImageUrl())
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .placeholder(R.mipmap.index_list_item_default)
                                    .error(R.mipmap.index_list_item_default)
                                    .transform(transformation)
                                    .into(viewHolder.coverImage);
                        } else {
                            viewHolder.coverImage.setImageDrawable(null);
                        }
                    } else {
                        viewHolder.coverImage.setImageDrawable(null);
                    }
                }

                // The whole item view is both the ad container and the only click view, so a tap
                // anywhere on the row goes to the ad SDK.
                ViewGroup adContainer = (ViewGroup) holder.itemView;
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adContainer);
                //可以被点击的view, 也可以把convertView放进来意味item可被点击
                List<View> creativeViews = new ArrayList<>();
                //触发创意广告的view（点击下载或拨打电话）
                tts.registerViewForInteraction(adContainer, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
        } else if (holder instanceof LoadMoreViewHolder) {
            // endReached comes from the last addGoods or replaceGoods; with no goods at all the
            // footer shows the empty-list text, otherwise the end-of-list text.
            if (endReached) {
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.progressBar.setVisibility(View.GONE);
                if (goodsList.size() == 0) {
                    loadMoreViewHolder.statusText.setText("当前没有数据！");
                } else {
                    loadMoreViewHolder.statusText.setText("已经到底啦！");
                }
            } else {
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                // The progress bar is shown again because an earlier end state may have hidden it
                // on this holder.
                loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreViewHolder.statusText.setText("正在加载中...");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with no parent; getItemViewType yields only TYPE_GOODS or
        // TYPE_LOAD_MORE, so the null result is not reached.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_GOODS) {
            viewHolder = new GoodsViewHolder(View.inflate(context, R.layout.item_goods_layout_new, null));
        } else if (viewType == TYPE_LOAD_MORE) {
            viewHolder = new LoadMoreViewHolder(View.inflate(context, R.layout.item_load_more_layout, null));
        }
        return viewHolder;
    }

    /**
     * The adapter itself fills only goodsInfo when it calls this.
     */
    public interface ItemClickListener {
        void onItemClick(int position, ECommerceKindInfoBean.ResultBean bean, GoodsInfo goodsInfo);
    }

    /**
     * Serves both goods rows and ad rows, with each bind branch setting the visibility of the
     * views it relies on.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView coverImage;
        TextView adIndicator;
        TextView titleText;
        TextView priceText;
        TextView sellCount;
        LinearLayout priceTicketLayout;
        TextView priceTicketText;
        TextView ticketText;
        TextView commissionText;
        TextView reduceText;
        LinearLayout recommendLayout;
        TextView recommendText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a RelativeLayout for this cast.
            root = (RelativeLayout) itemView;
            coverImage = itemView.findViewById(R.id.cover);
            adIndicator = itemView.findViewById(R.id.ad_indicator);
            titleText = itemView.findViewById(R.id.title);
            priceText = itemView.findViewById(R.id.price_taobao);
            sellCount = itemView.findViewById(R.id.sell_count);
            priceTicketLayout = itemView.findViewById(R.id.price_ticket_layout);
            priceTicketText = itemView.findViewById(R.id.price_ticket);
            ticketText = itemView.findViewById(R.id.ticket);
            commissionText = itemView.findViewById(R.id.zhuan_good_money);
            reduceText = itemView.findViewById(R.id.lijian_tv);
            recommendLayout = itemView.findViewById(R.id.recommend_zhuan_layout);
            recommendText = itemView.findViewById(R.id.recommend_zhuan_tv);
        }
    }

    /**
     * Footer holder whose progress bar and status text are driven by endReached.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView statusText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.bar);
            statusText = itemView.findViewById(R.id.bar_txt);
        }
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        CustomGridView gridView;

        public GridViewHolder(View itemView) {
            super(itemView);
            gridView = (CustomGridView) itemView;
        }
    }
}
