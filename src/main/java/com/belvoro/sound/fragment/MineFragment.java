/*
 * Shows the signed-in user's profile page and keeps it in step with the server. The user record is
 * fetched when the view is created and again on each MyCenterEvent; the response fills the bound
 * views, caches user fields in PrefsStore, and chooses what goes in the ad slot. An "h5" ad type
 * builds a banner through createCashCatView, and a "native" ad type goes through loadNativeAd and
 * then createFeedAdView. Values saved from the response (alipayAccount, upCode, balance) are read
 * later by the click handler and passed on to other screens. EventBus registration lasts from
 * onCreateView to onDestroyView, and a null rootView marks that the views are gone.
 */
package com.belvoro.sound.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.belvoro.sound.MyApplication;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.BalanceActivity;
import com.belvoro.sound.activity.BaseActivity;
import com.belvoro.sound.activity.BindAlipayActivity;
import com.belvoro.sound.activity.BindInvitationActivity;
import com.belvoro.sound.activity.CollectActivity;
import com.belvoro.sound.activity.CommonWebActivity;
import com.belvoro.sound.activity.HelpActivity;
import com.belvoro.sound.activity.LicenseActivity;
import com.belvoro.sound.activity.LoginActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.TestInfoActivity;
import com.belvoro.sound.activity.UploadHistoryActivity;
import com.belvoro.sound.activity.WithdrawActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MainEvent;
import com.belvoro.sound.bean.MyCenterBean;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.bean.UserInfo;
import com.belvoro.sound.bean.UserInfoSimple;
import com.belvoro.sound.dialog.ConfirmDialog;
import com.belvoro.sound.dialog.DialogExplain;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.AppInfo;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields bound by ButterKnife are only usable between the bind in onCreateView and the unbind in
 * onDestroyView, because unbind sets them back to null.
 */
public class MineFragment extends BaseFragment {
    private static final String TAG = MineFragment.class.getSimpleName();
    private static final int BUFFER_SIZE = 1024;

    @BindView(R.id.tv_mine_name)
    TextView tvMineName;          //用户昵称
    @BindView(R.id.iv_mine_gender)
    ImageView ivGender;          //性别
    @BindView(R.id.tv_mine_gold)
    TextView tvMineGold;          //金币
    @BindView(R.id.tv_mine_invitation)
    TextView tvMineInvitation;    //邀请码
    @BindView(R.id.tv_mine_ads)
    TextView tvMineAds;           //广告
    @BindView(R.id.tv_mine_balance)
    TextView tvMineBalance;
    @BindView(R.id.tv_mine_time)
    TextView tvMineTime;
    @BindView(R.id.iv_mine_head)
    ImageView ivMineHead;      //头像
    @BindView(R.id.llayout_mine_balance)
    LinearLayout llayoutMineBalance;
    @BindView(R.id.llayout_mine_time)
    LinearLayout llayoutMineTime;
    @BindView(R.id.llayout_mine_bind)
    LinearLayout llayoutMineBind;      //绑定支付宝
    @BindView(R.id.llayout_mine_gold)
    LinearLayout llayoutMineGold;      //我的金币
    @BindView(R.id.llayout_mine_invitation)
    LinearLayout llayoutMineInvitation; //填写邀请码
    @BindView(R.id.llayout_mine_exit)
    LinearLayout llayoutMineExit;       //退出登录
    @BindView(R.id.layout_logout)
    LinearLayout logoutLayout;
    @BindView(R.id.llayout_mine_test)
    LinearLayout llayoutMineTest;       //我的检测
    @BindView(R.id.llayout_collect)
    LinearLayout llayoutCollect;    //我的收藏
    @BindView(R.id.llayout_protocol)
    LinearLayout llayoutProtocol;
    @BindView(R.id.llayout_wallet)
    LinearLayout llayoutWallet;
    @BindView(R.id.llayout_withdraw)
    LinearLayout llayoutWithdraw;
    @BindView(R.id.icon_license)
    ImageView license;
    @BindView(R.id.qq_group)
    TextView tvQQGroup;
    @BindView(R.id.feedback)
    TextView feedback;
    @BindView(R.id.notice)
    TextView notice;

    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    /**
     * Holds the h5 advert from the latest response; the banner's click listener reads this field
     * at click time, so a later refresh changes where an already-shown banner leads.
     */
    private MyCenterBean.CashCatBean cashCat;
    @BindView(R.id.llayout_publish_video)
    LinearLayout llayoutPublishVideo;

