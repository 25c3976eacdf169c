/*
 * Drives a task screen: it fetches a signed task list and reward balance from the server, renders
 * a seven-day sign-in row plus novice and daily task rows, and routes each row's tap to another
 * activity, a web page, a share, a download or a reward ad. Sign-in and the box task both choose
 * an ad loader by rotating through the configured reward_ad list with one stored index, and the ad
 * callbacks then post getGold or openBox with the ad's eCPM or −1. The box task keeps a cooldown
 * from a stored open time, driven by CountdownTask on countdownHandler and aimed at the latest
 * rendered box row through boxButton and boxData. Reward responses reload the list, and onResume
 * reloads it each time the fragment resumes. A bound download service supplies the binder used by
 * download rows; it is bound in onCreateView and unbound in onDestroy.
 */
package com.belvoro.sound.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.belvoro.sound.R;
import com.belvoro.sound.activity.AnswerActivity;
import com.belvoro.sound.activity.BaseActivity;
import com.belvoro.sound.activity.BindInvitationActivity;
import com.belvoro.sound.activity.BoxActivity;
import com.belvoro.sound.activity.CommonWebActivity;
import com.belvoro.sound.activity.GoodsListActivity;
import com.belvoro.sound.activity.GuessIdiomActivity;
import com.belvoro.sound.activity.GuessMusicActivity;
import com.belvoro.sound.activity.InviteFriendV2Activity;
import com.belvoro.sound.activity.LoginActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.SuperBaseActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.ad.AdDownloadListener;
import com.belvoro.sound.ad.AdStatistics;
import com.belvoro.sound.ad.BaiduAdLoader;
import com.belvoro.sound.ad.KuaishouAdManager;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.dialog.SigninDialog;
import com.belvoro.sound.dto.NewMyBalanceBean;
import com.belvoro.sound.dto.NewMyJobBean;
import com.belvoro.sound.dto.NewTakeGoldBean;
import com.belvoro.sound.dto.OpenBoxBean;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.util.AdReporter;
import com.belvoro.sound.util.AdSdkManager;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.QrCodeUtils;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.service.DownLoadService;
import com.belvoro.sound.widget.NoNetHintView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The fragment is its own click listener for the sign-in icon, the sign-in text and the no-network
 * view; task rows get their own anonymous listeners in addTaskItem instead.
 */
