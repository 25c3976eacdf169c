/*
 * Shows one product's detail page. onCreate binds the views, reads the product id and event name
 * from the launching intent and calls loadProductDetail. When that signed request succeeds, it
 * fills goodsInfo, renders it through bindGoodsDetail and then chains loadRecommendProducts, which
 * fills the guess and recommend grids and re-measures the page sections. Scrolling drives a
 * four-step gold progress animation on redPacketBar, tracked by goldStage and goldAnimating, and
 * moves a tab underline among three views using thresholds derived from the measured section
 * heights. Sharing renders an offscreen poster with a QR code into a bitmap and hands it to the
 * Umeng share API, and a successful share calls takeGold, whose reward appears on the progress
 * bar. The app's own requests put a fastjson copy of their parameters in data and an RsaEncryptor
 * result in sign, while the shop request signs with signParams instead.
 */
package com.belvoro.sound.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.adapter.GoodsRecommendAdapter;
import com.belvoro.sound.adapter.GuessGoodsAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dto.CollectGoodsBean;
import com.belvoro.sound.dto.GoodsDetailInfo;
import com.belvoro.sound.dto.GoodsInfo;
import com.belvoro.sound.dto.GoodsRecommendListInfo;
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.QrCodeUtils;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.TimeUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.CustomScrollView;
import com.belvoro.sound.widget.RoundProgressBar;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.widget.SlidingBackLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

/**
 * 商品详情页
 */

public class GoodsDetailActivity extends SuperBaseActivity implements View.OnClickListener {
    private static final String TAG = GoodsDetailActivity.class.getSimpleName();

    private SlidingBackLayout slidingBackLayout;
    private ImageView backButton;
    private CustomScrollView scroller;
    private Banner banner;
    private TextView productName;
    private TextView priceTaobaoText;
    private TextView priceTicketText;
    private TextView zhuanMoneyText;
    private LinearLayout shopLayout;
    private ImageView shopAvatar;
    private TextView shopNameText;
    private TextView shopDescText;
    private GridView guessGridView;
    private LinearLayout pricesLayout;
    private LinearLayout collectLayout, shareLayout;
    private ImageView collectImage;
    /**
     * Product loaded by loadProductDetail; it stays null until that request succeeds, which is why
     * the click handlers and shareToPlatform check it before use.
     */
    private GoodsInfo goodsInfo;
    /**
     * Taken from the intent extra "id", 0 when absent; sent with the detail, recommend, collect
     * and gold requests and embedded in the share QR code.
     */
    private long productId;
    /**
     * Taken from the intent extra "ename" and sent as element_name with the recommend request.
     */
    private String eventName;
    private RelativeLayout ticketLayout;
    private GridView recommendGridView;
    private LinearLayout priceOriginLayout;
    private LinearLayout priceOriginedLayout;
    private View goldDivider1;
    private View goldDivider2;
    private View picsHeader;
    private View topLayout;
    private View betweenLayout;
    private View bottomLayout;
    private TextView tipText1;
    private TextView tipText2;
    private TextView tipText3;
    private LinearLayout picsLayout;
    private TextView discountPriceText;
    private TextView deadlineText;
    private TextView priceOriginText;
    private TextView priceOriginedText;
    private RoundProgressBar redPacketBar;

    /**
     * True while a progress segment is running; the scroll listener starts no new segment until
     * the update listener clears this on reaching the segment's end value.
     */
    private boolean goldAnimating;
    /**
     * Index of the next progress segment to play: segments 0, 1 and 2 end at 30, 60 and 90, and
     * segment 3 ends at 100. Once it passes 3, the scroll listener starts no more animations.
     */
    private int goldStage = 0;
    /**
     * Created lazily by startProgressAnimation and reused for every segment; onDestroy cancels it
     * if it is still running.
     */
    private ValueAnimator goldAnimator;
    /**
     * Receives the message that prepareShareBitmap's worker thread posts and runs the share on the
     * looper of the thread that built the activity. Code 291 shares to WEIXIN and 292 to
     * WEIXIN_CIRCLE; any other code is ignored.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //微信
                case 291:

                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                    break;
                //微信朋友圈
                case 292:
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
            }
        }
    };

    /**
     * Displays the reward amount returned by takeGold as text on the progress bar; takeGold only
     * calls this for a non-zero result.
     */
    private void showGoldAdded(int gold) {
        redPacketBar.setAddGoldNum(gold);
        redPacketBar.setTextIsDisplayable(true);
    }

    /**
     * Section heights filled by measureSectionHeights. They stay 0 until the recommend response
     * arrives, so until then every tab threshold in the scroll listener is negative and any
     * non-zero scroll selects the third line.
     */
    private int picsHeaderHeight;
    private int topLayoutHeight;
    private int betweenLayoutHeight;
    private int bottomLayoutHeight;
    /**
     * Created only when the recommend response still has goods after the guess grid takes its
     * share; appendFeedAds reads its list, so it needs this to be set.
     */
    private GoodsRecommendAdapter recommendAdapter;
    /**
     * Set by the recommend response, or created empty by appendFeedAds when the response left none
     * for it.
     */
    private GuessGoodsAdapter guessAdapter;//猜你喜欢
    private Context context;
    /**
     * Tab underline views; the scroll listener and the tab clicks keep exactly one of them visible
     * by hiding all three first.
     */
    View firstLine, secondLine, thirdLine;

