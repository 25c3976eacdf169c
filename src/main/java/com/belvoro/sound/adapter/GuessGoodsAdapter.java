/*
 * Fills a list with two kinds of entries held in one list: goods, each with a cover, title, prices
 * and coupon, and native ads from the TTNativeAd SDK. Entries are appended one at a time through
 * addGoods, which refreshes the list. getView then inflates or reuses a row, sizes the square
 * cover from a width worked out once in the constructor, and branches on the entry's type. Goods
 * rows open GoodsDetailActivity on tap, while ad rows register their container with the SDK, whose
 * callbacks only write log lines.
 */
package com.belvoro.sound.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class GuessGoodsAdapter extends BaseAdapter {

    private static final String tag = GuessGoodsAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<GoodsWrappedInfo> goods;

    public GuessGoodsAdapter(Context context) {
        this.context = context;
        this.goods = new ArrayList<>();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The cover side is half of the screen width left after 30 dp and 8 dp are taken off,
        // rounded down by integer division; for a 1080 px screen where those become 90 and 24 px,
        // (1080 - 90 - 24) / 2 = 483 px.
        itemWidth = (screenWidth - UiUtils.dpToPx(30.0F, this.context) - UiUtils.dpToPx(8.0F, this.context)) / 2;
    }

    /**
     * Square cover size in pixels, computed only in the constructor, so a later change in screen
     * width does not alter it.
     */
    private int itemWidth;

    /**
     * Appends one entry and refreshes the list at once, so adding many entries this way refreshes
     * once per entry.
     */
    public void addGoods(GoodsWrappedInfo info) {
        this.goods.add(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.goods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodsViewHolder holder;
        final View view;
        // A new row is inflated and its child views are looked up once, then cached in the tag so
        // that recycled rows skip findViewById.
        if (null == convertView) {
            holder = new GoodsViewHolder();

            view = View.inflate(this.context, R.layout.item_guess_goods_layout, null);
            // The inflated root is the tap target for goods rows and the registered ad container
            // for ad rows.
            holder.container = (ViewGroup) view;
            holder.cover = view.findViewById(R.id.cover);
            holder.title = view.findViewById(R.id.title);
            holder.priceTaobao = view.findViewById(R.id.price_taobao);
            holder.sellCount = view.findViewById(R.id.sell_count);
            holder.priceTicket = view.findViewById(R.id.price_ticket);
            holder.ticket = view.findViewById(R.id.ticket);
            holder.adIndicator = view.findViewById(R.id.ad_indicator);
            holder.priceTicketLayout = view.findViewById(R.id.price_ticket_layout);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GoodsViewHolder) view.getTag();
        }

        final GoodsWrappedInfo goodsInfo = this.goods.get(position);

        // The cover size is reset on every bind, square at itemWidth, for both entry types.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        holder.cover.setLayoutParams(itemParams);

        // Only TYPE_GOODS and TYPE_AD_TT entries are bound; a row reused for any other type keeps
        // its previous content.
        if (goodsInfo.getType() == GoodsWrappedInfo.TYPE_GOODS) {
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(this.context).load(goodsInfo.getGoods().getPict_url()).into(holder.cover);

            holder.title.setText(goodsInfo.getGoods().getTitle());

            // Goods rows hide the ad label and the sales count and show the price and coupon
            // block, undoing what an earlier ad bind on this row may have set.
            holder.adIndicator.setVisibility(View.GONE);
            holder.sellCount.setVisibility(View.GONE);
            holder.priceTicketLayout.setVisibility(View.VISIBLE);

            Glide.with(this.context).load(goodsInfo.getGoods().getPict_url()).into(holder.cover);

            // Free-shipping titles get an icon in front: a one-space string whose single character
            // is replaced by the icon through an ImageSpan, followed by the title.
            if (goodsInfo.getGoods().isFree_shipment()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString(" ");
                Drawable drawable = this.context.getResources().getDrawable(R.mipmap.icon_free_post);
                // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
                // size; with empty bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                //这里指构建一个ImageSpan
                ImageSpan span = new ImageSpan(drawable);
                //附加到构建出来的span上
                spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置内容
                builder.append(spannableString).append(new SpannableString(goodsInfo.getGoods().getTitle()));
                holder.title.setText(builder);
            } else {
                holder.title.setText(goodsInfo.getGoods().getTitle());
            }
            // The original-price line is a label, the money string and the original price exactly
            // as the goods object returns it.
            holder.priceTaobao.setText("原价 " + this.context.getResources().getString(R.string.money) + goodsInfo.getGoods().getOriginal_price());
            // The sales text is filled even though this view stays hidden for goods rows.
            holder.sellCount.setText("销量 " + goodsInfo.getGoods().getVolume());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(this.context.getResources().getString(R.string.money));
            // Only the first character of the money string is shrunk to 75%, so the symbol sits
            // smaller than the discount price that follows it.
            spannableString.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString).append(new SpannableString(goodsInfo.getGoods().getDiscount_price()));

            holder.priceTicket.setText(builder);
            // The coupon text is the coupon amount followed by a currency-unit suffix.
            holder.ticket.setText(goodsInfo.getGoods().getCoupon_price() + "元券");

            // The listener captures this row's entry and is replaced on each goods bind; the
            // detail screen receives the item id under "id" and the element name under "ename".
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", goodsInfo.getGoods().getNum_iid());
                    intent.putExtra("ename", goodsInfo.getGoods().getElement_name());
                    intent.setClass(GuessGoodsAdapter.this.context, GoodsDetailActivity.class);
                    GuessGoodsAdapter.this.context.startActivity(intent);
                }
            });
        } else if (goodsInfo.getType() == GoodsWrappedInfo.TYPE_AD_TT) {
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);

            // Ad rows show the ad label and hide the price block and sales count; the ad
            // description goes into the priceTaobao view.
            holder.adIndicator.setVisibility(View.VISIBLE);
            holder.priceTicketLayout.setVisibility(View.GONE);
            holder.sellCount.setVisibility(View.GONE);

            final TTNativeAd tts = goodsInfo.getTts();
            // Modes 4 and 3 bind alike: title, description and the first listed image as cover. A
            // null or empty image list clears the cover, while an invalid first image leaves the
            // previous cover in place.
            if (tts.getImageMode() == 4) {
                if (!TextUtils.isEmpty(tts.getTitle())) {
                    holder.title.setText(tts.getTitle());
                } else {
                    holder.title.setText("");
                }
                if (!TextUtils.isEmpty(tts.getDescription())) {
                    holder.priceTaobao.setText(tts.getDescription());
                } else {
                    holder.priceTaobao.setText("");
                }
                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        Glide.with(this.context).load(image.getImageUrl()).into(holder.cover);
                    }
                } else {
                    holder.cover.setImageDrawable(null);
                }
            } else if (tts.getImageMode() == 3) {
                if (!TextUtils.isEmpty(tts.getTitle())) {
                    holder.title.setText(tts.getTitle());
                } else {
                    holder.title.setText("");
                }
                if (!TextUtils.isEmpty(tts.getDescription())) {
                    holder.priceTaobao.setText(tts.getDescription());
                } else {
                    holder.priceTaobao.setText("");
                }
                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        Glide.with(this.context).load(image.getImageUrl()).into(holder.cover);
                    }
                } else {
                    holder.cover.setImageDrawable(null);
                }
            } else if (tts.getImageMode() == 2) {
                if (!TextUtils.isEmpty(tts.getTitle())) {
                    holder.title.setText(tts.getTitle());
                } else {
                    holder.title.setText("");
                }
                if (!TextUtils.isEmpty(tts.getDescription())) {
                    holder.priceTaobao.setText(tts.getDescription());
                } else {
                    holder.priceTaobao.setText("");
                }
                if (null != tts.getImageList() && !tts.getImageList().isEmpty()) {
                    TTImage image = tts.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        Glide.with(this.context).load(image.getImageUrl()).into(holder.cover);
                    } else {
                        holder.cover.setImageDrawable(null);
                    }
                }
            }

            ViewGroup adContainer = holder.container;

            List<View> views = new ArrayList<>();
            views.add(adContainer);
            List<View> clickViews = new ArrayList<>();

            // The root is registered with the SDK as the only view in the first list, with an
            // empty second list; the callbacks only log, for a non-null ad.
            tts.registerViewForInteraction(adContainer, views, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(tag, "点击");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(tag, "被创意按钮被点击");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        LogUtils.log(tag, "显示");
                    }
                }
            });
        }
        return view;
    }

    /**
     * Caches one row's child views, so getView looks them up only when it inflates a new row.
     */
    private static class GoodsViewHolder {
        ImageView cover;
        TextView title;
        TextView priceTaobao;
        TextView sellCount;
        TextView priceTicket;
        TextView ticket;
        ViewGroup container;
        RelativeLayout priceTicketLayout;
        TextView adIndicator;
    }
}