    private View rootView;
    /**
     * Empty until a successful response arrives, so opening the bind screen before then passes an
     * empty account.
     */
    private String alipayAccount = "";
    private String upCode = "";
    private boolean bound;

    /**
     * Stays 0 until the profile loads, so a tap on withdraw before that does nothing.
     */
    private double balance = 0d;
    /**
     * Set in onAttach and used for inflating, image loading and intents; the response handler also
     * casts it to MainActivity, so the host activity must be a MainActivity.
     */
    Context context;
    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout attributes from the XML are
        // not applied here.
        rootView = inflater.inflate(R.layout.fragment_four, null);
        // Binding happens before loadUserInfo so that the bound fields exist when the asynchronous
        // response tries to fill them.
        unbinder = ButterKnife.bind(this, rootView);
        // Registration here pairs with the unregister in onDestroyView, so onRefresh only runs
        // while the view exists.
        EventBus.getDefault().register(this);
        loadUserInfo();
        // The test entry is shown only in debug builds; otherwise it keeps whatever visibility the
        // layout gives it.
        if (LogUtils.isDebug()) {
            llayoutMineTest.setVisibility(View.VISIBLE);
        }
        // When rewards are switched off, the wallet, notice, withdraw and feedback entries are
        // hidden; the response handler checks the same flag again so that it does not bring the
        // notice back.
        if (!AdConfig.getFeedAdConfig().isShow_reward()) {
            llayoutWallet.setVisibility(View.GONE);
            notice.setVisibility(View.GONE);
            llayoutWithdraw.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Returns null when there is no advert or it has no image, and the caller then adds nothing to
     * adLayout; an advert without a url still shows its image but does nothing when tapped.
     */
    private View createCashCatView() {
        if (cashCat == null || TextUtils.isEmpty(cashCat.getImage())) {
            return null;
        }
        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_ad_cash_cat_layout, null);
        ImageView cover = linearLayout.findViewById(R.id.cover);
        ImageLoader.loadImage(context, cashCat.getImage(), cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is checked again at click time rather than captured, because a later
                // response may have replaced or cleared it.
                if (cashCat != null && !TextUtils.isEmpty(cashCat.getUrl())) {
                    Intent intent = new Intent();
                    intent.putExtra("url", cashCat.getUrl());
                    if (!TextUtils.isEmpty(cashCat.getTitle())) {
                        intent.putExtra("title", cashCat.getTitle());
                    }
                    intent.setClass(context, CommonWebActivity.class);
                    startActivity(intent);
                }
            }
        });
        return linearLayout;
    }

    /**
     * Builds the view for one feed ad: the logo and description come from the ad, and the first
     * image of the image list is loaded into the cover for image modes 2, 3 and 4. For any other
     * mode the cover is left untouched, which is why loadNativeAd only passes ads in those modes.
     */
    private View createFeedAdView(TTFeedAd feedAd) {
        RelativeLayout adView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_tt_ad_mine_layout, null);
        TextView adDesc = adView.findViewById(R.id.ad_desc);
        ImageView adCover = adView.findViewById(R.id.ad_cover);
        ImageView logo = adView.findViewById(R.id.ad_logo);

        if (feedAd.getAdLogo() != null) {
            logo.setImageBitmap(feedAd.getAdLogo());
        }
        if (!TextUtils.isEmpty(feedAd.getDescription())) {
            adDesc.setText(feedAd.getDescription());
        } else {
            adDesc.setText("");
        }
        // Modes 4 and 3 clear the cover when the image list is empty but keep it when the first
        // image is invalid; mode 2 does the opposite, skipping the branch when the list is empty
        // and clearing the cover when the image is invalid.
        if (feedAd.getImageMode() == 4) {
            if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                TTImage image = feedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    Glide.with(context).load(image.getImageUrl()).into(adCover);
                }
            } else {
                adCover.setImageDrawable(null);
            }
        } else if (feedAd.getImageMode() == 3) {
            if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                TTImage image = feedAd.getImageList().get(0);
                if (image != null && image.isValid()) {
                    Glide.with(context).load(image.getImageUrl()).into(adCover);
                }
            } else {
                adCover.setImageDrawable(null);
            }
        } else if (feedAd.getImageMode() == 2 && feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            TTImage image = feedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(adCover);
            } else {
                adCover.setImageDrawable(null);
            }
        }
        // The whole inflated view is the only click view, and an empty list is passed for creative
        // views.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        feedAd.registerViewForInteraction(adView, clickViewList, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.info(TAG, "点击");
                    // Only a click is reported through AdConfig; the show and creative-click
                    // callbacks just log.
                    AdConfig.reportEvent(context, "toutiao", "视频");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.info(TAG, "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.info(TAG, "显示");
                }
            }
        });

        return adView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and rootView cleared before the EventBus unregister, so late callbacks
        // see rootView null and touch no bound field.
        unbinder.unbind();
        rootView = null;
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread; each posted event triggers a full reload, which means a new network
     * request and a fresh ad in the slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(MyCenterEvent event) {
        loadUserInfo();
    }

    /**
     * 加载个人中心信息
     */
    private void loadUserInfo() {
        // The request is signed. The method name, the user id and the common parameters are
        // serialized to JSON, then that JSON is added as "data" and its RSA result as "sign". The
        // final map therefore holds every earlier key plus data and sign.
        LogUtils.info(TAG, "m=getUserById");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getUserById");
        params.put("user_id", PrefsStore.getString("userId"));
        LogUtils.info(TAG, "uid:" + PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        // Serializing has to happen before data and sign are put into the map; otherwise those two
        // keys would become part of the signed string.
        String jsonStr = JSON.toJSONString(params);
        params.put("data", jsonStr);
        params.put("sign", RsaEncryptor.encrypt(jsonStr));
        OkHttpUtils.post()
                   .url(ApiConfig.GET_USER_BY_ID_URL)
                   .params(params)
                   .build()
                   .execute(new ReportingStringCallback() {
                       @Override
                       public void onResponse(String response, int id) {
                           super.onResponse(response, id);
                           UiUtils.dismissLoading();
                           if (TextUtils.isEmpty(response)) {
                               // The toast needs getResources and getActivity, which are only
                               // valid while the fragment is attached, so an empty reply on a
                               // detached fragment is silently dropped.
                               if (isAdded()) {
                                   ((BaseActivity) getActivity())
                                       .showToast(getResources().getString(R.string.hint_no_net));
                               }
                               return;
                           }
                           LogUtils.debug(TAG, "onResponse: " + response);
                           final MyCenterBean myCenterBean = JSON.parseObject(response, MyCenterBean.class);
                           // A null rootView means onDestroyView has run and the bound fields are
                           // null, so nothing below may touch the views.
                           if (rootView == null) {
                               return;
                           }
                           if (AdConfig.getFeedAdConfig().isShow_company_info() && license != null) {
                               license.setVisibility(View.VISIBLE);
                           }
                           // The ad type selects the slot content. "h5" adds the banner at once,
                           // "native" starts an asynchronous feed request whose view is appended
                           // later, and any other value or an empty one leaves the slot empty.
                           // Clearing first keeps repeated refreshes from stacking ads.
                           if (adLayout != null) {
                               if (!TextUtils.isEmpty(myCenterBean.getAd_type())) {
                                   adLayout.removeAllViews();
                                   if (myCenterBean.getAd_type().equals("h5")) {
                                       cashCat = myCenterBean.getAdvert();
                                       View catView = createCashCatView();
                                       if (catView != null) {
                                           adLayout.addView(catView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                       }
                                   } else if (myCenterBean.getAd_type().equals("native")) {
                                       loadNativeAd();
                                   }
                               } else {
                                   adLayout.removeAllViews();
                               }
                           }
                           if (notice != null) {
                               // The notice is shown only when its text is non-empty and rewards
                               // are on; the click listener captures this response's bean, so the
                               // dialog shows the text from the load that set it.
                               if (!TextUtils.isEmpty(myCenterBean.getNotice()) && AdConfig.getFeedAdConfig().isShow_reward()) {
                                   notice.setVisibility(View.VISIBLE);
                                   notice.setText(myCenterBean.getNotice());
                                   notice.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           new DialogExplain(context, myCenterBean.getNotice());
                                       }
                                   });
                               } else {
                                   notice.setVisibility(View.GONE);
                               }
                           }
                           if (myCenterBean != null && myCenterBean.isSuccess()) {//请求成功

                               final MyCenterBean.ResultBean result = myCenterBean.getResult();

                               // isActivityInvalid is given the context cast to MainActivity, so a
                               // different host activity would make this cast throw.
                               if (null != result && !isActivityInvalid((MainActivity) context)) {

                                   UserInfo userInfo = new UserInfo();
                                   // The total gold is kept in two places, the application
                                   // singleton and the preferences, and both are updated on every
                                   // successful load.
                                   MyApplication.getInstance().setTotalGold(result.getM_total_gold());
                                   PrefsStore.putValue("m_total_gold", result.getM_total_gold());
                                   userInfo.setUid(String.valueOf(result.getM_id()));
                                   // With no avatar url the view keeps its previous image and
                                   // userInfo keeps a null avatar, which the simple snapshot below
                                   // turns into an empty string.
                                   if (!TextUtils.isEmpty(result.getM_headimg())) {//加载头像
                                       ImageLoader.loadAvatar(context, result.getM_headimg(), ivMineHead);
                                       userInfo.setAvatar(result.getM_headimg());
                                   }
                                   if (!TextUtils.isEmpty(result.getM_name())) {
                                       if (tvMineName != null) {
                                           tvMineName.setText(result.getM_name());
                                           userInfo.setNickName(result.getM_name());
                                       }
                                   }
                                   // The account is stored even when it is null or empty, so a
                                   // server-side unbinding also clears the saved value.
                                   alipayAccount = result.getM_alipay_account();
                                   PrefsStore.putValue("account", alipayAccount);
                                   if (!TextUtils.isEmpty(result.getM_code())) {
                                       tvMineInvitation.setText("邀请码：" + result.getM_code());
                                       PrefsStore.putValue("investCode", result.getM_code());
                                   }
                                   tvMineGold.setText(String.valueOf(result.getM_gold()));
                                   upCode = result.getScode();
                                   // Only a value of exactly 1 counts as bound.
                                   bound = result.getM_binding() == 1;
                                   balance = result.getM_balance();
                                   tvMineBalance.setText(UiUtils.moneyFormat.format(result.getM_balance()));
                                   // A sex of 1 picks R.mipmap.nan; any other value, including 0,
                                   // picks R.mipmap.nv.
                                   if (result.getM_sex() == 1) {
                                       ivGender.setImageResource(R.mipmap.nan);
                                   } else {
                                       ivGender.setImageResource(R.mipmap.nv);
                                   }
                                   tvMineTime.setText(String.valueOf(result.getM_total_balance()));
                                   if (!TextUtils.isEmpty(myCenterBean.getQq_group())) {
                                       tvQQGroup.setText(myCenterBean.getQq_group());
                                   }
                                   // Two JSON snapshots are saved: "user_info" holds the UserInfo
                                   // as built above, and "user_info_simple" replaces each missing
                                   // value with an empty string, taking the phone field from the
                                   // Alipay account.
                                   Gson gson = new Gson();
                                   PrefsStore.putValue("user_info", gson.toJson(userInfo));
                                   UserInfoSimple infoSimple = new UserInfoSimple();
                                   infoSimple.setUid(userInfo.getUid());
                                   infoSimple.setPhone(!TextUtils.isEmpty(result.getM_alipay_account()) ? result.getM_alipay_account() : "");
                                   infoSimple.setNick(!TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getNickName() : "");
                                   infoSimple.setAvatar(!TextUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getAvatar() : "");
                                   // Only 0, 1 and 2 are kept as they are; any other value, such
                                   // as 5, is stored as "0".
                                   if (result.getM_sex() == 1 || result.getM_sex() == 2 || result.getM_sex() == 0) {
                                       infoSimple.setSex(String.valueOf(result.getM_sex()));
                                   } else {
                                       infoSimple.setSex("0");
                                   }
                                   PrefsStore.putValue("user_info_simple", gson.toJson(infoSimple));
                               }
                           }
                       }

                       @Override
                       public void onError(Call call, Exception e, int id) {
                           super.onError(call, e, id);
                           UiUtils.showNetError(context);
                           UiUtils.dismissLoading();
                       }
                   });
    }

    /**
     * Asks for one feed ad with deep links enabled and 640x320 images; a failure is only logged,
     * so the slot that the caller just cleared stays empty.
     */
    private void loadNativeAd() {
        LogUtils.info(TAG, "tt");
        AdSdkManager.getAdManager().createAdNative(context)
                    .loadFeedAd(new AdSlot.Builder()
                                    .setCodeId("YOUR_FEED_AD_CODE_ID")
                                    .setSupportDeepLink(true)
                                    .setImageAcceptedSize(640, 320)
                                    .setAdCount(1)
                                    .build(),
                        new TTAdNative.FeedAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                LogUtils.info(TAG, "tt-code:" + code + "---:" + message);
                            }

                            @Override
                            public void onFeedAdLoad(List<TTFeedAd> list) {
                                LogUtils.info(TAG, "tt-count:" + list.size());
                                // Only the first ad is used, and only when its image mode is 2, 3
                                // or 4, which are the modes createFeedAdView can fill; the
                                // adLayout check covers a response that arrives after the view was
                                // unbound.
                                if (adLayout != null && list != null && list.size() > 0 && (list.get(0).getImageMode() == 2 || list.get(0).getImageMode() == 3 || list.get(0).getImageMode() == 4)) {
                                    adLayout.addView(createFeedAdView(list.get(0)));
                                }
                            }
                        });
    }

    /**
     * 监听所有点击事件
     *
     * @param view
     */
    @OnClick({R.id.llayout_mine_invitation, R.id.icon_license, R.id.llayout_wallet, R.id.llayout_withdraw,
              R.id.llayout_mine_exit, R.id.llayout_mine_bind, R.id.llayout_mine_balance, R.id.feedback,
              R.id.llayout_collect, R.id.llayout_mine_gold, R.id.llayout_mine_test, R.id.llayout_protocol
              , R.id.llayout_publish_video, R.id.layout_logout, R.id.llayout_mine_time
    })
    public void OnClick(View view) {
        // One handler serves every listed view and dispatches on the view id; ids not matched in
        // the switch do nothing.
        switch (view.getId()) {
            case R.id.llayout_publish_video://已发布视频
                startActivity(new Intent(context, UploadHistoryActivity.class));
                break;
            case R.id.llayout_mine_invitation://邀请码
                startActivity(new Intent(context, BindInvitationActivity.class).putExtra("upCode", upCode));
                break;
            case R.id.llayout_withdraw://提现
                // Withdrawal opens only when a positive balance has been loaded, and that balance
                // is passed as a double extra named "money"; otherwise the tap is ignored without
                // any message.
                if (balance > 0)
                    startActivity(new Intent(context, WithdrawActivity.class).putExtra("money",
                        balance));
                break;
            case R.id.llayout_mine_test://我的检测
                startActivity(new Intent(context, TestInfoActivity.class));
                break;
            case R.id.icon_license://营业执照
                startActivity(new Intent(context, LicenseActivity.class));
                break;
            case R.id.feedback://意见反馈
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.llayout_protocol://隐私协议

                // The privacy page is a CommonWebActivity given the url from AppInfo and a fixed
                // title, the same extras the h5 banner uses.
                Intent intent = new Intent();
                intent.putExtra("url", AppInfo.getWifiNoteUrl());
                intent.putExtra("title", "隐私协议");
                intent.setClass(context, CommonWebActivity.class);
                startActivity(intent);
                break;
            case R.id.llayout_collect://我的收藏
                startActivity(new Intent(context, CollectActivity.class));
                break;
            case R.id.llayout_mine_exit://退出登录

                // After confirmation the WeChat authorization is removed through UMShareAPI. Only
                // on completion are the saved user data cleared, the login screen opened and a
                // MainEvent of type 1 posted. A failure shows a toast, and a cancel does nothing,
                // which leaves the user signed in.
                new ConfirmDialog(context,
                    context.getResources().getString(R.string.confirm_hint),
                    context.getResources().getString(R.string.dialog_logout_hint),
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onClick(View view) {
                            UMShareAPI.get(context).deleteOauth(getActivity(),
                                SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onComplete(SHARE_MEDIA
                                                               platform, int
                                                               action, Map<String, String> data) {
                                        PrefsStore.clearUserInfo();
                                        startActivity(new Intent(context, LoginActivity.class));
                                        MainEvent mainEvent = new MainEvent();
                                        mainEvent.setType(1);
                                        EventBus.getDefault().post(mainEvent);
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, int action, Throwable
                                        throwable) {
                                        ((BaseActivity) getActivity()).showToast("退出登录失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform, int action) {

                                    }
                                });
                        }
                    });
                break;
            case R.id.layout_logout://注销

                // Follows the same flow as the logout entry, with a different dialog text and
                // failure toast; once completed, the local effects are identical.
                new ConfirmDialog(context,
                    context.getResources().getString(R.string.confirm_hint),
                    context.getResources().getString(R.string.dialog_logout_clear_hint),
                    new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onClick(View view) {
                            UMShareAPI.get(context).deleteOauth(getActivity(),
                                SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onComplete(SHARE_MEDIA
                                                               platform, int
                                                               action, Map<String, String> data) {
                                        PrefsStore.clearUserInfo();
                                        startActivity(new Intent(context, LoginActivity.class));
                                        MainEvent mainEvent = new MainEvent();
                                        mainEvent.setType(1);
                                        EventBus.getDefault().post(mainEvent);
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, int action, Throwable
                                        throwable) {
                                        ((BaseActivity) getActivity()).showToast("注销失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform, int action) {

                                    }
                                });
                        }
                    });
                break;
            case R.id.llayout_mine_bind://绑定支付宝
                // Passes the account from the latest load so that the bind screen can show it.
                startActivity(new Intent(context, BindAlipayActivity.class)
                    .putExtra("account",
                        alipayAccount));
                break;
            // Both the balance and the gold entry open BalanceActivity; the balance entry adds
            // type 1 and the gold entry adds no extra.
            case R.id.llayout_mine_balance:
                startActivity(new Intent(context, BalanceActivity.class).putExtra("type", 1));
                break;
            case R.id.llayout_mine_gold://我的金币
                startActivity(new Intent(context, BalanceActivity.class));
                break;
        }
    }

    /**
     * Opens a QQ group page by appending qqKey to a fixed, already percent-encoded URI, so the key
     * is used without any further encoding. If no installed app handles the URI, startActivity
     * throws, and the catch shows a toast asking the user to install QQ.
     */
    public void openQQChat(String qqKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm" +
            ".qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ((BaseActivity) getActivity()).showToast("您还没有安装QQ, 请先安装软件");
        }
    }


}
