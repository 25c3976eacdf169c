/*
 * Binds a two-column grid of goods entries and native ad entries for an AdapterView, reusing item
 * views through a RecommendViewHolder kept as the view's tag. addGoods appends items and redraws
 * everything, and no footer or end state is kept. getView sizes the cover from the screen width
 * and spacing. It then fills the row either from GoodsInfo, where a tap opens GoodsDetailActivity,
 * or from a TTNativeAd that is registered for ad clicks. Each branch sets the visibility and scale
 * type it needs, because a recycled view may last have shown the other kind.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.GoodsDetailActivity;
import com.belvoro.sound.dto.GoodsInfo;
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsRecommendAdapter extends BaseAdapter {

    private static final String TAG = GoodsRecommendAdapter.class.getSimpleName();
    /**
     * getGoodsList returns this list itself, and its indexes are the adapter positions.
     */
    private ArrayList<GoodsWrappedInfo> goodsList;
    private Context context;

    private int screenWidth;
    private int screenHeight;
    /**
     * Total horizontal gap between the two columns in pixels, subtracted from the screen width; it
     * stays 0 until setSpacing is called.
     */
    private int spacing;

    public GoodsRecommendAdapter(Context context) {
        this.context = context;
        goodsList = new ArrayList<>();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public ArrayList<GoodsWrappedInfo> getGoodsList() {
        return goodsList;
    }

    /**
     * Appends after the existing items and rebinds every visible view; nothing records whether
     * more pages remain.
     */
    public void addGoods(ArrayList<GoodsWrappedInfo> addedGoods) {
        goodsList.addAll(addedGoods);
        this.notifyDataSetChanged();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which holds steady here because addGoods only appends at
        // the end.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        RecommendViewHolder viewHolder;
        // A new view stores its holder as the tag, and a recycled convertView returns it through
        // getTag, skipping the lookups.
        if (convertView == null) {
            viewHolder = new RecommendViewHolder();
            rootView = View.inflate(context, R.layout.item_goods_recommend_grid_layout, null);
            viewHolder.itemView = (ViewGroup) rootView;
            viewHolder.coverImage = rootView.findViewById(R.id.cover);
            viewHolder.titleText = rootView.findViewById(R.id.title);
            viewHolder.priceText = rootView.findViewById(R.id.price_taobao);
            viewHolder.sellCount = rootView.findViewById(R.id.sell_count);
            viewHolder.priceTicketText = rootView.findViewById(R.id.price_ticket);
            viewHolder.ticketText = rootView.findViewById(R.id.ticket);
            viewHolder.adIndicator = rootView.findViewById(R.id.ad_indicator);
            viewHolder.priceTicketLayout = rootView.findViewById(R.id.price_ticket_layout);
            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (RecommendViewHolder) rootView.getTag();
        }
        // Two columns share the screen width minus the spacing; e.g. a 1080 px screen with spacing
        // 30 gives covers 525 px wide and 575 px tall.
        final int itemWidth = (screenWidth - spacing) / 2;
        // Set on every call, so a spacing change reaches recycled views on their next bind.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(itemWidth, itemWidth + 50);
        viewHolder.coverImage.setLayoutParams(lparams);
        if (goodsList.get(position).getType() == GoodsWrappedInfo.TYPE_GOODS) {//商品
            // Scale type is set in each branch because the view may last have shown an ad, which
            // uses CENTER_CROP.
            viewHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            //广告图标消失
            viewHolder.adIndicator.setVisibility(View.GONE);
            viewHolder.sellCount.setVisibility(View.VISIBLE);
            viewHolder.priceTicketLayout.setVisibility(View.VISIBLE);
            final GoodsInfo goods = goodsList.get(position).getGoods();
            Glide.with(context).load(goods.getPict_url()).into(viewHolder.coverImage);
            if (goods.isFree_shipment()) {//是否包邮
                //链接加前置小图片
                SpannableStringBuilder ssbPost = new SpannableStringBuilder();
                // A one-space string carries the free-shipping icon as an ImageSpan, drawn in
                // place of that space before the title.
                SpannableString ssPost = new SpannableString(" ");
                Drawable drawablePost = context.getResources().getDrawable(R.mipmap.icon_free_post);
                drawablePost.setBounds(0, 0, drawablePost.getIntrinsicWidth(), drawablePost.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawablePost);
                ssPost.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.titleText.setText(ssbPost.append(ssPost).append(new SpannableString(goods.getTitle())));
            } else {
                viewHolder.titleText.setText(goods.getTitle());
            }
            viewHolder.priceText.setText("原价 " + context.getResources().getString(R.string.money) + goods.getOriginal_price());
            viewHolder.sellCount.setText("销量 " + goods.getVolume());

            SpannableStringBuilder ssbPriceTicket = new SpannableStringBuilder();
            SpannableString ssPriceTicket = new SpannableString(context.getResources().getString(R.string.money));
            // Shrinks only the first character of the R.string.money text to 75% of the text size,
            // ahead of the discount price.
            ssPriceTicket.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.priceTicketText.setText(ssbPriceTicket.append(ssPriceTicket).append(new SpannableString(goods.getDiscount_price())));
            viewHolder.ticketText.setText(goods.getCoupon_price() + "元券");

            // The listener is replaced on each goods bind and captures this row's final goods.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The detail screen receives the item id under "id" and the element name under
                    // "ename".
                    intent.putExtra("id", goods.getNum_iid());
                    intent.putExtra("ename", goods.getElement_name());
                    intent.setClass(context, GoodsDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (goodsList.get(position).getType() == GoodsWrappedInfo.TYPE_AD_TT) {//广告
            viewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.adIndicator.setVisibility(View.VISIBLE);
            // GONE collapses the sales count and price block on ad rows.
            viewHolder.sellCount.setVisibility(View.GONE);
            viewHolder.priceTicketLayout.setVisibility(View.GONE);
            TTNativeAd tts = goodsList.get(position).getTts();
            // Modes 4, 3 and 2 bind the title, the description in the price view, and the first
            // image; any other mode is bound as mode 2. The ad image here
            // has no placeholder and no corner transform.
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
                        Glide.with(context).load(image.getImageUrl()).into(viewHolder.coverImage);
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
                        Glide.with(context).load(image.getImageUrl()).into(viewHolder.coverImage);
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
                // In this mode an invalid first image or an empty image list clears the cover.
                if (tts.getImageList() != null && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        Glide.with(context).load(image.getImageUrl()).into(viewHolder.coverImage);
                    } else {
                        viewHolder.coverImage.setImageDrawable(null);
                    }
                } else {
                    viewHolder.coverImage.setImageDrawable(null);
                }
            }
            // The row's root view is the ad container and the only click view, so a tap anywhere
            // on it goes to the ad SDK; the empty creative list registers no creative views.
            ViewGroup adContainer = viewHolder.itemView;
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

        return rootView;
    }

    /**
     * Holds the child views of one item view so recycled views skip findViewById; itemView is the
     * root that serves as the ad container.
     */
    private static class RecommendViewHolder {
        ViewGroup itemView;
        ImageView coverImage;
        TextView adIndicator;
        TextView titleText;
        TextView priceText;
        TextView sellCount;
        TextView priceTicketText;
        TextView ticketText;
        RelativeLayout priceTicketLayout;
    }
}
