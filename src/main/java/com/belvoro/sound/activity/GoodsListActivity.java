/*
 * Shows a paged, vertically scrolling list of recommended goods, opens a detail screen when an
 * item is tapped, and lets the user share a poster built for one goods item. onCreate loads page
 * 0, and the scroll listener asks for later pages; loadGoodsList and its callbacks share the page
 * and loading fields. For sharing, a goods click stores goodsInfo and numIid and clears
 * shareBitmap, then the dialog picks a platform. loadImageAndShare fetches the picture on a worker
 * thread and posts a message to handler, which calls shareToPlatform on the main thread.
 * shareToPlatform renders the poster through viewToBitmap and passes it to the share SDK, whose
 * success callback requests gold through takeGold.
 */
package com.belvoro.sound.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvoro.sound.R;
import com.belvoro.sound.adapter.ECommerceKindAdapter;
import com.belvoro.sound.adapter.OnGoodsClickListener;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dto.ECommerceKindInfoBean;
import com.belvoro.sound.dto.GoodsInfo;
import com.belvoro.sound.dto.GoodsListInfoBean;
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.util.Logger;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.QrCodeUtils;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.SpaceItemDecoration;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.LoadMoreScrollListener;
import com.belvoro.sound.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodsListActivity extends BaseActivity {

    private static final String TAG = GoodsListActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ECommerceKindAdapter adapter;
    /**
     * Page index sent to the server; 0 marks the first page, whose result replaces the adapter
     * contents instead of being appended.
     */
    private int page = 0;
    /**
     * True while a list request is running: set in loadGoodsList and cleared in both request
     * callbacks, so onLoadMore never starts a second request alongside it.
     */
    private boolean loading;

    /**
     * The goods chosen for sharing, together with numIid and shareBitmap below; set on a goods
     * click and read later by shareToPlatform and takeGold, while shareBitmap is written from the
     * worker thread in loadImageAndShare.
     */
    private GoodsInfo goodsInfo;
    private long numIid;
    private Bitmap shareBitmap;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x123:
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                case 0x124:
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        }
    };

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.goods_recommand);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish the platform round trip and call
        // shareListener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter = new ECommerceKindAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore(View view) {
                super.onLoadMore(view);
                Logger.d(TAG, "next!");
                // The page number is advanced before the request is made, and only while no load
                // is running; a failed request takes it back, so the page is asked for again.
                if (!loading) {
                    page++;
                    loadGoodsList(page);
                }
            }
        });

        // Opens GoodsDetailActivity with the tapped goods' num_iid and element_name as the extras
        // "id" and "ename".
        adapter.setItemClickListener(new ECommerceKindAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, ECommerceKindInfoBean.ResultBean current, GoodsInfo goodsInfo) {
                Intent intent = new Intent();
                intent.putExtra("id", goodsInfo.getNum_iid());
                intent.putExtra("ename", goodsInfo.getElement_name());
                intent.setClass(GoodsListActivity.this, GoodsDetailActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnGoodsClickListener(new OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodsInfo goods) {
                goodsInfo = goods;
                numIid = goodsInfo.getNum_iid();
                // Cleared so a picture loaded for the goods shared before is not drawn on this
                // goods' poster.
                shareBitmap = null;
                new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.share_wx_btn:
                                loadImageAndShare(0x123);
                                break;
                            case R.id.share_circle_btn:
                                loadImageAndShare(0x124);
                                break;
                            // Sina is shared straight away without loading the product picture, so
                            // goodsImage only shows shareBitmap if an earlier load for this goods set it.
                            case R.id.share_sina_btn:
                                shareToPlatform(SHARE_MEDIA.SINA);
                                break;
                        }
                    }
                });
            }
        });
        // First load, with page still 0, so the result replaces the list.
        loadGoodsList(page);
    }

    /**
     * Uses the page parameter, which shadows the field, for the request and for choosing replace
     * or append. The field is only touched through GoodsListActivity.this in onError.
     */
    private void loadGoodsList(final int page) {
        Logger.d(TAG, "start:" + System.currentTimeMillis());
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("m", "getProductList");
        params.put("element_name", "今日推荐");
        params.put("page", String.valueOf(page));
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        // The map is serialized after the common params are added but before data and sign, so
        // data holds every request field once and sign is the RSA encryption of that same JSON
        // text. Adding data or sign first would put them inside the signed payload.
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));
        OkHttpUtils.post().url(ApiConfig.PRODUCT_LIST_URL).params(params).tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading = false;
                // Rolls back the field, not the parameter. For example, if the request for page 3
                // fails, the field drops back to 2, and the next scroll requests 3 again.
                GoodsListActivity.this.page--;
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.d(TAG, "end:" + System.currentTimeMillis());
                // Cleared before the body is checked, so an empty response still allows the next
                // scroll to load.
                loading = false;
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                } else {
                    Logger.d(TAG, response);
                    GoodsListInfoBean goodsListInfoBean = new Gson()
                            .fromJson(response, GoodsListInfoBean.class);
                    // When success is false or result is null, the adapter is left unchanged.
                    if (goodsListInfoBean.isSuccess() && goodsListInfoBean.getResult() != null) {
                        ArrayList<GoodsWrappedInfo> goodsInfoList = new ArrayList<>();
                        for (int i = 0; i < goodsListInfoBean.getResult().size(); i++) {
                            GoodsWrappedInfo goodsWrappedInfo = new GoodsWrappedInfo();
                            // Every goods item from this endpoint is wrapped with type 0 before it
                            // reaches the adapter.
                            goodsWrappedInfo.setType(0);
                            goodsWrappedInfo.setGoods(goodsListInfoBean.getResult().get(i));
                            goodsInfoList.add(goodsWrappedInfo);
                        }
                        // Page 0 replaces the list and any later page is appended;
                        // notifyDataSetChanged then redraws the whole list in both cases.
                        if (page == 0) {
                            adapter.replaceGoods(goodsInfoList);
                        } else {
                            adapter.addGoods(goodsInfoList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void shareToPlatform(SHARE_MEDIA platform) {
        // The QR code encodes a share link carrying the stored user id and the numIid of the
        // clicked goods, with the app logo passed in as an overlay bitmap.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode("http://video.example/product_share?user_id=" + PrefsStore.getString("userId") + "&num_iid=" + numIid, 400,
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        // Inflated with no parent and never attached to a window, so viewToBitmap has to measure
        // and lay it out itself before drawing.
        View posterView = LayoutInflater.from(this).inflate(R.layout.share_zxing_img_layout_library, null);
        ImageView goodsImage = posterView.findViewById(R.id.share_img1);
        TextView title = posterView.findViewById(R.id.title_tv);
        TextView priceTaobao = posterView.findViewById(R.id.price_taobao);
        TextView couponPrice = posterView.findViewById(R.id.coupon_price_tvs);
        TextView couponPriceAfter = posterView.findViewById(R.id.coupon_after_price_tv);
        TextView priceTv = posterView.findViewById(R.id.price_tv);
        TextView savePriceTv = posterView.findViewById(R.id.save_price_tv);
        ImageView qrCodeImage = posterView.findViewById(R.id.share_zxing_img);
        if (shareBitmap != null) goodsImage.setImageBitmap(shareBitmap);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        title.setText(goodsInfo.getTitle());
        // A null coupon price is shown as "0" here and in the two price fields below, so the
        // poster never shows the text null.
        couponPrice.setText((goodsInfo.getCoupon_price() == null ? "0" : goodsInfo.getCoupon_price()) + "元券");
        priceTaobao.setText("淘宝价： " + getResources().getString(R.string.money) + goodsInfo.getOriginal_price());
        couponPriceAfter.setText(getResources().getString(R.string.money) + goodsInfo.getDiscount_price());
        priceTv.setText(goodsInfo.getCoupon_price() == null ? "0" : goodsInfo.getCoupon_price());
        savePriceTv.setText(goodsInfo.getCoupon_price() == null ? "0" : goodsInfo.getCoupon_price());
        Bitmap poster = viewToBitmap(posterView);


        UMWeb web = new UMWeb(goodsInfo.getItem_url());
        web.setTitle(goodsInfo.getTitle());
        web.setThumb(new UMImage(context, poster));
        web.setDescription(goodsInfo.getCat_leaf_name());

        // Shares the rendered poster as an image; the outcome arrives at shareListener, which
        // awards gold only on success.
        new ShareAction(this).setPlatform(platform)//传入平台
                .withMedia(new UMImage(context, poster))
                .setCallback(shareListener)//回调监听器
                .share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            // Runs for every platform that reports success, with type "101".
            takeGold("101");
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            Logger.e("分享", "onError: " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            showToast("取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Returns without a request when no user id is stored. Otherwise it signs the params the same
     * way as loadGoodsList. On success it posts MyCenterEvent so subscribers can refresh; on
     * failure it shows failDesc only if the server sent one.
     */
    private void takeGold(String type) {
        //获取金币
        if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
            return;
        }

        Logger.d(TAG, "m=getGold");
        Map<String, String> params = new HashMap<>();
        params.put("m", "getGold");
        // numIid is the id of the goods last clicked, so the gold request refers to the item that
        // was shared.
        params.put("num_iid", numIid + "");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("type", type);
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils.post().url(ApiConfig.GET_GOLD_API_URL).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // hideLoading is called on both paths, which closes any loading indicator
                        // shown elsewhere.
                        UiUtils.handleRequestError(GoodsListActivity.this);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                        } else {
                            Logger.e(TAG, "onResponse: " + response);
                            NewTakeGoldBean newTakeGoldBean = JSON.parseObject(response, NewTakeGoldBean.class);
                            if (newTakeGoldBean.isSuccess()) {
                                EventBus.getDefault().post(new MyCenterEvent());
                            } else if (!TextUtils.isEmpty(newTakeGoldBean.getFailDesc())) {
                                showToast(newTakeGoldBean.getFailDesc());
                            }
                        }
                    }
                });
    }

    /**
     * Measures the view to exactly the screen width and height, lays it out at the origin and
     * draws it onto a white-filled ARGB_8888 bitmap. On a 1080 by 1920 screen, this gives a 1080
     * by 1920 bitmap of 1080 × 1920 × 4 = 8,294,400 bytes.
     */
    public Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenHeight(this), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // getWidth and getHeight are only valid after the layout call above; before that they
        // would be 0 and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //参数为底色
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Glide's get() blocks until the picture is decoded, so it has to run on this worker thread
     * and not on the main thread. The picture is requested at screen size. If pict_url is empty or
     * loading fails, shareBitmap stays null and the poster is shared without a goods picture.
     */
    public void loadImageAndShare(final int what) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(goodsInfo.getPict_url())) {
                    try {
                        shareBitmap = Glide.with(GoodsListActivity.this).load(goodsInfo.getPict_url())
                                .asBitmap().into(UiUtils.getScreenWidth(GoodsListActivity.this),
                                        UiUtils.getScreenHeight(GoodsListActivity.this)).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                // Sent whether or not the picture loaded, so every share button press still
                // reaches shareToPlatform on the main thread.
                Message message = new Message();
                message.what = what;
                handler.sendMessage(message);
            }
        }.start();
    }
}