    private int screenHeight;

    /**
     * Plays one segment of redPacketBar. The animator counts up to its end value and the listener
     * adds the progress already reached: types 0 to 2 count to 30 over 3000 ms and land on 30, 60
     * and 90, while any other type counts to 10 over 1000 ms, so type 3 moves from 90 to 100.
     */
    private void startProgressAnimation(final int type) {
        goldAnimating = true;
        progressOffset = 0;
        if (goldAnimator == null) {
            goldAnimator = new ValueAnimator();
        }
        // A linear interpolator makes the progress grow at a constant rate across the segment's
        // duration.
        goldAnimator.setInterpolator(new LinearInterpolator());
        if (type == 0) {
            goldAnimator.setDuration(3000);
            goldAnimator.setIntValues(30);
        } else if (type == 1) {
            goldAnimator.setDuration(3000);
            goldAnimator.setIntValues(30);
        } else if (type == 2) {
            goldAnimator.setDuration(3000);
            goldAnimator.setIntValues(30);
        } else {
            goldAnimator.setDuration(1000);
            goldAnimator.setIntValues(10);
        }
        goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each branch offsets the animated value by the end of the previous segments and
                // clears goldAnimating when the bar reaches its own end value, which lets the
                // scroll listener start the next segment.
                if (type == 0) {
                    redPacketBar.setProgress((Integer) animation.getAnimatedValue());
                    if (redPacketBar.getProgress() == 30) {
                        goldAnimating = false;
                    }
                } else if (type == 1) {
                    redPacketBar.setProgress((Integer) animation.getAnimatedValue() + 30);
                    if (redPacketBar.getProgress() == 60) {
                        goldAnimating = false;
                    }
                } else if (type == 2) {
                    redPacketBar.setProgress((Integer) animation.getAnimatedValue() + 60);
                    if (redPacketBar.getProgress() == 90) {
                        goldAnimating = false;
                    }
                } else {
                    redPacketBar.setProgress((Integer) animation.getAnimatedValue() + 90);
                    if (redPacketBar.getProgress() == 100) {
                        goldAnimating = false;
                    }
                }
            }
        });
        goldAnimator.start();
    }

    private int progressOffset = 0;

    /**
     * 1 selects QQ and any other value selects QZONE. The share dialog sets it before
     * requestSharePermissions, so the choice survives the round trip through
     * onRequestPermissionsResult.
     */
    private int shareType;

    /**
     * Feed ads cached by loadFeedAds; appendFeedAds consumes them from the front, one for each
     * grid.
     */
    private ArrayList<TTFeedAd> feedAds = new ArrayList<>();
    /**
     * First product image fetched by prepareShareBitmap on a worker thread. shareToPlatform places
     * it on the poster when it is present, and it keeps its value between shares.
     */
    private Bitmap headerBitmap;

    /**
     * Writes each byte as two uppercase hex digits and pads single-digit values with 0, so the
     * bytes 0x0A and 0xFF give "0AFF". The 0xFF mask stops negative bytes from widening into
     * eight-digit ints.
     */
    public static String bytesToHex(byte[] msg) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < msg.length; i++) {
            String hex = Integer.toHexString(0xFF & msg[i]);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes of the string and returns the 16-byte MD5 digest, which signParams
     * turns into hex.
     */
    public static byte[] md5(String string) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(string.getBytes("UTF-8"));
        return digest.digest();
    }

    /**
     * Posts the signed recommend request and splits the result list from its end: up to the last
     * two goods go to the guess grid and whatever remains fills the recommend grid. For five
     * goods, items 5 and 4 become guesses and items 1 to 3 become recommendations; with only one
     * good, the recommend grid gets no new adapter.
     */
    private void loadRecommendProducts(long productId, String eventName) {
        LogUtils.d(TAG, "m=getRecommendProduct");
        Map<String, String> params = new HashMap<>();
        params.put("m", "getRecommendProduct");
        params.put("num_iid", String.valueOf(productId));
        params.put("element_name", eventName);
        params.put("user_id", PrefsStore.getString("userId"));
        // Common fields are added before the JSON copy is taken, so both data and sign cover them;
        // data and sign themselves are added afterward and are not part of the signed text.
        ApiConfig.addCommonParams(params);
        String requestText = JSON.toJSONString(params);
        params.put("data", requestText);
        params.put("sign", RsaEncryptor.encrypt(requestText));
        OkHttpUtils.post().url(ApiConfig.RECOMMEND_PRODUCT_URL)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            // Failures here are ignored, which leaves both grids as they were.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));

                    return;
                }

                LogUtils.d(TAG, response);

                Gson gson = new Gson();
                GoodsRecommendListInfo recommendListInfo = gson.fromJson(response, GoodsRecommendListInfo.class);
                if (recommendListInfo.success) {
                    if (recommendListInfo.result != null && recommendListInfo.result.size() > 0) {//猜你喜欢
                        guessAdapter = new GuessGoodsAdapter(GoodsDetailActivity.this);
                        GoodsWrappedInfo wrappedInfo = new GoodsWrappedInfo();
                        wrappedInfo.setType(0);
                        // Items are taken from the end and removed right after, so a good shown in
                        // the guess grid is not repeated in the recommend grid built below.
                        wrappedInfo.setGoods(recommendListInfo.result.get(recommendListInfo.result.size() - 1));
                        guessAdapter.addGoods(wrappedInfo);
                        recommendListInfo.result.remove(recommendListInfo.result.size() - 1);
                        if (recommendListInfo.result.size() > 0) {
                            GoodsWrappedInfo wrappedInfo2 = new GoodsWrappedInfo();
                            wrappedInfo2.setType(0);
                            wrappedInfo2.setGoods(recommendListInfo.result.get(recommendListInfo.result.size() - 1));
                            guessAdapter.addGoods(wrappedInfo2);
                            recommendListInfo.result.remove(recommendListInfo.result.size() - 1);
                        }
                        guessGridView.setAdapter(guessAdapter);
                    }

                    if (recommendListInfo.result != null && recommendListInfo.result.size() > 0) {//推荐列表
                        recommendAdapter = new GoodsRecommendAdapter(GoodsDetailActivity.this);
                        recommendAdapter.setSpacing(10);
                        ArrayList<GoodsWrappedInfo> lists = new ArrayList<GoodsWrappedInfo>();
                        if (recommendListInfo.result != null && recommendListInfo.result.size() > 0) {
                            for (int i = 0; i < recommendListInfo.result.size(); i++) {
                                GoodsWrappedInfo wrappedInfo = new GoodsWrappedInfo();
                                wrappedInfo.setType(0);
                                wrappedInfo.setGoods(recommendListInfo.result.get(i));
                                lists.add(wrappedInfo);
                            }
                        }
                        recommendAdapter.addGoods(lists);
                        recommendGridView.setAdapter(recommendAdapter);
                    }
                    // Runs only on a successful response, after the product and recommend content
                    // are set; the scroll thresholds and the tab jumps read the heights it stores.
                    measureSectionHeights();

                }
            }
        });

    }

    /**
     * First request of the page. On success it stores the result in goodsInfo, fills the views and
     * only then starts the recommend request, so goodsInfo is non-null for everything that
     * follows. Network errors go to UiUtils.handleRequestError, an empty body shows the no-network
     * toast, and a response with success false does nothing.
     */
    private void loadProductDetail(long productId) {
        LogUtils.d(TAG, "m=getProductById");
        Map<String, String> params = new HashMap<>();
        params.put("m", "getProductById");
        params.put("num_iid", String.valueOf(productId));
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String requestText = JSON.toJSONString(params);
        params.put("data", requestText);
        params.put("sign", RsaEncryptor.encrypt(requestText));
        OkHttpUtils.post().url(ApiConfig.PRODUCT_BY_ID_URL)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.handleRequestError(GoodsDetailActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));

                    return;
                }

                LogUtils.d(TAG, response);

                Gson gson = new Gson();
                GoodsDetailInfo detailInfo = gson.fromJson(response, GoodsDetailInfo.class);
                if (detailInfo.success) {
                    goodsInfo = detailInfo.getResult();
                    bindGoodsDetail();
                    loadRecommendProducts(productId, eventName);
                }
            }
        });

    }

    /**
     * Request code that onRequestPermissionsResult matches to resume a QQ or QZONE share.
     */
    private final int REQUEST_PERMISSION_CODE = 123;

    /**
     * Shares to QQ or QZONE at once, depending on shareType, when coarse location, fine location
     * and external storage writing are all granted; otherwise it asks for all three and leaves the
     * share to onRequestPermissionsResult.
     */
    private void requestSharePermissions() {
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int writeStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED) {
            if (shareType == 1) {
                shareToPlatform(SHARE_MEDIA.QQ);
            } else {
                shareToPlatform(SHARE_MEDIA.QZONE);
            }
        } else {
            String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }


    /**
     * 按卖家id请求淘宝客店铺推荐接口
     */
    private void requestShopRecommend(String bizId, String outerCode) {
        // A TreeMap keeps the keys in sorted order, matching the key order that signParams builds
        // its text in.
        Map<String, String> params = new TreeMap<>();
        //返回参数选择
        params.put("fields", "user_id,shop_title,shop_type,seller_nick,pict_url,shop_url");
        //用户id
        params.put("user_id", goodsInfo.getSeller_id() + "");
        //淘宝客appkey
        params.put("app_key", "YOUR_TAOBAO_APP_KEY");
        //返回格式
        params.put("format", "json");
        //调用api名称
        params.put("method", "taobao.tbk.shop.recommend.get");
        //报文签名方法
        params.put("sign_method", "md5");
        //报文发送时间
        params.put("timestamp", TimeUtils.getCurrentTime());
        //api版本号
        params.put("v", "2.0");


        String sign = "";
        try {
            sign = signParams(params, "", "md5");
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("sign", sign);

        // Only an empty body is acted on here; the response content itself is not read.
        OkHttpUtils.get().url("http://gw.api.taobao.com/router/rest").params(params).tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                }
            }
        });

    }

    /**
     * 将缓存的信息流广告插入列表，没有缓存时重新加载
     */
    private void appendFeedAds() {
        // Wraps the oldest cached ad as a type 1 item for the recommend list and the next one for
        // the guess list. When the cache is empty at either point, it calls loadFeedAds, whose
        // callback calls this method again once ads arrive. It adds to the adapter's own list and
        // then calls notifyDataSetChanged.
        ArrayList<GoodsWrappedInfo> lists = recommendAdapter.getGoodsList();

        if (feedAds.size() > 0) {
            GoodsWrappedInfo info = new GoodsWrappedInfo();
            info.setType(1);
            info.setTts(feedAds.get(0));
            feedAds.remove(0);
            lists.add(info);
            recommendAdapter.notifyDataSetChanged();
        } else {
            loadFeedAds();
        }

        // Covers a recommend response that left no goods for the guess grid, so the ad still has
        // an adapter to go into.
        if (guessAdapter == null) {
            guessAdapter = new GuessGoodsAdapter(GoodsDetailActivity.this);
            guessGridView.setAdapter(guessAdapter);
        }
        if (feedAds.size() > 0) {
            GoodsWrappedInfo info = new GoodsWrappedInfo();
            info.setType(1);
            info.setTts(feedAds.get(0));
            feedAds.remove(0);
            guessAdapter.addGoods(info);
        } else {
            loadFeedAds();
        }
    }

    /**
     * 加载信息流广告并缓存到feedAds
     */
    private void loadFeedAds() {
        // Loads only when an ad config exists and hide_all_ad is false. It asks for two 640x320
        // feed ads with deep-link support, caches the accepted ones in feedAds and hands them to
        // appendFeedAds.
        if (AdConfig.getConfig() != null && !AdConfig.getConfig().hide_all_ad) {
            LogUtils.d(TAG, "tt");
            AdSdkManager.get().createAdNative(context)
                    .loadFeedAd(new AdSlot.Builder().setCodeId("YOUR_FEED_AD_CODE_ID").setSupportDeepLink(true)
                            .setImageAcceptedSize(640, 320).setAdCount(2).build(), new TTAdNative.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            LogUtils.d(TAG, "tt-code:" + code + "---:" + message);
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> ads) {
                            LogUtils.d(TAG, "tt-count:" + ads.size());
                            if (ads != null && ads.size() > 0) {
                                for (int i = 0; i < ads.size(); i++) {
                                    LogUtils.d(TAG, "tt-type:" + ads.get(i).getImageMode());
                                    // 跳过图片模式为5的广告
                                    if (ads.get(i).getImageMode() != 5) {
                                        feedAds.add(ads.get(i));
                                    }
                                }
                                appendFeedAds();
                            }
                        }
                    });
        }
    }

    /**
     * Umeng callback for every share started by shareToPlatform. A result on any platform claims
     * gold type "101" and shows a success toast, the platform checks add nothing, errors are only
     * logged, and a cancel shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE
                    || platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {

            } else if (platform == SHARE_MEDIA.SINA) {

            }
            takeGold("101");
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            LogUtils.i("分享", "onError: " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("取消了");
        }
    };

    /**
     * Posts the signed collect request for the product. On success it shows a toast and switches
     * the icon to the collected image; a failed result shows a failure toast, and network errors
     * go to UiUtils.handleRequestError.
     */
    private void collectProduct(long productId) {
        LogUtils.d(TAG, "m=getProductById");
        Map<String, String> params = new HashMap<>();
        params.put("num_iid", String.valueOf(productId));
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String requestText = JSON.toJSONString(params);
        params.put("data", requestText);
        params.put("sign", RsaEncryptor.encrypt(requestText));
        OkHttpUtils.post().url(ApiConfig.COLLECT_PRODUCT_URL)
                .params(params)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.handleRequestError(GoodsDetailActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));

                    return;
                }

                LogUtils.d(TAG, response);

                Gson gson = new Gson();
                CollectGoodsBean collectResult = gson.fromJson(response, CollectGoodsBean.class);
                if (collectResult.isSuccess()) {
                    showToast("收藏成功");
                    collectImage.setImageResource(R.mipmap.icon_goods_detail_collected);
                } else {
                    showToast("收藏失败");
                }
            }
        });

    }

    /**
     * Fills the page from goodsInfo, which loadProductDetail sets just before calling this. The
     * banner uses the small image list and falls back to a one-item list holding pict_url, and the
     * same small images are stacked full width in picsLayout.
     */
    private void bindGoodsDetail() {
        if (goodsInfo.getSmall_images() != null && goodsInfo.getSmall_images().size() > 0) {
            setupBanner((ArrayList<String>) goodsInfo.getSmall_images());
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(goodsInfo.getPict_url());
            setupBanner(imageUrls);
        }

        productName.setText(goodsInfo.getTitle());
        priceTaobaoText.setText(getResources().getString(R.string.money) + goodsInfo.getOriginal_price());
        priceTaobaoText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // commission_rate is divided by 100 for the gold text, so a rate of "1250" shows 返12.5金币.
        // A null rate leaves the number out, and a non-numeric rate makes parseFloat throw
        // NumberFormatException.
        zhuanMoneyText.setText("返" + (goodsInfo.getCommission_rate() == null ? "" : Float.parseFloat(goodsInfo.getCommission_rate()) / 100f) + "金币");
        SpannableStringBuilder ticketPriceBuilder = new SpannableStringBuilder();
        SpannableString ticketMoneySign = new SpannableString(getResources().getString(R.string.money));
        // The span covers only index 0, so it shrinks the first character of R.string.money to 75%
        // size.
        ticketMoneySign.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null discount price leaves only the money sign in the text.
        SpannableString ticketPrice = new SpannableString((goodsInfo.getDiscount_price() == null ? "" : goodsInfo.getDiscount_price()));
        priceTicketText.setText(ticketPriceBuilder.append(ticketMoneySign).append(ticketPrice));

        discountPriceText.setText(goodsInfo.getCoupon_info());
        deadlineText.setText("有效期" + goodsInfo.getCoupon_start_time() + "-" + goodsInfo.getCoupon_end_time());

        if (goodsInfo.getSmall_images() != null && goodsInfo.getSmall_images().size() > 0) {
            for (int i = 0; i < goodsInfo.getSmall_images().size(); i++) {
                // Each image gets its own inflated item at full width and wrap-content height,
                // loaded by Glide; views are appended to picsLayout in list order.
                View imgLayout = LayoutInflater.from(this).inflate(R.layout.gooddetail_item_img_layout, null);
                ImageView imgView = imgLayout.findViewById(R.id.show_img);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imgView.setLayoutParams(layoutParams);
                Glide.with((Activity) this).load(goodsInfo.getSmall_images().get(i)).into(imgView);
                picsLayout.addView(imgLayout);
            }
        }

        shopNameText.setText(goodsInfo.getNick());
        // The shop avatar is loaded from the product's pict_url.
        Glide.with((Activity) this).load(goodsInfo.getPict_url()).into(shopAvatar);

        SpannableStringBuilder originPriceBuilder = new SpannableStringBuilder();
        SpannableString originMoneySign = new SpannableString(getResources().getString(R.string.money));
        originMoneySign.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both price-origin texts show the same commission-derived value as the gold text, behind
        // a shrunken money sign.
        SpannableString originPrice = new SpannableString((goodsInfo.getCommission_rate() == null ? "" : Float.parseFloat(goodsInfo.getCommission_rate()) / 100f + ""));
        priceOriginText.setText(originPriceBuilder.append(originMoneySign).append(originPrice));

        SpannableStringBuilder originedPriceBuilder = new SpannableStringBuilder();
        SpannableString originedMoneySign = new SpannableString(getResources().getString(R.string.money));
        originedMoneySign.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString originedPrice = new SpannableString((goodsInfo.getCommission_rate() == null ? "" : Float.parseFloat(goodsInfo.getCommission_rate()) / 100f + ""));
        priceOriginedText.setText(originedPriceBuilder.append(originedMoneySign).append(originedPrice));

    }

    /**
     * Binds views, sets up the slide-back layout with sliding turned off, reads the intent extras,
     * and wires the scroll listener and click targets before starting loadProductDetail. The
     * request goes last so every view field is assigned before its callbacks touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_layout);
        context = this;

        // Screen height in pixels from the default display.
        screenHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        slidingBackLayout = findViewById(R.id.slider);
        // Once a slide completes, the layout hides itself and the activity finishes.
        slidingBackLayout.setSlidingListener(new SlidingBackLayout.SlidingListener() {
            @Override
            public void onSlidingFinished() {
                slidingBackLayout.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onSlidingStarted() {
            }

            @Override
            public boolean isSlidingIntercepted() {
                return false;
            }
        });
        slidingBackLayout.setSlidEnabled(false);

        Intent intent = getIntent();
        productId = intent.getLongExtra("id", 0L);
        eventName = intent.getStringExtra("ename");

        backButton = findViewById(R.id.back);
        scroller = findViewById(R.id.scroller);
        scroller.setOnScrollListener(new CustomScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                LogUtils.d(TAG, "y:" + scrollY + "divider1:" + goldDivider1.getTop() + "---divider2:" + goldDivider2.getTop());
                // A zero scroll offset is ignored, so reaching the top neither starts a gold
                // segment nor moves the underline.
                if (scrollY != 0) {

                    // A new segment starts only when none is running. Stages 0 to 2 start on any
                    // non-zero scroll, and after stage 3 plays goldStage becomes 4 and this block
                    // never runs again.
                    if (!goldAnimating && goldStage <= 3) {
                        // 最后一段进度只在两条分隔线之间触发
                        if (goldStage == 3) {
                            if (scrollY > goldDivider1.getTop() && scrollY < goldDivider2.getTop()) {
                                startProgressAnimation(goldStage);
                                goldStage++;
                            }
                        } else {
                            startProgressAnimation(goldStage);
                            goldStage++;
                        }
                    }
                    // Picks the underline by comparing the scroll offset with the section heights
                    // minus 1000 px. With a top of 1200, a between section of 800 and a pics
                    // header of 100, a scrollY above 1100 selects the third line, above 1000 the
                    // second, and anything else the first.
                    if (scrollY > (topLayoutHeight + betweenLayoutHeight + picsHeaderHeight - 1000)) {
                        hideAllDividers();
                        thirdLine.setVisibility(View.VISIBLE);
                    } else if (scrollY > (topLayoutHeight + betweenLayoutHeight - 1000)) {
                        hideAllDividers();
                        secondLine.setVisibility(View.VISIBLE);
                    } else {
                        hideAllDividers();
                        firstLine.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        collectLayout = findViewById(R.id.collect_layout);
        shareLayout = findViewById(R.id.share_layout);
        collectImage = findViewById(R.id.collect_img);

        banner = findViewById(R.id.banner);
        productName = findViewById(R.id.name);
        priceTaobaoText = findViewById(R.id.price_taobao);
        priceTicketText = findViewById(R.id.price_ticket);
        zhuanMoneyText = findViewById(R.id.zhuan_money_tv);

        shopLayout = findViewById(R.id.shop_layout);
        shopNameText = findViewById(R.id.shop_name);
        shopAvatar = findViewById(R.id.shop_avatar);
        guessGridView = findViewById(R.id.guess_gridview);

        goldDivider1 = findViewById(R.id.gold_divider_1);
        goldDivider2 = findViewById(R.id.gold_divider_2);
        picsHeader = findViewById(R.id.pics_layout_header);
        topLayout = findViewById(R.id.gooddetail_top_layout);
        betweenLayout = findViewById(R.id.gooddetail_between_layout);
        bottomLayout = findViewById(R.id.gooddetail_bottom_layout);
        picsLayout = findViewById(R.id.pics_layout);
        ticketLayout = findViewById(R.id.ticket_layout);
        discountPriceText = findViewById(R.id.price_discount);
        deadlineText = findViewById(R.id.deadline);

        recommendGridView = findViewById(R.id.recommend_list);

        priceOriginLayout = findViewById(R.id.price_origin_layout);
        priceOriginedLayout = findViewById(R.id.price_origined_layout);
        priceOriginText = findViewById(R.id.price_origin);
        priceOriginedText = findViewById(R.id.price_origined);
        redPacketBar = findViewById(R.id.redpacket);


        firstLine = findViewById(R.id.line1);
        secondLine = findViewById(R.id.line2);
        thirdLine = findViewById(R.id.line3);
        tipText1 = findViewById(R.id.tv1);
        tipText2 = findViewById(R.id.tv2);
        tipText3 = findViewById(R.id.tv3);

        // All of these views route to onClick below, which tells them apart by id.
        backButton.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        priceOriginLayout.setOnClickListener(this);
        priceOriginedLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        findViewById(R.id.ly1).setOnClickListener(this);
        findViewById(R.id.ly2).setOnClickListener(this);
        findViewById(R.id.ly3).setOnClickListener(this);

        loadProductDetail(productId);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the three underlines keep their space and the tab bar
     * does not shift when callers show one again.
     */
    private void hideAllDividers() {
        firstLine.setVisibility(View.INVISIBLE);
        secondLine.setVisibility(View.INVISIBLE);
        thirdLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which needs them to complete shares that return
        // through another activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the update listener from setting progress on the bar after the activity
        // is gone.
        if (goldAnimator != null && goldAnimator.isRunning()) {
            goldAnimator.cancel();
        }
        // Drops any share message already queued for shareHandler when the activity is destroyed.
        shareHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission sets permissionNo to 1. The share picked by shareType continues
        // only when no result was denied; otherwise a toast asks the user to enable the
        // permissions by hand.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            int permissionNo = 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionNo = 1;
                }
            }
            if (permissionNo == 0) {
                if (shareType == 1) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    shareToPlatform(SHARE_MEDIA.QZONE);
                }
            } else {
                showToast("请手动开启权限,否则某些功能不可用");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.ticket_layout) {
            if (goodsInfo != null) {
                TextUtils.isEmpty(goodsInfo.getCoupon_click_url());
            }
        } else if (id == R.id.shop_layout) {
            if (goodsInfo != null) {
                TextUtils.isEmpty(goodsInfo.getItem_url());
            }
        } else if (id == R.id.price_origin_layout) {
            if (goodsInfo != null) {
                TextUtils.isEmpty(goodsInfo.getCoupon_click_url());
            }
        } else if (id == R.id.price_origined_layout) {
            // The price-origined area and the share button open the same dialog. WeChat buttons
            // fetch the header bitmap first, QQ and QZONE record shareType and go through the
            // permission check, and Sina shares at once.
            new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.share_wx_btn) {
                        prepareShareBitmap(291);
                    } else if (id == R.id.share_circle_btn) {
                        prepareShareBitmap(292);
                    } else if (id == R.id.share_qq_btn) {
                        shareType = 1;
                        requestSharePermissions();
                    } else if (id == R.id.share_qzone_btn) {
                        shareType = 2;
                        requestSharePermissions();
                    } else if (id == R.id.share_sina_btn) {
                        shareToPlatform(SHARE_MEDIA.SINA);
                    }
                }
            });
        } else if (id == R.id.collect_layout) {
            collectProduct(productId);
        } else if (id == R.id.share_layout) {
            new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.share_wx_btn) {
                        prepareShareBitmap(291);
                    } else if (id == R.id.share_circle_btn) {
                        prepareShareBitmap(292);
                    } else if (id == R.id.share_qq_btn) {
                        shareType = 1;
                        requestSharePermissions();
                    } else if (id == R.id.share_qzone_btn) {
                        shareType = 2;
                        requestSharePermissions();
                    } else if (id == R.id.share_sina_btn) {
                        shareToPlatform(SHARE_MEDIA.SINA);
                    }
                }
            });
        } else if (id == R.id.ly1) {
            // Each tab shows its underline and scrolls to its section: 0 for the first, top height
            // plus 50 px for the second, and top plus between plus pics header plus 50 px for the
            // third. With heights of 1200, 800 and 100, those offsets are 1250 and 2150.
            hideAllDividers();
            firstLine.setVisibility(View.VISIBLE);
            scroller.smoothScrollTo(0, 0);
        } else if (id == R.id.ly2) {
            hideAllDividers();
            secondLine.setVisibility(View.VISIBLE);
            scroller.smoothScrollTo(0, topLayoutHeight + 50);
        } else if (id == R.id.ly3) {
            hideAllDividers();
            thirdLine.setVisibility(View.VISIBLE);
            scroller.smoothScrollTo(0, topLayoutHeight + betweenLayoutHeight + picsHeaderHeight + 50);
        }
    }

    /**
     * Builds a share poster and shares it as an image, returning at once if goodsInfo has not
     * loaded. It makes a QR code for a share address that carries the stored user id and the
     * product id, with the app logo in it. It then inflates the poster layout offscreen, fills its
     * texts, draws it with createShareBitmap and sends the bitmap through ShareAction with
     * shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        if (goodsInfo == null) {
            return;
        }
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode("http://share.example/product_share?user_id=" + PrefsStore.getString("userId") + "&num_iid=" + productId, 400, BitmapFactory.decodeResource(getResources(), R.mipmap.logo));


        View posterView = LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.share_zxing_img_layout_library, null);
        ImageView goodsImage = posterView.findViewById(R.id.share_img1);
        TextView title = posterView.findViewById(R.id.title_tv);
        TextView priceTaobao = posterView.findViewById(R.id.price_taobao);
        TextView couponText = posterView.findViewById(R.id.coupon_price_tvs);
        TextView discountPrice = posterView.findViewById(R.id.coupon_after_price_tv);
        TextView couponPrice = posterView.findViewById(R.id.price_tv);
        TextView savePrice = posterView.findViewById(R.id.save_price_tv);
        ImageView qrCodeImage = posterView.findViewById(R.id.share_zxing_img);
        // Only prepareShareBitmap sets headerBitmap, so QQ, QZONE and Sina shares reuse an image
        // from an earlier WeChat share if there was one; otherwise the view keeps what the layout
        // gives it.
        if (headerBitmap != null) {
            goodsImage.setImageBitmap(headerBitmap);
        }
        qrCodeImage.setImageBitmap(qrCodeBitmap);

        title.setText(goodsInfo.getTitle());
        // A null coupon price shows "0" here and in the two price fields below.
        couponText.setText((goodsInfo.getCoupon_price() == null ? "0" : goodsInfo.getCoupon_price()) + "元券");
        priceTaobao.setText("淘宝价： " + getResources().getString(R.string.money) + goodsInfo.getOriginal_price());
        discountPrice.setText(getResources().getString(R.string.money) + goodsInfo.getDiscount_price());
        couponPrice.setText(goodsInfo.getCoupon_price() == null ? "0" : goodsInfo.getCoupon_price());
        savePrice.setText(goodsInfo.getCoupon_price() != null ? goodsInfo.getCoupon_price() : "0");


        Bitmap poster = createShareBitmap(posterView);

        UMWeb web = new UMWeb(goodsInfo.getItem_url());
        web.setTitle(goodsInfo.getTitle());//标题
        web.setThumb(new UMImage(context, poster));  //缩略图
        web.setDescription(goodsInfo.getCat_leaf_name());//描述

        // The poster bitmap itself is the shared media, with shareListener receiving the outcome.
        new ShareAction(this).setPlatform(platform).withMedia(new UMImage(context, poster))
                .setCallback(shareListener).share();
    }

    /*
	 * 淘宝客报文签名
	 * */
    public static String signParams(Map<String, String> params, String appKey, String signMethod) throws IOException {
        //sign text要求order by key
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);

        //签名
        StringBuilder query = new StringBuilder();
        // The text is appKey, then each sorted key immediately followed by its value, then appKey
        // again; pairs with an empty key or value are skipped. For {b=2, a=1, c=} and appKey K,
        // this gives "Ka1b2K", which is then hashed.
        query.append(appKey);
        for (String key : keys) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                query.append(key).append(value);
            }
        }

        //计算MD5
        byte[] bytes = new byte[0];
        query.append(appKey);

        try {
            // If hashing throws, bytes keeps its zero-length array and bytesToHex returns a string
            // with no digits.
            bytes = md5(query.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //转化为大写的十六进制
        return bytesToHex(bytes);
    }

    /**
     * Hides the banner when there is no URL to show. Otherwise it sets Glide as the loader, passes
     * the URLs, and auto-plays them with 5000 ms between pages before calling start.
     */
    private void setupBanner(ArrayList<String> imageUrls) {
        if (imageUrls != null && imageUrls.size() > 0) {
            //设置banner样式
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(6);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            banner.setImages(imageUrls);
            //设置是否自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(5 * 1000);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Loader the banner calls for each page; it passes the path, here an image URL, to Glide for
     * the given view.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Claims a gold reward of the given type for this product; the share listener passes "101". It
     * does nothing when no user id is stored. On success a non-zero amount is shown on
     * redPacketBar and a MyCenterEvent is posted on the default EventBus; on failure the server's
     * failDesc is shown if present. Unlike the other requests here, it is not tagged with this
     * activity.
     */
    private void takeGold(String type) {
        if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
            return;
        }

        LogUtils.d(TAG, "m=getGold");
        Map<String, String> params = new HashMap<>();
        params.put("m", "getGold");
        params.put("num_iid", "" + productId);
        params.put("userId", PrefsStore.getString("userId"));
        params.put("type", type);
        ApiConfig.addCommonParams(params);
        String requestText = JSON.toJSONString(params);
        params.put("data", requestText);
        params.put("sign", RsaEncryptor.encrypt(requestText));
        OkHttpUtils.post().url(ApiConfig.GET_GOLD_API_URL)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UiUtils.handleRequestError(GoodsDetailActivity.this);
                // Both callbacks close any loading indicator before doing anything else, so none
                // stays up on either path.
                UiUtils.dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }

                LogUtils.i(TAG, "onResponse: " + response);
                NewTakeGoldBean bean = JSON.parseObject(response, NewTakeGoldBean.class);
                if (bean.isSuccess()) {
                    if (redPacketBar != null) {
                        if (bean.getResult() != 0) {
                            showGoldAdded(bean.getResult());
                        }
                    }
                    EventBus.getDefault().post(new MyCenterEvent());
                } else {
                    if (!TextUtils.isEmpty(bean.getFailDesc())) {
                        showToast(bean.getFailDesc());
                    }
                }
            }
        });
    }

    /**
     * 创建分享二维码图片
     *
     * @param view
     * @return
     */
    public Bitmap createShareBitmap(View view) {
        // A view inflated without a parent has zero size, so it is first measured and laid out at
        // exactly the screen width and height. It is then drawn onto a white ARGB_8888 bitmap of
        // that size, which for a 1080x1920 screen is about 8.3 MB at 4 bytes per pixel.
        view.measure(View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenHeight(this), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 计算各区域的高度
     */
    public void measureSectionHeights() {
        // Reads the last measured heights, so any view not yet measured gives 0; the scroll
        // thresholds and the tab jumps use these values.
        picsHeaderHeight = picsHeader.getMeasuredHeight();
        topLayoutHeight = topLayout.getMeasuredHeight();
        betweenLayoutHeight = betweenLayout.getMeasuredHeight();
        bottomLayoutHeight = bottomLayout.getMeasuredHeight();
    }

    /**
     * Fetches the first small image as a screen-sized bitmap on a new thread, because Glide's
     * get() blocks until the load finishes. It then posts what, 291 or 292, to shareHandler so the
     * share itself runs on the handler's looper.
     */
    public void prepareShareBitmap(int what) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (goodsInfo != null && goodsInfo.getSmall_images() != null && goodsInfo.getSmall_images().size() > 0) {
                    try {
                        headerBitmap = Glide.with((Activity) GoodsDetailActivity.this).load(goodsInfo.getSmall_images().get(0)).asBitmap().into(UiUtils.getScreenWidth(GoodsDetailActivity.this), UiUtils.getScreenHeight(GoodsDetailActivity.this)).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
                // The message is sent even when goodsInfo has no images or the load threw, so the
                // share still runs with whatever headerBitmap already held.
                Message msg = new Message();
                msg.what = what;
                shareHandler.sendMessage(msg);
            }
        }.start();
    }
}