public class TaskV2Fragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = TaskV2Fragment.class.getSimpleName();
    /**
     * Set in onAttach and used for every inflation, service bind, ad load and dialog; several ad
     * and share paths cast it to MainActivity, so the fragment must be hosted by that activity.
     */
    private Context context;
    private View rootView;

    private RelativeLayout container;
    private TextView gold1Amount;
    private TextView gold2Amount;
    private TextView gold3Amount;
    private TextView gold4Amount;
    private TextView gold5Amount;
    private TextView gold6Amount;
    private TextView gold7Amount;
    private TextView gold1Hint;
    private TextView gold2Hint;
    private TextView gold3Hint;
    private TextView gold4Hint;
    private TextView gold5Hint;
    private TextView gold6Hint;
    private TextView gold7Hint;
    private ImageView goldIcon;
    private TextView goldButton;
    private LinearLayout noviceLayout;
    private LinearLayout dailyLayout;
    private LinearLayout noviceLayoutContainer;
    private LinearLayout dailyLayoutContainer;

    private ImageView qrcodeImage;
    private TextView qrcodeHint;
    private TextView rewardBalance; // 奖励账户余额
    private TextView appDownHint;
    private Bitmap shareBitmap;

    private NoNetHintView noNetHintView;

    /**
     * True while a task-list request is in flight. loadTaskList returns at once while it is set
     * and both callbacks clear it, so calls from onResume, the no-net view and reward responses
     * that overlap collapse into one request.
     */
    private boolean loading = false;
    /**
     * Days already signed, from the last task response; takeGold shows this value plus one in the
     * sign-in dialog.
     */
    private int signNumber;
    /**
     * True when the task response has sign == 1; it blocks a second sign-in tap and picks the
     * style of the sign-in button.
     */
    private boolean signed;
    /**
     * From show_ad in the task response; when false, a sign-in tap grants gold directly with cpm
     * −1 and no ad.
     */
    private boolean showAd;
    /**
     * Item of the most recently rendered box row; CountdownTask sets its disabled flag on each
     * tick, and the row's click listener reads that flag.
     */
    private NewMyJobBean.DataBean boxData; // 宝箱
    /**
     * Set to true by the sign-in ad paths when their video completes.
     */
    private boolean videoWatched = false;
    /**
     * Shared by both box ad paths: set when a video completes and cleared when the close callback
     * opens the box, so a close that follows no completed video opens nothing.
     */
    private boolean videoCompleted = false;
    /**
     * Set by the first hand-over between the "toutiao" and "tencent" box ads after a load error,
     * so when both fail the box ad stops there instead of loading them in turn for ever.
     */
    private boolean boxAdFellBack = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; ad load
     * callbacks post showAD through it so the ad is shown on that thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Carries only CountdownTask; its callbacks are cleared before a new countdown in addTaskItem
     * and again in onDestroy, so no stale tick updates a row after the fragment is gone.
     */
    private Handler countdownHandler = new Handler();
    /**
     * Box cooldown in minutes, replaced by the box item's interval on every render; the default of
     * 1 applies only until the first render.
     */
    private int boxIntervalMinutes = 1;
    /**
     * Seconds left in the box cooldown; zero means ready, and it is also the condition addTaskItem
     * uses to show the box item's own button label instead of a time.
     */
    private int countdownSeconds;
    /**
     * Points at the action view of the latest rendered box row; the countdown writes text and
     * colors into it each second.
     */
    private TextView boxButton; // “开启宝箱”按钮
    /**
     * Null until serviceConnection reports a connection and null again after a disconnect;
     * startDownload and addTaskItem both check it before use.
     */
    private DownLoadService.DownloadBinder downloadBinder;
    /**
     * Shared by the sign-in and box ad paths; each load replaces it, and the listener callbacks
     * read eCPM and shown state through this field, so they act on whichever ad it holds when they
     * fire.
     */
    private RewardVideoAD gdtRewardAd = null;

    /**
     * The fragment lifecycle runs onAttach before onCreateView, so context is set before
     * bindDownloadService uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root's layout params are not resolved against the
        // container passed in.
        rootView = inflater.inflate(R.layout.fragment_task_layout, null);
        gold1Amount = rootView.findViewById(R.id.gold_1_amount);
        gold2Amount = rootView.findViewById(R.id.gold_2_amount);
        gold3Amount = rootView.findViewById(R.id.gold_3_amount);
        gold4Amount = rootView.findViewById(R.id.gold_4_amount);
        gold5Amount = rootView.findViewById(R.id.gold_5_amount);
        gold6Amount = rootView.findViewById(R.id.gold_6_amount);
        gold7Amount = rootView.findViewById(R.id.gold_7_amount);
        gold1Hint = rootView.findViewById(R.id.gold_1_hint);
        gold2Hint = rootView.findViewById(R.id.gold_2_hint);
        gold3Hint = rootView.findViewById(R.id.gold_3_hint);
        gold4Hint = rootView.findViewById(R.id.gold_4_hint);
        gold5Hint = rootView.findViewById(R.id.gold_5_hint);
        gold6Hint = rootView.findViewById(R.id.gold_6_hint);
        gold7Hint = rootView.findViewById(R.id.gold_7_hint);
        goldIcon = rootView.findViewById(R.id.gold);
        goldButton = rootView.findViewById(R.id.gold_tv);
        this.container = rootView.findViewById(R.id.container);
        rewardBalance = rootView.findViewById(R.id.reward);
        qrcodeImage = rootView.findViewById(R.id.qrcode);
        qrcodeHint = rootView.findViewById(R.id.qrcode_hint);
        appDownHint = rootView.findViewById(R.id.app_down_hint);
        // Builds the download hint from two string resources with a fixed middle phrase; the color
        // span covers the whole middle part, from 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps
        // it from spreading to text inserted at either edge.
        SpannableStringBuilder styledText = new SpannableStringBuilder();
        SpannableString topHint0 = new SpannableString(getString(R.string.hint_app_down_top_0));
        SpannableString topHint1 = new SpannableString(getString(R.string.hint_app_down_top_1));
        SpannableString topHintRedPart = new SpannableString(" 红包视频 ");
        topHintRedPart.setSpan(new ForegroundColorSpan(0xFFFCE910), 0, topHintRedPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        appDownHint.setText(styledText.append(topHint0).append(topHintRedPart).append(topHint1));
        // Icon and text both reach onClick for sign-in; the no-net view below reaches it too, to
        // reload the list.
        goldIcon.setOnClickListener(this);
        goldButton.setOnClickListener(this);
        noviceLayoutContainer = rootView.findViewById(R.id.novice_layout_container);
        noviceLayout = rootView.findViewById(R.id.novice_layout);
        dailyLayoutContainer = rootView.findViewById(R.id.daily_layout_container);
        dailyLayout = rootView.findViewById(R.id.daily_layout);
        noNetHintView = rootView.findViewById(R.id.no_net_hint);
        noNetHintView.setOnClickListener(this);
        // Bound once the views exist; the binder arrives later through serviceConnection, so a
        // download tapped before the connection only triggers another bind.
        bindDownloadService();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending CountdownTask so it cannot write to boxButton after the fragment is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        unbindDownloadService();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then fills
     * downloadBinder asynchronously.
     */
    private void bindDownloadService() {
        Intent downloadServiceIntent = new Intent();
        downloadServiceIntent.setClass(context, DownLoadService.class);
        context.bindService(downloadServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE); //绑定服务
    }

    /**
     * Marks the tapped button as downloading, then either toasts when this URL is already in
     * progress or asks the binder to start it. With no binder it only binds again and starts
     * nothing, so the user must tap once more after the connection sets downloadBinder.
     */
    private void startDownload(NewMyJobBean.DataBean jobData, TextView button) {
        if (downloadBinder != null) {
            button.setText("下载中");
            if (downloadBinder.isDownloading(jobData.getUrl())) {
                ((BaseActivity) getActivity()).showToast("下载中");
            } else {
                downloadBinder.startDownload(jobData.getUrl());
            }
        } else {
            bindDownloadService();
        }
    }

    /**
     * One-second tick for the box cooldown. Each run decrements countdownSeconds; on reaching zero
     * it re-enables boxData and restores the button label and style, otherwise it keeps boxData
     * disabled, shows the time as mm:ss and reposts itself after 1000 ms. It reads boxButton and
     * boxData on every run, so after a re-render the display moves to the new row.
     */
    private class CountdownTask implements Runnable {

        @Override
        public void run() {
            countdownSeconds--;
            LogUtils.d(TAG, "open gold cutdown:" + countdownSeconds);
            if (countdownSeconds == 0) {
                if (boxButton != null) {
                    boxData.setDisabled(false);
                    boxButton.setText("开启宝箱");
                    boxButton.setBackgroundResource(R.drawable.bg_item_task_btn_able);
                    boxButton.setTextColor(0xFF000000);
                }
            } else {
                // Keeping the item disabled on every tick makes the row's listener ignore taps
                // until the count reaches zero.
                boxData.setDisabled(true);
                // Splits the seconds and pads each part to two digits: 425 seconds gives 7 and 5,
                // shown as "  07:05  ".
                int minute = countdownSeconds / 60;
                int second = countdownSeconds % 60;
                String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
                String secondStr = second < 10 ? "0" + second : String.valueOf(second);
                if (boxButton != null) {
                    boxButton.setText("  " + minuteStr + ":" + secondStr + "  ");
                    boxButton.setBackgroundResource(R.drawable.bg_item_task_btn_unable);
                    boxButton.setTextColor(0xFFFF9503);
                }
                countdownHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * 获取任务列表
     */
    public void loadTaskList() {

        // Skips the call while a request is in flight; the early return also skips the balance
        // load at the end of this method.
        if (loading) {
            return;
        }
        loading = true;
        LogUtils.d(TAG, "m=task");
        // Every request in this class follows one pattern: fill the map, add the common params,
        // serialize the map to JSON as data, and put the RsaEncryptor result of that same JSON as
        // sign. data and sign are added after serializing, so they are not inside the JSON they
        // carry.
        Map<String, String> params = new HashMap<>();
        params.put("m", "task");
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post()
                .url(ApiConfig.TASK_API_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Cleared before any other work so the guard reopens even when the body is
                        // empty or the parsed bean reports failure.
                        loading = false;
                        UiUtils.dismissLoading();
                        // An empty body is treated as a network failure: a toast always, and the
                        // no-net view only when the device reports no network at all.
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                                noNetHintView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        LogUtils.e(TAG, "onResponse: " + response);
                        // Any non-empty body hides the no-net view, even one whose success flag is
                        // false.
                        noNetHintView.setVisibility(View.GONE);
                        NewMyJobBean bean = JSON.parseObject(response, NewMyJobBean.class);
                        if (bean.isSuccess()) {
                            // A non-empty share link is stored in the shared feed ad config, where
                            // the share task reads it, and drawn as a QR code; an empty link
                            // leaves the earlier link and image in place.
                            if (!TextUtils.isEmpty(bean.getShare_link())) {
                                AdConfig.getFeedAdConfig().setShare_link(bean.getShare_link());
                                if (qrcodeImage != null) {
                                    // The QR bitmap size is 80 dp converted to pixels for the
                                    // current screen density.
                                    qrcodeImage.setImageBitmap(QrCodeUtils.generateQrCode(AdConfig.getFeedAdConfig().getShare_link(), UiUtils.dpToPx(80.0F, context)));
                                }
                            }
                            // These fields are set before rows are built, since updateSignDays,
                            // the sign-in button style below and later taps all read them.
                            signed = bean.getSign() == 1;
                            showAd = bean.isShow_ad();
                            signNumber = bean.getSignNumber();
                            updateSignDays(bean);
                            // Both sections are cleared and rebuilt on each load and hidden when
                            // their list is null or empty. Type 0 marks novice rows and 1 daily
                            // rows, which changes the bonus color and whether download progress is
                            // checked in addTaskItem.
                            noviceLayout.removeAllViews();
                            if (bean.getNovice() != null && bean.getNovice().size() > 0) {
                                noviceLayoutContainer.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bean.getNovice().size(); i++) {
                                    addTaskItem(noviceLayout, bean.getNovice().get(i), 0);
                                }
                            } else {
                                noviceLayoutContainer.setVisibility(View.GONE);
                            }
                            dailyLayout.removeAllViews();
                            if (bean.getDaily() != null && bean.getDaily().size() > 0) {
                                dailyLayoutContainer.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bean.getDaily().size(); i++) {
                                    addTaskItem(dailyLayout, bean.getDaily().get(i), 1);
                                }
                            } else {
                                dailyLayoutContainer.setVisibility(View.GONE);
                            }
                            // The sign-in button only changes style here; the done style still
                            // accepts taps, and onClick answers them with a toast.
                            if (signed) {
                                if (goldButton != null) {
                                    goldButton.setBackgroundResource(R.drawable.bg_item_task_btn_unable);
                                    goldButton.setTextColor(0xFFFF9503);
                                    goldButton.setText("今日已签到");
                                }
                            } else {
                                if (goldButton != null) {
                                    goldButton.setBackgroundResource(R.drawable.bg_item_task_btn_able);
                                    goldButton.setTextColor(0xFF000000);
                                    goldButton.setText("立即签到");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        loading = false;
                        UiUtils.showNetError(context);
                        UiUtils.dismissLoading();
                        if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                            noNetHintView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // 奖励账户
        loadBalance();
    }

    /**
     * Fetches the reward balance with the same signed-parameter pattern and formats it through
     * UiUtils.moneyFormat. It is started right after the task request is queued, not after it
     * completes, so the two responses may arrive in either order; it has no in-flight guard of its
     * own.
     */
    private void loadBalance() {
        LogUtils.d(TAG, "m=myGold");
        Map<String, String> params = new HashMap<>();
        params.put("m", "myGold");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post()
                .url(ApiConfig.MY_GOLD_API_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.d(TAG, "onResponse: " + response);
                        // The balance text changes only on success; a failed response leaves the
                        // previous value shown.
                        NewMyBalanceBean bean = JSON.parseObject(response, NewMyBalanceBean.class);
                        if (bean.isSuccess()) {
                            rewardBalance.setText(UiUtils.moneyFormat.format(bean.getBalance()));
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
     * 添加任务列表项
     */
    private void addTaskItem(LinearLayout layout, final NewMyJobBean.DataBean item, final int type) {
        // Inflates one row, fills it from item, wires its tap handler and appends a divider. The
        // view is inflated before the skip check below, so a skipped item just leaves it
        // unattached.
        View itemView = View.inflate(context, R.layout.item_task_layout, null);
        // Download rows are dropped, divider included, when the app with package name
        // com.tiantian.video is already installed.
        boolean taskDownloading = false;
        // 去掉天天视频的任务
        if (item.getButton() != null && item.getButton().equals("马上下载")
                && UiUtils.isAppInstalled(context, "com.tiantian.video")) {
            return;
        } else {

            // Only novice rows (type 0) ask the binder whether their URL is downloading, and only
            // while it is connected; daily rows always show their own button label.
            if (type == 0 && item.getButton() != null && item.getButton().equals("马上下载")
                    && downloadBinder != null && downloadBinder.isDownloading(item.getUrl())) {
                taskDownloading = true;
            }
        }
        // Added to the layout before its fields are filled, so rows appear in the order of the
        // response list.
        layout.addView(itemView);
        TextView title = itemView.findViewById(R.id.title);
        TextView desc = itemView.findViewById(R.id.desc);
        final TextView action = itemView.findViewById(R.id.action);
        TextView bonus = itemView.findViewById(R.id.amount);
        ImageView icon = itemView.findViewById(R.id.icon);
        // Box row: it is enabled once more than interval minutes have passed since the stored
        // gold_box time. Example: interval 5 gives 300 000 ms; a last open 130 s ago gives 130
        // 000, which is not greater, so the row is disabled with 300 − 130 = 170 seconds left,
        // shown as "  02:50  ".
        if (item.getTitle().equals("开启宝箱")) {
            boxIntervalMinutes = item.getInterval();
            if (System.currentTimeMillis() - PrefsStore.getLong("gold_box") > boxIntervalMinutes * 60 * 1000) {
                item.setDisabled(false);
            } else {
                item.setDisabled(true);
                countdownSeconds = boxIntervalMinutes * 60 - (int) ((System.currentTimeMillis() - PrefsStore.getLong("gold_box")) / 1000);
                // Drops any earlier tick before posting a new one, so re-rendering the list never
                // runs two countdowns at once.
                countdownHandler.removeCallbacksAndMessages(null);
                int minute = countdownSeconds / 60;
                int second = countdownSeconds % 60;
                String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
                String secondStr = second < 10 ? "0" + second : String.valueOf(second);
                action.setText("  " + minuteStr + ":" + secondStr + "  ");
                countdownHandler.postDelayed(new CountdownTask(), 1000);
            }
        }
        // From here on CountdownTask targets this row; the next render replaces both references.
        if (item.getTitle().equals("开启宝箱")) {
            boxButton = action;
            boxData = item;
        }
        // Null and empty titles or details both show as empty text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            title.setText(item.getTitle());
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(item.getDetail())) {
            desc.setText(item.getDetail());
        } else {
            desc.setText("");
        }
        // A null or empty button label hides the action view but keeps its space (INVISIBLE); a
        // disabled item gets the other background and text color.
        if (!TextUtils.isEmpty(item.getButton())) {
            action.setVisibility(View.VISIBLE);
            if (item.isDisabled()) {
                action.setBackgroundResource(R.drawable.bg_item_task_btn_unable);
                action.setTextColor(0xFFFF9503);
            } else {
                action.setBackgroundResource(R.drawable.bg_item_task_btn_able);
                action.setTextColor(0xFF000000);
            }
            // The box label is set from the item only when no countdown is pending; otherwise the
            // mm:ss text written above stays in place.
            if (item.getTitle().equals("开启宝箱")) {
                if (countdownSeconds == 0) {
                    action.setText(item.getButton());
                }
            } else if (type == 0 && taskDownloading) {
                action.setText("下载中");
            } else {
                action.setText(item.getButton());
            }
        } else {
            action.setVisibility(View.INVISIBLE);
        }
        // The amount gets a plus sign, so "50" shows as "+50"; novice and daily rows use different
        // colors.
        if (!TextUtils.isEmpty(item.getAmount())) {
            bonus.setText("+" + item.getAmount());
            if (type == 0) {
                bonus.setTextColor(0xFFFE3051);
            } else {
                bonus.setTextColor(0xFFFF9503);
            }
        } else {
            bonus.setText("");
        }
        // Only the two reward values listed pick an icon; any other value leaves the layout's
        // default icon.
        if (!TextUtils.isEmpty(item.getReward())) {
            if (item.getReward().equals("红包")) {
                icon.setImageResource(R.mipmap.icon_task_redpacket);
            } else if (item.getReward().equals("金币")) {
                icon.setImageResource(R.mipmap.icon_task_gold);
            }
        }
        // A tap on a disabled item does nothing. Otherwise the checks run in order and the first
        // match wins: the title check for "高佣金返利" beats any button label, and the box title is
        // tested only after the button labels before it.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isDisabled()) {
                    if (item.getTitle().equals("高佣金返利")) {
                        startActivity(new Intent(context, GoodsListActivity.class));
                    } else if (item.getButton().equals("马上输入")) {
                        // The invitation-code page is opened with an empty upCode extra.
                        startActivity(new Intent(context, BindInvitationActivity.class).putExtra("upCode", ""));
                    } else if (item.getButton().contains("邀请")) {
                        startActivity(new Intent(context, InviteFriendV2Activity.class));
                    } else if (item.getButton().contains("开始答题")) {
                        startActivity(new Intent(context, AnswerActivity.class));
                    } else if (item.getButton().contains("开始猜成语")) {
                        startActivity(new Intent(context, GuessIdiomActivity.class));
                    } else if (item.getButton().contains("开始猜歌")) {
                        startActivity(new Intent(context, GuessMusicActivity.class));
                    } else if (item.getTitle().equals("开启宝箱")) {
                        if (!item.isDisabled()) {
                            // The cooldown starts before the ad loads, so the box locks even if no
                            // ad shows; the stored time lets every later render rebuild the
                            // countdown.
                            PrefsStore.putValue("gold_box", System.currentTimeMillis());
                            countdownSeconds = boxIntervalMinutes * 60;
                            // The new tick disables boxData on its first run, one second from now.
                            countdownHandler.postDelayed(new CountdownTask(), 1000);
                            loadBoxRewardAd();
                        }
                    } else if (item.getButton().contains("分享")) {
                        // The container's drawing cache must be enabled before getDrawingCache
                        // returns a bitmap of it; the bitmap is kept in shareBitmap for
                        // shareImage.
                        if (!TextUtils.isEmpty(AdConfig.getFeedAdConfig().getShare_link())) {
                            container.setDrawingCacheEnabled(true);
                            shareBitmap = container.getDrawingCache();
                            shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                        } else {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.invalid_links));
                        }
                    } else if (item.getButton().equals("马上下载")) {
                        // If the app can be launched it opens in a new task; otherwise the
                        // download from item's URL is started.
                        Intent launchAppIntent = UiUtils.getLaunchIntent(context, "com.tiantian.video");
                        if (launchAppIntent != null) {
                            launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchAppIntent);
                        } else {
                            // From Android 6.0 storage is a runtime permission, so it is checked
                            // first and, when missing, the dialog offers the app's system settings
                            // page; on older versions it is granted at install, so the download
                            // starts directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0以及以上
                                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    // The tapped view is passed so startDownload can relabel it as
                                    // in progress.
                                    startDownload(item, (TextView) v);
                                } else {
                                    new AlertDialog.Builder(context).setMessage("请打开存储权限")
                                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // The package: URI tells the settings screen which
                                                            // app's details page to open.
                                                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                            startActivity(intent);
                                                        }
                                                    }
                                            )
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create().show();
                                }
                            } else {
                                startDownload(item, (TextView) v);
                            }
                        }
                    } else if (!TextUtils.isEmpty(item.getUrl())) {
                        // Any other row with a URL opens the web activity with url, password and
                        // username extras; a row with no URL switches MainActivity to its home
                        // tab.
                        Intent intent = new Intent();
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("password", item.getPassword());
                        intent.putExtra("username", item.getUsername());
                        intent.setClass(context, CommonWebActivity.class);
                        startActivity(intent);
                    } else {
                        ((MainActivity) getActivity()).selectHomeTab();
                    }
                }
            }
        });
        // The divider is one pixel high, since LayoutParams sizes are in pixels, and follows each
        // row that was kept.
        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(0xFF212121);
        layout.addView(line);
    }

    /**
     * Writes the seven day amounts, then styles the slots by signNumber: the first signNumber
     * slots get the normal background, dim text and "已签", the rest the highlight background with
     * their "N天" label. Example: 3 dims days 1 to 3 and highlights 4 to 7. A value outside 1 to 7
     * changes only the amounts and leaves the earlier styles.
     */
    private void updateSignDays(NewMyJobBean bean) {
        signNumber = bean.getSignNumber();
        gold1Amount.setText(String.valueOf(bean.getDay1()));
        gold2Amount.setText(String.valueOf(bean.getDay2()));
        gold3Amount.setText(String.valueOf(bean.getDay3()));
        gold4Amount.setText(String.valueOf(bean.getDay4()));
        gold5Amount.setText(String.valueOf(bean.getDay5()));
        gold6Amount.setText(String.valueOf(bean.getDay6()));
        gold7Amount.setText(String.valueOf(bean.getDay7()));
        // Branches 1 to 7 repeat one pattern; only the split point between dim and highlighted
        // slots moves.
        if (bean.getSignNumber() == 1) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);

            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold2Amount.setTextColor(0xFFFCEA10);
            gold2Hint.setText("2天");
            gold2Hint.setTextColor(0xFFFFFFFF);

            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold3Amount.setTextColor(0xFFFCEA10);
            gold3Hint.setText("3天");
            gold3Hint.setTextColor(0xFFFFFFFF);

            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold4Amount.setTextColor(0xFFFCEA10);
            gold4Hint.setText("4天");
            gold4Hint.setTextColor(0xFFFFFFFF);

            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold5Amount.setTextColor(0xFFFCEA10);
            gold5Hint.setText("5天");
            gold5Hint.setTextColor(0xFFFFFFFF);

            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold6Amount.setTextColor(0xFFFCEA10);
            gold6Hint.setText("6天");
            gold6Hint.setTextColor(0xFFFFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 2) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);

            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold3Amount.setTextColor(0xFFFCEA10);
            gold3Hint.setText("3天");
            gold3Hint.setTextColor(0xFFFFFFFF);

            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold4Amount.setTextColor(0xFFFCEA10);
            gold4Hint.setText("4天");
            gold4Hint.setTextColor(0xFFFFFFFF);

            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold5Amount.setTextColor(0xFFFCEA10);
            gold5Hint.setText("5天");
            gold5Hint.setTextColor(0xFFFFFFFF);

            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold6Amount.setTextColor(0xFFFCEA10);
            gold6Hint.setText("6天");
            gold6Hint.setTextColor(0xFFFFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 3) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold3Amount.setTextColor(0x80FFFFFF);
            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);
            gold3Hint.setText("已签");
            gold3Hint.setTextColor(0x80FFFFFF);

            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold4Amount.setTextColor(0xFFFCEA10);
            gold4Hint.setText("4天");
            gold4Hint.setTextColor(0xFFFFFFFF);

            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold5Amount.setTextColor(0xFFFCEA10);
            gold5Hint.setText("5天");
            gold5Hint.setTextColor(0xFFFFFFFF);

            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold6Amount.setTextColor(0xFFFCEA10);
            gold6Hint.setText("6天");
            gold6Hint.setTextColor(0xFFFFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 4) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold3Amount.setTextColor(0x80FFFFFF);
            gold4Amount.setTextColor(0x80FFFFFF);
            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);
            gold3Hint.setText("已签");
            gold3Hint.setTextColor(0x80FFFFFF);
            gold4Hint.setText("已签");
            gold4Hint.setTextColor(0x80FFFFFF);

            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold5Amount.setTextColor(0xFFFCEA10);
            gold5Hint.setText("5天");
            gold5Hint.setTextColor(0xFFFFFFFF);

            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold6Amount.setTextColor(0xFFFCEA10);
            gold6Hint.setText("6天");
            gold6Hint.setTextColor(0xFFFFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 5) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold3Amount.setTextColor(0x80FFFFFF);
            gold4Amount.setTextColor(0x80FFFFFF);
            gold5Amount.setTextColor(0x80FFFFFF);
            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);
            gold3Hint.setText("已签");
            gold3Hint.setTextColor(0x80FFFFFF);
            gold4Hint.setText("已签");
            gold4Hint.setTextColor(0x80FFFFFF);
            gold5Hint.setText("已签");
            gold5Hint.setTextColor(0x80FFFFFF);

            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold6Amount.setTextColor(0xFFFCEA10);
            gold6Hint.setText("6天");
            gold6Hint.setTextColor(0xFFFFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 6) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold3Amount.setTextColor(0x80FFFFFF);
            gold4Amount.setTextColor(0x80FFFFFF);
            gold5Amount.setTextColor(0x80FFFFFF);
            gold6Amount.setTextColor(0x80FFFFFF);

            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);
            gold3Hint.setText("已签");
            gold3Hint.setTextColor(0x80FFFFFF);
            gold4Hint.setText("已签");
            gold4Hint.setTextColor(0x80FFFFFF);
            gold5Hint.setText("已签");
            gold5Hint.setTextColor(0x80FFFFFF);
            gold6Hint.setText("已签");
            gold6Hint.setTextColor(0x80FFFFFF);

            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_highlight);
            gold7Amount.setTextColor(0xFFFCEA10);
            gold7Hint.setText("7天");
            gold7Hint.setTextColor(0xFFFFFFFF);
        } else if (bean.getSignNumber() == 7) {
            gold1Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold2Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold3Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold4Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold5Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold6Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold7Amount.setBackgroundResource(R.mipmap.bg_task_daily_normal);
            gold1Amount.setTextColor(0x80FFFFFF);
            gold2Amount.setTextColor(0x80FFFFFF);
            gold3Amount.setTextColor(0x80FFFFFF);
            gold4Amount.setTextColor(0x80FFFFFF);
            gold5Amount.setTextColor(0x80FFFFFF);
            gold6Amount.setTextColor(0x80FFFFFF);
            gold7Amount.setTextColor(0x80FFFFFF);

            gold1Hint.setText("已签");
            gold1Hint.setTextColor(0x80FFFFFF);
            gold2Hint.setText("已签");
            gold2Hint.setTextColor(0x80FFFFFF);
            gold3Hint.setText("已签");
            gold3Hint.setTextColor(0x80FFFFFF);
            gold4Hint.setText("已签");
            gold4Hint.setTextColor(0x80FFFFFF);
            gold5Hint.setText("已签");
            gold5Hint.setTextColor(0x80FFFFFF);
            gold6Hint.setText("已签");
            gold6Hint.setTextColor(0x80FFFFFF);
            gold7Hint.setText("已签");
            gold7Hint.setTextColor(0x80FFFFFF);
        }
    }

    /**
     * Wraps shareBitmap, which the share tap must set first, in a UMImage compressed by quality
     * and shares it to the given platform through an activity cast from context. Only a successful
     * result reports the share to the server; start, error and cancel do nothing.
     */
    private void shareImage(SHARE_MEDIA platform) {
        final UMImage image = new UMImage(context, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        ShareAction shareAction = new ShareAction((MainActivity) context);
        shareAction.withMedia(image).setPlatform(platform)
                .setCallback(new UMShareListener() {
                    //开始分享
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    //分享成功
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        LogUtils.d(TAG, "share success!");
                        reportVideoTransmit("0");
                    }

                    //分享失败
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    //分享取消
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }

                }).share();
    }

    /**
     * Posts a signed videoTransmit report with videoId "0" and the given type; the response body
     * is not read, and only the loading indicator is dismissed.
     */
    private void reportVideoTransmit(String type) {
        LogUtils.d(TAG, "m=videoTransmit");
        Map<String, String> params = new HashMap<>();
        params.put("m", "videoTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", "0");
        params.put("type", type);
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        OkHttpUtils.post()
                .url(ApiConfig.VIDEO_TRANSMIT_API_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        UiUtils.dismissLoading();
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
     * Sign-in ad from RewardVideoAD. It shows the ad as soon as it loads, adds its eCPM to the
     * stored totals on show, and grants gold with that eCPM on expose. On error it hands over to
     * loadTtRewardAdIfEnabled with lastAttempt true, which grants gold with cpm −1 if that load
     * fails as well.
     */
    private void loadGdtRewardAdIfEnabled() {

        // With no ad config, or hide_all_ad set, this does nothing: no ad and no gold.
        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
            return;
        }

        // The listener reads gdtRewardAd rather than a local, so if the field is replaced,
        // callbacks from this ad act on the newer one.
        gdtRewardAd = new RewardVideoAD(context, AdConfig.getFeedAdConfig().getTencent_reward_ad_id(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.d(TAG, "gdt reward ad loaded!");
                // The statistics codes follow one pattern in this class: 10 after a load starts,
                // 11 on load, 12 on error, 13 on click and 14 on expose or show.
                AdStatistics.report(context, "tencent", 11);
                // Shows only an ad that has not been shown yet, posting showAD through
                // mainHandler.
                if (gdtRewardAd != null && !gdtRewardAd.hasShown()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gdtRewardAd.showAD();
                        }
                    });
                } else {
                    loadGdtRewardAdIfEnabled();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.d(TAG, "gdt reward ad videoCached!");
            }

            @Override
            public void onADShow() {
                LogUtils.d(TAG, "gdt reward ad show!");
                if (gdtRewardAd != null && gdtRewardAd.getECPM() > 0) {
                    String gmIncomes = PrefsStore.getString("sp_total_gm_incomes");
                    // Running totals are kept as a decimal string: stored "12.5" plus an eCPM of
                    // 30 gives "42.5", and an empty value counts as "0". The count key goes up by
                    // one per show.
                    PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(Double.valueOf(TextUtils.isEmpty(gmIncomes) ? "0" : gmIncomes) + Double.valueOf(gdtRewardAd.getECPM())));
                    PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "激励广告", gdtRewardAd.getECPM());
                }
            }

            @Override
            public void onADExpose() {
                LogUtils.d(TAG, "gdt reward ad expose!");
                AdStatistics.report(context, "tencent", 14);
                // Gold is granted on expose, with the ad's eCPM and is_chaping 1, without waiting
                // for the video to finish.
                takeGold(gdtRewardAd.getECPM(), true);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.d(TAG, "gdt reward ad reward!");
            }

            @Override
            public void onADClick() {
                LogUtils.d(TAG, "gdt reward ad clicked!");
                AdStatistics.report(context, "tencent", 13);
            }

            @Override
            public void onVideoComplete() {
                videoWatched = true;
                LogUtils.d(TAG, "gdt reward ad complete!");
            }

            @Override
            public void onADClose() {
                LogUtils.d(TAG, "gdt reward ad closed");
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.d(TAG, "gdt reward ad error ! " + adError.toString());
                AdStatistics.report(context, "tencent", 12);
                // Hands over with lastAttempt true, so only one loadTtRewardAdIfEnabled attempt
                // follows an error here.
                loadTtRewardAdIfEnabled(true);
            }
        });
        gdtRewardAd.loadAD();
        AdStatistics.report(context, "tencent", 10);
    }

    /**
     * Sign-in ad from "toutiao". When lastAttempt is true, a load error grants gold with cpm −1. When
     * it is false, the loader retries once with true, so there are at most two attempts.
     */
    private void loadTtRewardAdIfEnabled(final boolean lastAttempt) {

        // Hidden ads stop here without granting gold.
        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
            return;
        }

        TTAdNative ttAdNative = AdSdkManager.getAdManager().createAdNative(context);
        String codeId = AdConfig.getFeedAdConfig().getToutiao_reward_ad_id();
        // Portrait slot at 1080 by 1920 tied to the stored user id; loadTtRewardAd builds the same
        // slot for the box.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(PrefsStore.getString("userId"))
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "tt reward error:" + code + "---" + message);
                AdStatistics.report(context, "toutiao", 12);
                // Example: a sign-in tap calls with false; the first error calls again with true;
                // a second error grants gold with cpm −1.
                if (lastAttempt) {
                    takeGoldWithoutCpm(true);
                } else {
                    loadTtRewardAdIfEnabled(true);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                AdStatistics.report(context, "toutiao", 11);
                ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.d(TAG, "reward show!");
                        // One grant point per channel: the channel named in these checks grants in
                        // onRewardArrived, every other channel grants here on show.
                        if (!ChannelHelper.getChannel().equals("huawei")) {
                            takeGoldWithoutCpm(true);
                        }
                        AdStatistics.report(context, "toutiao", 14);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.d(TAG, "reward clicked!");
                        AdConfig.reportEvent(context, "toutiao", "激励视频");
                        AdStatistics.report(context, "toutiao", 13);
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.d(TAG, "reward closed!");
                        if (videoWatched) {

                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.d(TAG, "tt reward complete!");
                        videoWatched = true;
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.d(TAG, "tt  reward error!");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "tt reward:" + rewardVerify + "---" + rewardAmount + "---" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.d(TAG, "tt  reward skipped!");
                    }

                    @Override
                    public void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo) {
                        if (ChannelHelper.getChannel().equals("huawei")) {
                            takeGoldWithoutCpm(true);
                        }
                    }
                });
                // Shown as soon as it loads; the cast requires the host to be MainActivity.
                ttRewardVideoAd.showRewardVideoAd((MainActivity) context);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.d(TAG, "tt reward video cached!");
            }
        });
        AdStatistics.report(context, "toutiao", 10);
    }

    /**
     * Box ad entry point. It picks a loader from reward_ad by the stored index modulo the list
     * size, starts it, then stores the index plus one so the next box uses the next entry.
     * Example: index 5 with three entries picks position 2 and stores 6.
     */
    private void loadBoxRewardAd() {
        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
            return;
        }
        // Reset for each box so each box allows one hand-over between loadTtRewardAd and
        // loadGdtRewardAd.
        boxAdFellBack = false;
        int adIndex = PrefsStore.getInt("sp_ad_sign_reward");
        LogUtils.d(TAG, "load box index " + adIndex);
        ArrayList<String> adSequence = AdConfig.getFeedAdConfig().getReward_ad();
        // A missing or empty list, or an entry that matches no branch, loads no ad, yet the index
        // still advances below.
        if (adSequence != null && adSequence.size() > 0) {
            String adType = adSequence.get(adIndex % adSequence.size());
            if (adType.equals("toutiao")) {
                LogUtils.d(TAG, "load tt box !");
                loadTtRewardAd();
            } else if (adType.equals("tencent")) {
                LogUtils.d(TAG, "load gdt box !");
                loadGdtRewardAd();
            } else if (adType.equals("kuaishou")) {
                // KuaishouAdManager and BaiduAdLoader open the box with their own eCPM when
                // finished and fall back to loadTtRewardAd on failure, which may then hand over to
                // loadGdtRewardAd once.
                KuaishouAdManager kuaishouAdManager = new KuaishouAdManager(getActivity());
                kuaishouAdManager.loadRewardAd();
                kuaishouAdManager.setCallback(new KuaishouAdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        openBox(kuaishouAdManager.getEcpm());
                    }

                    @Override
                    public void onAdFailed() {
                        loadTtRewardAd();
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            } else if (adType.equals("baidu")) {
                BaiduAdLoader baiduAdLoader = new BaiduAdLoader(getActivity());
                baiduAdLoader.load();
                baiduAdLoader.setCallback(new KuaishouAdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        openBox(baiduAdLoader.getEcpm());
                    }

                    @Override
                    public void onAdFailed() {
                        loadTtRewardAd();
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        }
        // Sign-in reads this same key but stores it back unchanged, so only box opens move the
        // shared rotation.
        adIndex++;
        PrefsStore.putValue("sp_ad_sign_reward", adIndex);
    }

    /**
     * Box ad from "toutiao". It opens the box only when the ad closes after a completed video, and
     * passes cpm −1 because no eCPM is read from this ad. On a load error it hands over to
     * loadGdtRewardAd, unless that one already handed over here.
     */
    private void loadTtRewardAd() {
        // Expects the feed ad config to be present: every path here starts in loadBoxRewardAd,
        // which checks it and hide_all_ad first.
        TTAdNative ttAdNative = AdSdkManager.getAdManager().createAdNative(context);
        String codeId = AdConfig.getFeedAdConfig().getToutiao_reward_ad_id();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(PrefsStore.getString("userId"))
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "tt reward error:" + code + "---" + message);
                // The flag makes the hand-over one-way per box: an error here loads
                // loadGdtRewardAd; if that one errors too, the flag is already set and the chain
                // stops.
                if (!boxAdFellBack) {
                    boxAdFellBack = true;
                    loadGdtRewardAd();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardVideoAd.setDownloadListener(new AdDownloadListener("激励视频"));
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.d(TAG, "reward show!");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.d(TAG, "reward clicked!");
                        AdConfig.reportEvent(context, "toutiao", "激励视频");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.d(TAG, "reward closed!");
                        // Opens only when a completed video came before the close, and clears the
                        // flag so the next close needs a new completion.
                        if (videoCompleted) {
                            videoCompleted = false;
                            openBox(-1);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.d(TAG, "reward complete!");
                        videoCompleted = true;
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "reward:" + rewardVerify + "---" + rewardAmount + "---" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo) {

                    }
                });
                ttRewardVideoAd.showRewardVideoAd((MainActivity) context);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.d(TAG, "tt reward video cached!");
            }
        });
    }

    /**
     * Box ad from "tencent". It records the eCPM on expose and opens the box on close after a
     * completed video, using this ad's eCPM. On error it hands over to loadTtRewardAd, unless that
     * one already handed over here.
     */
    private void loadGdtRewardAd() {
        gdtRewardAd = new RewardVideoAD(context, AdConfig.getFeedAdConfig().getTencent_reward_ad_id(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.d(TAG, "gdt reward ad loaded!");
                AdStatistics.report(context, "tencent", 11);
                // Shows an ad that has not been shown yet; an already-shown ad is left as it is.
                if (gdtRewardAd != null && !gdtRewardAd.hasShown()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            gdtRewardAd.showAD();
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.d(TAG, "gdt reward ad videoCached!");
            }

            @Override
            public void onADShow() {
                LogUtils.d(TAG, "gdt reward ad show!");
            }

            @Override
            public void onADExpose() {
                LogUtils.d(TAG, "gdt reward ad expose!");
                AdStatistics.report(context, "tencent", 14);
                // Same running-total bookkeeping as the sign-in path, done here on expose.
                if (gdtRewardAd != null && gdtRewardAd.getECPM() > 0) {
                    String gmIncomes = PrefsStore.getString("sp_total_gm_incomes");
                    PrefsStore.putValue("sp_total_gm_incomes", String.valueOf(Double.valueOf(TextUtils.isEmpty(gmIncomes) ? "0" : gmIncomes) + Double.valueOf(gdtRewardAd.getECPM())));
                    PrefsStore.putValue("sp_total_gm_count", PrefsStore.getLong("sp_total_gm_count") + 1);
                    AdReporter.reportAd("腾讯", "激励广告", gdtRewardAd.getECPM());
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.d(TAG, "gdt reward ad reward!");
            }

            @Override
            public void onADClick() {
                LogUtils.d(TAG, "gdt reward ad clicked!");
                AdStatistics.report(context, "tencent", 13);
            }

            @Override
            public void onVideoComplete() {
                videoCompleted = true;
                LogUtils.d(TAG, "gdt reward ad complete!");
            }

            @Override
            public void onADClose() {
                LogUtils.d(TAG, "gdt reward ad closed");
                if (videoCompleted) {
                    videoCompleted = false;
                    // Passes this ad's eCPM rather than −1.
                    openBox(gdtRewardAd.getECPM());
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.d(TAG, "gdt reward ad error ! " + adError.toString());
                AdStatistics.report(context, "tencent", 12);
                if (!boxAdFellBack) {
                    boxAdFellBack = true;
                    loadTtRewardAd();
                }
            }
        });
        gdtRewardAd.loadAD();
        AdStatistics.report(context, "tencent", 10);
    }

    /**
     * 开启宝箱
     */
    private void openBox(final int cpm) {
        // Posts openBox with the signed params. On success, while the fragment is attached, it
        // opens BoxActivity with the parsed bean; otherwise it toasts any failure text, and in
        // both cases it reloads the list.
        LogUtils.d(TAG, "m=openBox");
        Map<String, String> params = new HashMap<>();
        params.put("m", "openBox");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        // Added after data and sign are computed, so these travel as plain form fields outside the
        // signed JSON.
        params.put("current_advert_cpm", String.valueOf(cpm));
        params.put("reward_type", "开宝箱");
        OkHttpUtils.post()
                .url(ApiConfig.OPEN_BOX_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.d(TAG, "onResponse: " + response);
                        OpenBoxBean baseBean = JSON.parseObject(response, OpenBoxBean.class);
                        // The getActivity check skips the launch once the fragment is detached;
                        // putExtra accepts the bean, so OpenBoxBean must be Serializable or
                        // Parcelable.
                        if (baseBean.isSuccess() && getActivity() != null) {
                            Intent intent = new Intent();
                            intent.setClass(context, BoxActivity.class);
                            intent.putExtra("info", baseBean);
                            startActivity(intent);
                        } else if (!TextUtils.isEmpty(baseBean.getFailDesc())) {
                            ((BaseActivity) getActivity()).showToast(baseBean.getFailDesc());
                        }
                        // The reload runs after success and failure alike; the box row then
                        // rebuilds its countdown from the stored gold_box time.
                        loadTaskList();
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
     * Grants sign-in gold. type is fixed at "2", is_chaping is "1" on ad paths and "0" for direct
     * grants, and the cpm goes in current_advert_cpm after signing, with −1 when no eCPM is known.
     */
    private void takeGold(final int cpm, boolean isChaping) {
        LogUtils.d(TAG, "m=getGold");
        Map<String, String> params = new HashMap<>();
        params.put("m", "getGold");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("videoId", "");
        params.put("type", "2");
        if (isChaping) {
            params.put("is_chaping", "1");
        } else {
            params.put("is_chaping", "0");
        }
        ApiConfig.addCommonParams(params);
        String data = JSON.toJSONString(params);
        params.put("data", data);
        params.put("sign", RsaEncryptor.encrypt(data));
        params.put("current_advert_cpm", String.valueOf(cpm));
        OkHttpUtils.post()
                .url(ApiConfig.GET_GOLD_API_URL)
                .params(params)
                .build()
                .execute(new ReportingStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        UiUtils.dismissLoading();
                        if (TextUtils.isEmpty(response)) {
                            ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.d(TAG, "onResponse: " + response);
                        NewTakeGoldBean baseBean = JSON.parseObject(response, NewTakeGoldBean.class);
                        if (baseBean.isSuccess()) {
                            // On success: reload the list, post MyCenterEvent to other EventBus
                            // subscribers, show the gold amount, then the sign-in dialog.
                            loadTaskList();
                            EventBus.getDefault().post(new MyCenterEvent());
                            UiUtils.showGold(baseBean.getResult());
                            if (getActivity() != null) {
                                // signNumber still holds the count from before this sign-in, since
                                // the reload above is asynchronous; with 2 days signed the dialog
                                // shows "3".
                                SigninDialog.newInstance(String.valueOf(baseBean.getResult()), String.valueOf(signNumber + 1)).show(getActivity());
                            }
                            // A "recommend" warning shows the load-app dialog only when the app is
                            // not installed, the show_load_app_dialog preference is true and the
                            // fragment is attached.
                            if (!TextUtils.isEmpty(baseBean.getWarn_message()) && baseBean.getWarn_message().equals("recommend")) {
                                Intent launchAppIntent = UiUtils.getLaunchIntent(context, "com.tiantian.video");
                                if (launchAppIntent == null && PrefsStore.getBoolean("show_load_app_dialog") && getActivity() != null) {
                                    ((SuperBaseActivity) getActivity()).showLoadAppDialog();
                                }
                            }
                        } else if (!TextUtils.isEmpty(baseBean.getFailDesc())) {
                            ((BaseActivity) getActivity()).showToast(baseBean.getFailDesc());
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
     * −1 stands for an unknown eCPM, the same value the box path passes from loadTtRewardAd.
     */
    private void takeGoldWithoutCpm(boolean isChaping) {
        takeGold(-1, isChaping);
    }

    @Override
    public void onClick(View v) {
        // Both sign-in views share one case. In order: an empty user id opens login, an
        // already-signed day toasts, and otherwise an ad is chosen or gold is granted directly.
        switch (v.getId()) {
            case R.id.gold:
            case R.id.gold_tv:
                // An empty stored user id means no login; the login screen opens and nothing else
                // runs.
                if (TextUtils.isEmpty(PrefsStore.getString("userId"))) {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                } else if (signed) {
                    ((BaseActivity) getActivity()).showToast("您今天已经签过到了");
                } else {
                    if (showAd) {
                        // Hidden ads grant gold at once with is_chaping 0, the same as when showAd
                        // is false.
                        if (AdConfig.getFeedAdConfig() == null || AdConfig.getFeedAdConfig().hide_all_ad) {
                            takeGoldWithoutCpm(false);
                            return;
                        }
                        // Chooses the loader with the same rotation as the box: index modulo list
                        // size. Example: index 4 with two entries picks position 0.
                        int adIndex = PrefsStore.getInt("sp_ad_sign_reward");
                        ArrayList<String> adSequence = AdConfig.getFeedAdConfig().getReward_ad();
                        if (adSequence != null && adSequence.size() > 0) {
                            String adType = adSequence.get(adIndex % adSequence.size());
                            if (adType.equals("toutiao")) {
                                // Starts with lastAttempt false, which allows one retry before the
                                // −1 grant.
                                loadTtRewardAdIfEnabled(false);
                            } else if (adType.equals("tencent")) {
                                loadGdtRewardAdIfEnabled();
                            } else if (adType.equals("kuaishou")) {
                                // KuaishouAdManager and BaiduAdLoader grant gold with their own
                                // eCPM when finished and fall back to
                                // loadTtRewardAdIfEnabled(false) on failure.
                                KuaishouAdManager kuaishouAdManager = new KuaishouAdManager(getActivity());
                                kuaishouAdManager.loadRewardAd();
                                kuaishouAdManager.setCallback(new KuaishouAdManager.AdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        takeGold(kuaishouAdManager.getEcpm(), true);
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        loadTtRewardAdIfEnabled(false);
                                    }

                                    @Override
                                    public void onAdClosed() {

                                    }
                                });
                            } else if (adType.equals("baidu")) {
                                BaiduAdLoader baiduAdLoader = new BaiduAdLoader(getActivity());
                                baiduAdLoader.load();
                                baiduAdLoader.setCallback(new KuaishouAdManager.AdCallback() {
                                    @Override
                                    public void onAdFinished() {
                                        takeGold(baiduAdLoader.getEcpm(), true);
                                    }

                                    @Override
                                    public void onAdFailed() {
                                        loadTtRewardAdIfEnabled(false);
                                    }

                                    @Override
                                    public void onAdClosed() {

                                    }
                                });
                            }
                        }
                        // Stores the index as it was read; only loadBoxRewardAd advances it.
                        PrefsStore.putValue("sp_ad_sign_reward", adIndex);
                    } else {
                        takeGoldWithoutCpm(false);
                    }
                }
                break;
            case R.id.no_net_hint:
                // Retries the task list, which also reloads the balance when no request is in
                // flight.
                loadTaskList();
                break;
        }

    }

    /**
     * Holds the binder only while connected; startDownload binds again when it finds it null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() { //创建一个服务连接
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) { //服务连接建立时执行的方法
            downloadBinder = (DownLoadService.DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) { //服务连接断开时执行的方法
            downloadBinder = null;
        }
    };

    /**
     * Pairs with the bind made in onCreateView.
     */
    private void unbindDownloadService() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection); //解绑服务
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // Each resume refreshes tasks and balance, so rewards earned in other activities show on
        // return; the loading guard drops this call when a load is already running.
        loadTaskList();
    }
}
