/*
 * Shows a paged, pull-to-refresh list of joke items fetched from a server and splices two kinds of
 * native feed ads into it. The user can like an item, toggle its down flag, open its detail screen
 * or share it. The list, like and share-report requests all build a param map, add common params,
 * serialize it as JSON into "data" and put an RSA-encrypted copy in "sign". Each list load saves
 * the last item's id as the next cursor and then triggers ad loading; ad callbacks fill the ttAds
 * and gdtAds pools and call insertAds again. A local broadcast receiver, registered in onAttach
 * and removed in onDestroy, copies counters changed on the detail screen back into the matching
 * list item.
 */
package com.belvoro.sound.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.BaseActivity;
import com.belvoro.sound.activity.JokeHomeDetailActivity;
import com.belvoro.sound.adapter.JokeHomeAdapter;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.JokeHomeBean;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.StringUtil;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.DeviceUtils;
import com.belvoro.sound.widget.xlistview.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeHomeFragment extends BaseFragment {
    private static final String TAG = JokeHomeFragment.class.getSimpleName();
    private Context context;
    private JokeHomeAdapter adapter;
    private XListView listView;
    private int pageIndex = 0;
    /**
     * Guards loadJokeList so only one list request is in flight; it is set before the request and
     * cleared in both onError and onResponse.
     */
    private boolean isLoading;
    /**
     * Action for the local broadcast the receiver listens for; senders must put a ResultBean under
     * the "info" extra.
     */
    public static final String ACTION_JOKE_HOME_BEAN = "joke_home_bean";
    /**
     * Loaded TT feed ads not yet placed; loadTtAd appends to it and insertAds takes from the
     * front, so each ad is placed once.
     */
    private ArrayList<TTFeedAd> ttAds = new ArrayList<>();
    /**
     * Loaded GDT express ad views not yet placed, filled by loadGdtAd and consumed from the front
     * by insertAds.
     */
    private List<NativeExpressADView> gdtAds = new ArrayList<>();
    /**
     * Set by the share dialog before checkPermissionAndShare runs: 1 selects QQ, any other value
     * selects QZone.
     */
    private int shareType;
    /**
     * Item last picked in the share dialog; reportShare reads its id and the share callback uses
     * it to find the item whose share count to bump.
     */
    private JokeHomeBean.ResultBean sharedBean;

    /**
     * Copies the share, down, lingqu and digg fields from the broadcast bean onto the list item
     * with the same id, so counts stay in step with the detail screen.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("info")) {
                JokeHomeBean.ResultBean info = (JokeHomeBean.ResultBean) intent.getSerializableExtra("info");
                // Broadcasts without a bean, or arriving before the adapter exists, are ignored.
                if (info == null || adapter == null || adapter.getItems() == null) {
                    return;
                }
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (info.getId() == adapter.getItems().get(i).getId()) {
                        adapter.getItems().get(i).setShare_count(info.getShare_count());
                        adapter.getItems().get(i).setDown_count(info.getDown_count());
                        adapter.getItems().get(i).setIs_down(info.getIs_down());
                        adapter.getItems().get(i).setLingqu(info.getLingqu());
                        adapter.getItems().get(i).setDigg_count(info.getDigg_count());
                        adapter.getItems().get(i).setIs_digg(info.getIs_digg());
                        // Returns on the first match, so a later item with the same id is left as
                        // it was; if no id matches, the list is unchanged.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is used later by every request, dialog and permission check; the
        // receiver registered here is unregistered in onDestroy.
        this.context = context;
        LocalBroadcastManager.getInstance(this.context).registerReceiver(updateReceiver, new IntentFilter(ACTION_JOKE_HOME_BEAN));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joke_home_layout, container, false);
        listView = view.findViewById(R.id.list);
        // Pull-down refresh clears the list before appending, while pull-up load-more only
        // appends; both go through the isLoading guard.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadJokeList(true);
            }

            @Override
            public void onLoadMore() {
                loadJokeList(false);
            }
        });
        adapter = new JokeHomeAdapter(getActivity());
        // Action codes from the adapter: 1 toggles the like through the server, 2 flips the down
        // flag locally, 3 opens the detail screen, 4 opens the share dialog.
        adapter.setListener(new JokeHomeAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, int position) {
                if (action == 1) {
                    toggleDigg(adapter.getItems().get(position), position);
                } else if (action == 2) {
                    // A positive is_down counts as set, so it is cleared and the count
                    // decremented; otherwise it is set to 1 and the count incremented. For
                    // example, is_down 1 and count 5 become 0 and 4. Nothing is sent to the
                    // server.
                    if (adapter.getItems().get(position).getIs_down() > 0) {
                        adapter.getItems().get(position).setIs_down(0);
                        adapter.getItems().get(position).setDown_count(adapter.getItems().get(position).getDown_count() - 1);
                    } else {
                        adapter.getItems().get(position).setIs_down(1);
                        adapter.getItems().get(position).setDown_count(adapter.getItems().get(position).getDown_count() + 1);
                    }
                    adapter.notifyDataSetChanged();
                } else if (action == 3) {
                    Intent intent = new Intent();
                    intent.setClass(context, JokeHomeDetailActivity.class);
                    // The bean goes under "info", the same key the receiver reads when the detail
                    // screen broadcasts changes back.
                    intent.putExtra("info", (Serializable) adapter.getItems().get(position));
                    context.startActivity(intent);
                } else if (action == 4) {
                    new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored before dispatch so the share result callback knows which item
                            // was shared.
                            sharedBean = adapter.getItems().get(position);
                            switch (v.getId()) {
                                case R.id.share_wx_btn:
                                    shareWeb(SHARE_MEDIA.WEIXIN, adapter.getItems().get(position));
                                    break;
                                case R.id.share_circle_btn:
                                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, adapter.getItems().get(position));
                                    break;
                                case R.id.share_qq_btn:
                                    // QQ and QZone first pass through the permission check;
                                    // shareType tells it which platform to use afterwards.
                                    shareType = 1;
                                    checkPermissionAndShare(adapter.getItems().get(position));
                                    break;
                                case R.id.share_qzone_btn:
                                    shareType = 2;
                                    checkPermissionAndShare(adapter.getItems().get(position));
                                    break;
                                case R.id.share_sina_btn:
                                    shareWeb(SHARE_MEDIA.SINA, adapter.getItems().get(position));
                                    break;
                            }
                        }
                    }, false);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The first load is an append that sends the cursor saved in preferences, so it continues
        // from the last id stored by an earlier load.
        loadJokeList(false);
        return view;
    }

    /**
     * If any of the three permissions is missing, all three are requested with code 123 and this
     * call shares nothing; otherwise it shares right away.
     */
    private void checkPermissionAndShare(JokeHomeBean.ResultBean item) {
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int storage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (coarseLocation != PackageManager.PERMISSION_GRANTED
                || fineLocation != PackageManager.PERMISSION_GRANTED
                || storage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        } else {
            if (shareType == 1) {
                shareWeb(SHARE_MEDIA.QQ, item);
            } else {
                shareWeb(SHARE_MEDIA.QZONE, item);
            }
        }
    }

    // Every sixth item gets an ad, alternating between TT and GDT ads
    private void insertAds() {
        // Scans from index 5 with count = i + 1, so ad slots fall at i = 5, 11, 17 and so on.
        // Inserting at i pushes the item that was there to i + 1 while the scan keeps running over
        // the growing list. A slot that already holds an ad is skipped, so rerunning the method
        // after a new page only fills new slots. The adapter is notified even when nothing was
        // inserted.
        ArrayList<JokeHomeBean.ResultBean> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            // With both pools empty nothing is placed and no load is started here.
            if ((ttAds != null && ttAds.size() > 0) || (gdtAds != null && gdtAds.size() > 0)) {
                int count = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (i >= 5) {
                        count = i + 1;
                        if (count % 6 == 0 && items.get(i).getType() != JokeHomeBean.ResultBean.TYPE_AD_TT && items.get(i).getType() != JokeHomeBean.ResultBean.TYPE_AD_GDT) {
                            // count / 6 picks the network: i = 5 gives 1 (odd, GDT), i = 11 gives
                            // 2 (even, TT), i = 17 gives 3 (GDT).
                            if ((count / 6) % 2 == 0) {
                                if (ttAds.size() > 0) {
                                    LogUtils.debug(TAG, "insert tt ad");
                                    JokeHomeBean.ResultBean ad = new JokeHomeBean.ResultBean();
                                    ad.setType(JokeHomeBean.ResultBean.TYPE_AD_TT);
                                    ad.setTt(ttAds.get(0));
                                    ttAds.remove(0);
                                    items.add(i, ad);
                                } else {
                                    // With no TT ad available the scan stops and a load starts;
                                    // its callback reruns insertAds, which resumes at the first
                                    // unfilled slot.
                                    loadTtAd();
                                    break;
                                }
                            } else {
                                if (gdtAds.size() > 0) {
                                    LogUtils.debug(TAG, "insert gdt ad");
                                    JokeHomeBean.ResultBean ad = new JokeHomeBean.ResultBean();
                                    ad.setType(JokeHomeBean.ResultBean.TYPE_AD_GDT);
                                    ad.setGdt(gdtAds.get(0));
                                    gdtAds.remove(0);
                                    items.add(i, ad);
                                } else {
                                    // Same as the TT case: the scan stops and the load callback
                                    // resumes placement.
                                    loadGdtAd();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void insertGdtAds() {
        ArrayList<JokeHomeBean.ResultBean> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            if (gdtAds != null && gdtAds.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i >= 1) {
                        if ((i - 1) % 4 == 0) {
                            if (items.get(i).getType() != JokeHomeBean.ResultBean.TYPE_AD_GDT) {
                                if (gdtAds.size() > 0) {
                                    JokeHomeBean.ResultBean ad = new JokeHomeBean.ResultBean();
                                    ad.setType(JokeHomeBean.ResultBean.TYPE_AD_GDT);
                                    ad.setGdt(gdtAds.get(0));
                                    gdtAds.remove(0);
                                    items.add(i, ad);
                                } else {
                                    loadGdtAd();
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void insertTtAds() {
        ArrayList<JokeHomeBean.ResultBean> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            if (ttAds != null && ttAds.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (i >= 1) {
                        if ((i - 1) % 4 == 0) {
                            if (items.get(i).getType() != JokeHomeBean.ResultBean.TYPE_AD_TT) {
                                if (ttAds.size() > 0) {
                                    JokeHomeBean.ResultBean ad = new JokeHomeBean.ResultBean();
                                    ad.setType(JokeHomeBean.ResultBean.TYPE_AD_TT);
                                    ad.setTt(ttAds.get(0));
                                    ttAds.remove(0);
                                    items.add(i, ad);
                                } else {
                                    loadTtAd();
                                    break;
                                }
                            }

                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadGdtAd() {
        // Requests two full-width, auto-height express ads. Only onADLoaded acts on the result: it
        // appends the views to the pool and reruns placement. A no-ad result is ignored, so the
        // pool stays as it was and no retry starts.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.debug(TAG, "gdt-count:" + list.size());
                if (list != null && list.size() > 0) {
                    gdtAds.addAll(list);
                }
                // Runs even when the list is empty, so placement proceeds with whatever TT ads
                // remain.
                insertAds();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {

            }
        });
        nativeExpressAD.loadAD(2);
    }

    private void loadTtAd() {
        LogUtils.debug(TAG, "tt");
        // Requests two feed ads with 640 by 320 images; errors are only logged.
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.debug(TAG, "tt-code:" + code + "---:" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.debug(TAG, "tt-count:" + list.size());
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtils.debug(TAG, "tt-type:" + list.get(i).getImageMode());
                        ttAds.add(list.get(i));
                    }
                    // Placement reruns only when at least one ad arrived.
                    insertAds();
                }
            }
        });
    }

    private void loadFeedAds() {
        // Ads are loaded only when the feed ad config exists and its feed_ad value is non-empty.
        AdPositionCfg adConfig = AdConfig.getFeedAdConfig();
        if (adConfig != null && !TextUtils.isEmpty(adConfig.feed_ad)) {
            // If both pools are empty, ads are requested from both networks and placement waits
            // for their callbacks. Otherwise placement runs now, and insertAds asks for the
            // missing kind when it reaches a slot for it.
            if (ttAds.size() <= 0 && gdtAds.size() <= 0) {
                if (gdtAds.size() == 0) {
                    loadGdtAd();
                }
                if (ttAds.size() == 0) {
                    loadTtAd();
                }
            } else {
                insertAds();
            }
        }
    }

    private void shareWeb(SHARE_MEDIA platform, final JokeHomeBean.ResultBean item) {
        // The share link carries the stored user id and the item id; the item's content becomes
        // the description, and the outcome arrives in shareListener.
        UMWeb web = new UMWeb("https://api.example/video_share?user_id=" + PrefsStore.getString("userId") + "&image_id=" + item.getId());
        web.setTitle("您的好友给你分享了一个红包段子");//标题
        web.setThumb(new UMImage(context, R.mipmap.logo));  //缩略图
        web.setDescription(item.getContent());//描述
        new ShareAction(getActivity())
                .setPlatform(platform)//传入平台
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * Tells the server that sharedBean was shared on the given channel type. The parsed success
     * flag is not acted on, and a network error only shows the net-error UI.
     */
    private void reportShare(String type) {
        LogUtils.debug(TAG, "m=imageTransmit");
        final HashMap<String, String> params = new HashMap<>();
        params.put("m", "imageTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", String.valueOf(sharedBean.getId()));
        params.put("type", type);
        // Uses the device id when non-empty, otherwise the fallback id.
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(context))
                ? DeviceUtils.getDeviceId(context)
                : DeviceUtils.getFallbackId(null));
        // Common params must be added before serialization so they are part of the JSON. "data"
        // and "sign" are added afterwards, so neither appears inside the signed JSON.
        ApiConfig.addCommonParams(params);
        String jsonString = JSON.toJSONString(params);
        params.put("data", jsonString);
        params.put("sign", RsaEncryptor.encrypt(jsonString));
        OkHttpUtils.post()
                .url(ApiConfig.IMAGE_TRANSMIT_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(context);
                        UiUtils.dismissLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                        boolean isSuccess = baseBean.success;
                    }
                });
    }

    //友盟分享回调
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Maps the platform to the server's channel code: 1 WeChat, 2 WeChat circle, 3 QQ, 4
            // QZone, 5 Sina. Any other platform sends an empty type.
            String type = "";
            if (platform == SHARE_MEDIA.QQ) {
                type = "3";
            } else if (platform == SHARE_MEDIA.QZONE) {
                type = "4";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                type = "1";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = "2";
            } else if (platform == SHARE_MEDIA.SINA) {
                type = "5";
            }
            reportShare(type);
            // Bumps the share count on the first list item whose id matches the shared item.
            if (sharedBean != null && adapter != null && adapter.getItems() != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (sharedBean.getId() == adapter.getItems().get(i).getId()) {
                        adapter.getItems().get(i).setShare_count(adapter.getItems().get(i).getShare_count() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            ((BaseActivity) getActivity()).showToast("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failed shares are only logged; nothing is reported and no count changes.
            LogUtils.info("分享", "onError: " + t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives the outcome of the share
        // screens it launched.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends unDigImage when the item is liked and digImage otherwise. The image_id sent is the
     * item's plat_id, not its id. The local flag and count change only after the server reports
     * success.
     */
    private void toggleDigg(JokeHomeBean.ResultBean item, final int position) {
        final HashMap<String, String> params = new HashMap<>();
        if (item.getIs_digg() > 0) {
            params.put("m", "unDigImage");
            LogUtils.debug(TAG, "unDigImage");
        } else {
            params.put("m", "digImage");
            LogUtils.debug(TAG, "digImage");
        }
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", String.valueOf(item.getPlat_id()));
        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(context))
                ? DeviceUtils.getDeviceId(context)
                : DeviceUtils.getFallbackId(null));
        ApiConfig.addCommonParams(params);
        String jsonString = JSON.toJSONString(params);
        params.put("data", jsonString);
        params.put("sign", RsaEncryptor.encrypt(jsonString));
        OkHttpUtils.post()
                .url(ApiConfig.DIG_IMAGE_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(context);
                        UiUtils.dismissLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("success")) {
                                    if (jsonObject.getBoolean("success")) {
                                        // The flip reads the item's state at response time. For
                                        // example, is_digg 0 and count 10 become 1 and 11.
                                        if (item.getIs_digg() > 0) {
                                            item.setIs_digg(0);
                                            item.setDigg_count(item.getDigg_count() - 1);
                                        } else {
                                            item.setIs_digg(1);
                                            item.setDigg_count(item.getDigg_count() + 1);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Both refresh and load-more send the cursor saved under home_joke_id, or "0" when none is
     * saved. They differ only in that refresh clears the list before appending.
     */
    private void loadJokeList(final boolean isRefresh) {
        LogUtils.debug(TAG, "start:" + System.currentTimeMillis());
        if (isLoading) {
            return;
        }
        isLoading = true;
        LogUtils.debug(TAG, "m=getImageList");
        final HashMap<String, String> params = new HashMap<>();
        params.put("m", "getImageList");
        params.put("userId", PrefsStore.getString("userId"));
        String joke_home_id = PrefsStore.getString("home_joke_id");
        if (TextUtils.isEmpty(joke_home_id)) {
            params.put("image_id", "0");
        } else {
            params.put("image_id", joke_home_id);
        }

        params.put("device", !StringUtil.isEmpty(DeviceUtils.getDeviceId(context))
                ? DeviceUtils.getDeviceId(context)
                : DeviceUtils.getFallbackId(null));
        ApiConfig.addCommonParams(params);
        String jsonString = JSON.toJSONString(params);
        params.put("data", jsonString);
        params.put("sign", RsaEncryptor.encrypt(jsonString));
        OkHttpUtils.post()
                .url(ApiConfig.IMAGE_LIST_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(context);
                        UiUtils.dismissLoading();
                        // Clearing the flag and stopping both spinners on failure lets a later
                        // pull start a new request.
                        isLoading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(TAG, "end:" + System.currentTimeMillis());
                        // Cleared before parsing so an empty response still allows the next load.
                        isLoading = false;
                        UiUtils.dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.info(TAG, "onResponse: " + response);
                        JokeHomeBean jokeBean = JSON.parseObject(response, JokeHomeBean.class);
                        if (jokeBean.isSuccess()) {
                            if (jokeBean.getResult().size() > 0) {
                                // The last result's id becomes the next cursor. For example, a
                                // page ending with id 812 stores "812", and the next request sends
                                // image_id 812. An empty page keeps the old cursor.
                                PrefsStore.putValue("home_joke_id", String.valueOf(jokeBean.getResult().get(jokeBean.getResult().size() - 1).getId()));
                            }
                            if (isRefresh) {
                                // Clearing before the append makes a refresh replace the list
                                // rather than extend it.
                                adapter.getItems().clear();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.addItems(jokeBean.getResult());
                            adapter.notifyDataSetChanged();
                            // Ads are loaded after the new items are added, so insertAds can place
                            // them into slots on the new page.
                            loadFeedAds();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onAttach so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
    }
}
