/*
 * Shows a pull-to-refresh joke feed that pages through a server list by a stored cursor and mixes
 * in native ads from two SDKs. loadJokes posts a signed request and appends the results to the
 * adapter. Then loadFeedAds either fills the two ad pools or calls insertAds, which splices pooled
 * ads into the adapter's list and asks for more when a pool runs dry. Item buttons drive digg
 * calls, local down-vote toggles, the detail screen and a share dialog; a successful share reports
 * to the server and bumps the item's share count. A local broadcast with action joke_bean carries
 * updated counts back; its receiver is registered in onAttach and unregistered in onDestroy.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.JokeDetailActivity;
import com.belvoro.sound.adapter.JokeAdapter;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.bean.AdPositionCfg;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.JokeBean;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.ToastUtils;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;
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

public class JokeFragment extends BaseFragment {
    private static final String TAG = JokeFragment.class.getSimpleName();

    /**
     * Action a local broadcast must carry for jokeUpdateReceiver to receive it; the updated item
     * travels as a Serializable extra named info.
     */
    public static final String JOKE_BEAN_ACTION = "joke_bean";

    private XListView listView;
    private JokeAdapter adapter;

    private Context context;
    /**
     * Guards loadJokes so only one list request is in flight at a time; it is set before posting
     * and cleared in both the error and response callbacks.
     */
    private boolean loading = false;

    /**
     * Item whose share dialog button was pressed last; shareListener and postTransmit read it
     * after the share returns, so it must be set before a share starts.
     */
    private JokeBean.ResultBean selectedJoke;
    /**
     * 1 means QQ and any other value means QZone; the share dialog sets it and
     * checkPermissionAndShare reads it.
     */
    private int shareType;

    /**
     * Pools of loaded ads not yet placed in the list; the load callbacks append to them, and
     * insertAds takes from index 0 and removes each ad it places.
     */
    private ArrayList<TTFeedAd> ttAds = new ArrayList<>();
    private List<NativeExpressADView> gdtAds = new ArrayList<>();

    private BroadcastReceiver jokeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finds the list entry with the same id and copies only the share, down and digg
            // counters and flags plus lingqu onto it, so the entry keeps its other fields; the
            // loop stops at the first match.
            if (intent.hasExtra("info")) {
                JokeBean.ResultBean bean = (JokeBean.ResultBean) intent.getSerializableExtra("info");
                if (bean != null && adapter != null && adapter.getItems() != null) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (bean.getId() == adapter.getItems().get(i).getId()) {
                            adapter.getItems().get(i).setShare_count(bean.getShare_count());
                            adapter.getItems().get(i).setDown_count(bean.getDown_count());
                            adapter.getItems().get(i).setIs_down(bean.getIs_down());
                            adapter.getItems().get(i).setLingqu(bean.getLingqu());

                            adapter.getItems().get(i).setDigg_count(bean.getDigg_count());
                            adapter.getItems().get(i).setIs_digg(bean.getIs_digg());

                            adapter.notifyDataSetChanged();

                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for toasts, intents and the share API; onDestroy unregisters the
        // receiver with this same context.
        this.context = context;

        LocalBroadcastManager.getInstance(this.context).registerReceiver(jokeUpdateReceiver,
                new IntentFilter(JOKE_BEAN_ACTION));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joke_home_layout, container, false);

        listView = view.findViewById(R.id.list);

        adapter = new JokeAdapter(getActivity());
        adapter.setItemActionListener(new JokeAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action, int position) {
                // A digg changes only after the server confirms it, inside toggleDigg.
                if (action == ACTION_ZAN) {
                    toggleDigg(adapter.getItems().get(position), position);
                } else if (action == ACTION_TRAMPLE) {
                    // A down-vote toggles locally with no server call: is_down 1 with down_count 7
                    // becomes 0 and 6, and pressing again gives 1 and 7.
                    if (adapter.getItems().get(position).getIs_down() > 0) {
                        adapter.getItems().get(position).setIs_down(0);
                        adapter.getItems().get(position).setDown_count(adapter.getItems().get(position).getDown_count() - 1);
                    } else {
                        adapter.getItems().get(position).setIs_down(1);
                        adapter.getItems().get(position).setDown_count(adapter.getItems().get(position).getDown_count() + 1);
                    }
                    adapter.notifyDataSetChanged();
                } else if (action == ACTION_COMMENT) {
                    Intent intent = new Intent();
                    intent.setClass(context, JokeDetailActivity.class);
                    // The item goes to the detail screen under the extra key info, the same key
                    // jokeUpdateReceiver reads.
                    intent.putExtra("info", (Serializable) adapter.getItems().get(position));
                    context.startActivity(intent);
                } else if (action == ACTION_SHARE) {
                    new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored before branching so shareListener and postTransmit know which
                            // item was shared; QQ and QZone go through the permission check, while
                            // the other three platforms share directly.
                            selectedJoke = adapter.getItems().get(position);
                            switch (v.getId()) {
                                case R.id.share_qq_btn:
                                    shareType = 1;
                                    checkPermissionAndShare(adapter.getItems().get(position));
                                    break;
                                case R.id.share_qzone_btn:
                                    shareType = 2;
                                    checkPermissionAndShare(adapter.getItems().get(position));
                                    break;
                                case R.id.share_wx_btn:
                                    shareJoke(SHARE_MEDIA.WEIXIN, adapter.getItems().get(position));
                                    break;
                                case R.id.share_circle_btn:
                                    shareJoke(SHARE_MEDIA.WEIXIN_CIRCLE, adapter.getItems().get(position));
                                    break;
                                case R.id.share_sina_btn:
                                    shareJoke(SHARE_MEDIA.SINA, adapter.getItems().get(position));
                                    break;
                            }
                        }
                    }, false);
                }
            }
        });

        listView.setAdapter(adapter);
        // Pull-down refresh and pull-up load more both go through loadJokes, which drops a call
        // while a request is still running.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadJokes(true);
            }

            @Override
            public void onLoadMore() {
                loadJokes(false);
            }
        });
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        // The first page loads as soon as the view is built, starting from whatever cursor is
        // already stored.
        loadJokes(false);

        return view;
    }

    /**
     * Shares to QQ or QZone only when both location permissions and external storage write are
     * already granted. When any of them is missing, it requests all three with request code 123
     * and shares nothing in this call.
     */
    private void checkPermissionAndShare(JokeBean.ResultBean bean) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (shareType == 1) {
                shareJoke(SHARE_MEDIA.QQ, bean);
            } else {
                shareJoke(SHARE_MEDIA.QZONE, bean);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    /**
     * Splices pooled ads into the adapter's own list in place, alternating GDT and TT, and
     * refreshes the adapter even when no ad was placed.
     */
    private void insertAds() {
        ArrayList<JokeBean.ResultBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            if (!(ttAds == null || ttAds.size() <= 0) || !(gdtAds == null || gdtAds.size() <= 0)) {
                // an ad goes in at every sixth position.
                // 优量汇、穿山甲、优量汇、穿山甲....依次插入
                for (int i = 0; i < list.size(); i++) {
                    // Ad slots are list indexes 5, 11, 17 and so on, where i+1 divides by 6. For
                    // i=5, (5+1)/6 is 1, which is odd, so a GDT ad goes there; for i=11, 12/6 is
                    // 2, which is even, so a TT ad goes there. A slot that already holds an ad of
                    // either type is left alone, so repeated calls don't stack ads.
                    if (i < 5) {
                        continue;
                    }
                    if ((i + 1) % 6 == 0 && list.get(i).getType() != JokeBean.ResultBean.TYPE_AD_TT && list.get(i).getType() != JokeBean.ResultBean.TYPE_AD_GDT) {
                        if ((i + 1) / 6 % 2 == 0) {
                            // When the needed pool is empty, placement stops here and a load
                            // starts; that load's callback calls insertAds again, and the new pass
                            // resumes at the first unfilled slot.
                            if (ttAds.size() <= 0) {
                                loadTtAds();
                                break;
                            }

                            LogUtils.debug(TAG, "insert tt ad");

                            JokeBean.ResultBean bean = new JokeBean.ResultBean();
                            bean.setType(JokeBean.ResultBean.TYPE_AD_TT);
                            bean.setTt(ttAds.get(0));

                            ttAds.remove(0);

                            // Inserting at i pushes the joke at that index down one place and
                            // grows the list, so later slots are counted with this ad included.
                            list.add(i, bean);
                        } else {
                            if (gdtAds.size() <= 0) {
                                loadGdtAds();
                                break;
                            }

                            LogUtils.debug(TAG, "insert gdt ad");

                            JokeBean.ResultBean bean = new JokeBean.ResultBean();
                            bean.setType(JokeBean.ResultBean.TYPE_AD_GDT);
                            bean.setGdt(gdtAds.get(0));

                            gdtAds.remove(0);

                            list.add(i, bean);
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Places only GDT ads at indexes 1, 5, 9 and so on, skipping index 0 and any slot that already
     * holds a GDT ad. An empty pool starts loadGdtAds and ends the pass.
     */
    private void insertGdtAds() {
        ArrayList<JokeBean.ResultBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            if (gdtAds != null && gdtAds.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (i < 1) { // 第一条不插入
                        continue;
                    }

                    // For i=5, (5-1)%4 is 0, so index 5 is a slot; for i=6 the remainder is 1, so
                    // it is not.
                    if ((i - 1) % 4 == 0) {
                        if (list.get(i).getType() == JokeBean.ResultBean.TYPE_AD_GDT) {
                            continue;
                        }

                        if (gdtAds.size() <= 0) {
                            loadGdtAds();
                            break;
                        }

                        JokeBean.ResultBean bean = new JokeBean.ResultBean();
                        bean.setType(JokeBean.ResultBean.TYPE_AD_GDT);
                        bean.setGdt(gdtAds.get(0));

                        gdtAds.remove(0);

                        list.add(i, bean);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same slot rule as insertGdtAds, at indexes 1, 5, 9 and so on, but draws from the TT
     * pool and skips slots that already hold a TT ad.
     */
    private void insertTtAds() {
        ArrayList<JokeBean.ResultBean> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            if (ttAds != null && ttAds.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (i < 1) { // 第一条不插入
                        continue;
                    }

                    if ((i - 1) % 4 == 0) {
                        if (list.get(i).getType() == JokeBean.ResultBean.TYPE_AD_TT) {
                            continue;
                        }

                        if (ttAds.size() <= 0) {
                            loadTtAds();
                            break;
                        }

                        JokeBean.ResultBean bean = new JokeBean.ResultBean();
                        bean.setType(JokeBean.ResultBean.TYPE_AD_TT);
                        bean.setTt(ttAds.get(0));

                        ttAds.remove(0);

                        list.add(i, bean);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests two express ads sized full width with automatic height. Loaded views are appended
     * to gdtAds and insertAds runs to place them. Only clicks are reported; the other callbacks,
     * including no-ad, do nothing, so a failed load leaves the pool as it was.
     */
    private void loadGdtAds() {
        NativeExpressAD gdtAD = new NativeExpressAD(getContext(), new ADSize(ADSize.FULL_WIDTH,
                ADSize.AUTO_HEIGHT), "YOUR_GDT_POSITION_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.debug(TAG, "gdt-count:" + list.size());

                if (list != null && list.size() > 0) {
                    gdtAds.addAll(list);

                    insertAds();
                }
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
                AdConfig.reportEvent(context, "tencent", "视频列表");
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
        gdtAD.loadAD(2);
    }

    /**
     * Reports a statistics event, then asks the TT SDK for two feed ads with 640x320 images.
     * Returned ads are appended to ttAds and insertAds places them; load errors are only logged.
     */
    private void loadTtAds() {
        LogUtils.debug(TAG, "tt");

        AdStatistics.report(getActivity(), 2, 4, 0);

        TTAdNative ttAdNative = AdSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {//请求广告失败回调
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

                    insertAds();
                }
            }
        });
    }

    /**
     * Runs after each successful page load and does nothing unless the feed ad config exists with
     * a non-empty feed_ad. When both pools are empty it starts both loads, and their callbacks
     * place the ads; otherwise it places the pooled ads right away.
     */
    private void loadFeedAds() {
        AdPositionCfg cfg = AdConfig.getFeedAdConfig();
        if (cfg != null && !TextUtils.isEmpty(cfg.feed_ad)) {
            if (ttAds.size() <= 0 && gdtAds.size() <= 0) {
                if (gdtAds.size() == 0) {
                    loadGdtAds();
                }

                if (ttAds.size() == 0) {
                    loadTtAds();
                }
            } else {
                insertAds();
            }
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Maps the platform to the type code sent to the server: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3,
        // QZONE 4 and SINA 5.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            String type = "";
            if (platform == SHARE_MEDIA.QQ) {
                type = "3";
            }
            if (platform == SHARE_MEDIA.QZONE) {
                type = "4";
            }
            if (platform == SHARE_MEDIA.WEIXIN) {
                type = "1";
            }
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = "2";
            } else if (platform == SHARE_MEDIA.SINA) {
                type = "5";
            }

            postTransmit(type);

            // Adds one to share_count on every list entry whose id matches, without stopping at
            // the first match, then shows the success toast.
            if (selectedJoke != null && adapter != null && adapter.getItems() != null) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (selectedJoke.getId() == adapter.getItems().get(i).getId()) {
                        adapter.getItems().get(i).setShare_count(adapter.getItems().get(i).getShare_count() + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            LogUtils.info("分享", "onError: " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * The link carries the stored user id and the item's id; the item's content becomes the
     * description and the app logo the thumbnail, and the share result goes to shareListener.
     */
    private void shareJoke(SHARE_MEDIA platform, JokeBean.ResultBean bean) {
        String url = "https://share.example/video_share" +
                "?user_id=" + PrefsStore.getString("userId") +
                "&post_id=" + bean.getId();
        UMWeb web = new UMWeb(url);
        web.setTitle("您的好友给你分享了一个红包段子");
        web.setThumb(new UMImage(context, R.mipmap.logo));
        web.setDescription(bean.getContent());

        ShareAction action = new ShareAction(getActivity());
        action.setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * Tells the server that selectedJoke was shared, using the given type code. The response is
     * parsed but no UI change depends on it, and a request error shows the network error.
     * selectedJoke must be set, which the share dialog does before any share starts.
     */
    private void postTransmit(String type) {
        LogUtils.debug(TAG, "m=postTransmit");

        HashMap<String, String> params = new HashMap<>();
        params.put("m", "postTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("post_id", String.valueOf(selectedJoke.getId()));
        params.put("type", type);

        // Common params are added before serializing, so the signed JSON includes them; data and
        // sign are added afterwards and are not part of what was signed.
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);

        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils.post()
                .url(ApiConfig.POST_TRANSMIT_URL)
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
                            ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.info(TAG, "onResponse: " + response);

                            NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);

                            boolean success = baseBean.success;
                        }
                    }
                });
    }

    /**
     * Sends digPost or unDigPost depending on the item's current is_digg, and uses the item's
     * plat_id rather than its id. The item's flag and digg_count flip only when the JSON response
     * has success true; for example, is_digg 0 with a count of 4 becomes 1 and 5. A failed request
     * or bad JSON changes nothing locally.
     */
    private void toggleDigg(JokeBean.ResultBean item, int position) {
        HashMap<String, String> params = new HashMap<>();

        if (item.getIs_digg() > 0) {
            params.put("m", "unDigPost");
            LogUtils.debug(TAG, "unDigPost");
        } else {
            params.put("m", "digPost");
            LogUtils.debug(TAG, "digPost");
        }

        params.put("userId", PrefsStore.getString("userId"));
        params.put("post_id", String.valueOf(item.getPlat_id()));

        // Signs the request the same way as postTransmit: data and sign are built from the params
        // as they stand at this point.
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);

        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils.post()
                .url(ApiConfig.DIG_POST_URL)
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
                            ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.info(TAG, "onResponse: " + response);

                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    if (json.has("success") && json.getBoolean("success")) {
                                        if (item.getIs_digg() > 0) {
                                            item.setIs_digg(0);
                                            item.setDigg_count(item.getDigg_count() - 1);
                                        } else {
                                            item.setIs_digg(1);
                                            item.setDigg_count(item.getDigg_count() + 1);
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one page of posts after the stored cursor. isRefresh only decides whether the list
     * is cleared once the response succeeds; it does not reset the cursor.
     */
    private void loadJokes(boolean isRefresh) {
        LogUtils.debug(TAG, "start:" + System.currentTimeMillis());

        // A call made while a request is running is dropped, not queued, so a refresh during a
        // load more does nothing.
        if (loading) {
            return;
        }

        loading = true;

        LogUtils.debug(TAG, "m=getPostList");

        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getPostList");
        params.put("userId", PrefsStore.getString("userId"));
        // joke_id holds the id of the last item of the previous successful page; when none is
        // stored, the server gets 0.
        String id = PrefsStore.getString("joke_id");
        if (TextUtils.isEmpty(id)) {
            params.put("post_id", "0");
        } else {
            params.put("post_id", id);
        }

        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);

        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        String url = ApiConfig.POST_LIST_URL;
        LogUtils.debug(TAG, url);

        OkHttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showNetError(context);
                        UiUtils.dismissLoading();
                        // On error, clearing loading and stopping both the refresh and load-more
                        // animations lets the user pull again.
                        loading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.debug(TAG, "end:" + System.currentTimeMillis());

                        loading = false;
                        UiUtils.dismissLoading();
                        listView.stopRefresh();
                        listView.stopLoadMore();

                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(context, getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.info(TAG, "onResponse: " + response);

                            JokeBean bean = JSON.parseObject(response, JokeBean.class);

                            if (bean.isSuccess()) {
                                // Moves the cursor to the id of the last returned item; an empty
                                // page leaves it unchanged.
                                if (bean.getResult().size() > 0) {
                                    PrefsStore.putValue("joke_id", String.valueOf(bean.getResult().get(bean.getResult().size() - 1).getId()));
                                }

                                // A refresh empties the list only after a successful
                                // response, so a failed refresh keeps the old items. The cursor
                                // sent is still the stored one, not 0.
                                if (isRefresh) {
                                    adapter.getItems().clear();
                                    adapter.notifyDataSetChanged();
                                }

                                adapter.addItems(bean.getResult());
                                adapter.notifyDataSetChanged();

                                // Ads are placed after the new items are added, so the slot
                                // positions cover the whole list.
                                loadFeedAds();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, so count updates stop reaching this adapter
        // once the fragment is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(jokeUpdateReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share API so the shareListener callbacks fire after the user
        // returns from the sharing app.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
