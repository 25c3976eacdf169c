/*
 * Shows the withdraw screen: it displays the user's balance, fetches the allowed withdraw amounts
 * and payout platforms from the server, and submits a withdraw request for the amount picked in
 * the grid. onCreate takes the balance from the launching intent and queries the server only when
 * that is zero, then loads the withdraw options, which fill the amount adapter, the platform
 * buttons and the notes. The fields balance, payType, platformCount and withdrawInfo are written
 * by the network callbacks and read by the click handler and the amount selection listener. On a
 * successful withdraw it posts refresh events and hands over to the result screen.
 */
package com.belvoro.sound.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.ad.AnalyticsEvents;
import com.belvoro.sound.ad.MultiAdManager;
import com.belvoro.sound.adapter.MoneySelectAdapter;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MyAccountEvent;
import com.belvoro.sound.bean.MyCenterEvent;
import com.belvoro.sound.dialog.WithdrawFailedDialog;
import com.belvoro.sound.dto.MoneyWithdrawBean;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.dto.NewMyBalanceBean;
import com.belvoro.sound.dto.NoteBean;
import com.belvoro.sound.dto.WithdrawInfo;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.CustomGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity {
    private static final String TAG = WithdrawActivity.class.getSimpleName();
    /**
     * 余额
     */
    @BindView(R.id.tv_withdraw_balance)
    TextView tvWithdrawBalance;
    /**
     * 提现按钮
     */
    @BindView(R.id.tv_withdraw_confirm)
    TextView tvWithdrawConfirm;
    /**
     * 提现金额
     */
    @BindView(R.id.et_withdraw_money)
    EditText etWithdrawMoney;

    @BindView(R.id.money_select_gridview)
    CustomGridView moneySelectGridView;
    /**
     * Holds the amounts built from the withdraw info; its selected position picks the amount that
     * confirm checks against the balance and then sends.
     */
    private MoneySelectAdapter moneyAdapter;
    /**
     * Comes from the intent extra "money" or from loadBalance; zero is treated as unknown and
     * triggers a fetch, and it is compared with the selected amount before a withdraw.
     */
    private double balance;

    @BindView(R.id.type_weixin)
    TextView weixin;
    @BindView(R.id.type_ali)
    TextView ali;
    @BindView(R.id.money_note)
    TextView moneyNote;
    @BindView(R.id.pay_divider)
    View payDivider;
    @BindView(R.id.note_layout)
    LinearLayout noteLayout;
    @BindView(R.id.with_draw_account_tv)
    TextView mWithDrawAccountTv;

    /**
     * The last parsed response of loadWithdrawInfo, stored whether or not it succeeded; the amount
     * selection listener reads its note contents.
     */
    private WithdrawInfo withdrawInfo;

    /**
     * Either TYPE_WEIXIN or TYPE_ALIPAY; decides the "type" request parameter and whether a stored
     * Alipay account is required.
     */
    private int payType = TYPE_WEIXIN;
    /**
     * Zero until the withdraw info arrives, then 1 or 2; at 1 the platform buttons ignore clicks
     * so the single offered platform stays chosen.
     */
    private int platformCount = 0;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_ALIPAY = 2;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        UiUtils.setEditTextLimit(etWithdrawMoney, 4);
        // Cached only for display; confirm reads the stored account again.
        account = PrefsStore.getString("account");
        balance = getIntent().getDoubleExtra("money", 0);
        if (!TextUtils.isEmpty(account)) {
            mWithDrawAccountTv.setText(account);
        }
        tvWithdrawBalance.setText(UiUtils.moneyFormat.format(balance));

        moneyAdapter = new MoneySelectAdapter(this);
        moneyAdapter.setOnSelectListener(new MoneySelectAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Before the withdraw info loads, or when its result is missing, selecting an
                // amount changes nothing.
                if (withdrawInfo == null || withdrawInfo.getResult() == null)
                    return;
                // The note list may be shorter than the amount list; with 3 amounts and 2 notes,
                // picking position 2 leaves the previous note on screen.
                if (withdrawInfo.getResult().getNote_contents() != null && position < withdrawInfo.getResult().getNote_contents().size()){
                    moneyNote.setText(withdrawInfo.getResult().getNote_contents().get(position));
                }
            }
        });
        moneySelectGridView.setAdapter(moneyAdapter);

        // Zero covers both a missing extra (default 0) and a real zero balance; either way the
        // server value is fetched.
        if (balance == 0) loadBalance();
        loadWithdrawInfo();
        // Withdraw mode is set on the manager before showAd is called.
        MultiAdManager adManager = new MultiAdManager(this);
        adManager.setWithdrawMode(true);
        adManager.showAd("首页红包", false);
        adManager.setOnFinishListener(() -> {

        });
    }

    /**
     * Posts the myGold request; on success it replaces both the balance field and its label, an
     * empty body only shows a toast, and any failure leaves the balance as it was.
     */
    private void loadBalance() {
        LogUtils.debug(TAG, "m=myGold");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "myGold");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        // The JSON is built before "data" and "sign" are added, so neither key is part of the
        // serialized payload; the sign is RsaEncryptor output over the same string sent as "data".
        // The other requests follow this order too.
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils.post().url(ApiConfig.MY_GOLD_API_URL).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                NewMyBalanceBean balanceBean = JSON.parseObject(response, NewMyBalanceBean.class);
                if (balanceBean.isSuccess()) {
                    balance = balanceBean.getBalance();
                    tvWithdrawBalance.setText(UiUtils.moneyFormat.format(balanceBean.getBalance()));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(mContext);
                UiUtils.dismissLoading();
            }
        });
    }

    /**
     * Posts the getWithdrawAmount request and, on success with at least one amount, sets up the
     * platform buttons, the amount grid, the note views and the first amount's note.
     */
    private void loadWithdrawInfo() {
        LogUtils.debug(TAG, "m=getWithdrawAmount");
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getWithdrawAmount");
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));

        OkHttpUtils.post().url(ApiConfig.WITHDRAW_AMOUNT_URL).params(params).build().execute(new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    // The no-network view appears only when the device reports no network; an
                    // empty body while connected just shows the toast.
                    if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                        noNetView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                noNetView.setVisibility(View.GONE);
                LogUtils.info(TAG, "onResponse: " + response);
                WithdrawInfo info = JSON.parseObject(response, WithdrawInfo.class);
                withdrawInfo = info;
                if (info.isSuccess()) {
                    // Everything below is skipped unless at least one amount exists, which is also
                    // what makes the get(0) selection further down valid.
                    if (info.getResult() != null && info.getResult().getResult() != null && info.getResult().getResult().size() > 0) {
                        if (info.getResult().getType() != null && info.getResult().getType().size() > 0) {
                            // With one platform the screen locks to it: the other button turns
                            // INVISIBLE, which keeps its space, and the divider is hidden. A label
                            // matching neither name leaves payType at its WeChat default while
                            // platformCount becomes 1.
                            if (info.getResult().getType().size() == 1) {
                                platformCount = 1;
                                String type = info.getResult().getType().get(0);
                                if (type.equals("支付宝")) {
                                    payType = TYPE_ALIPAY;
                                    ali.setBackgroundResource(R.mipmap.bg_withdraw_platform_selected);
                                    payDivider.setVisibility(View.GONE);
                                    weixin.setVisibility(View.INVISIBLE);
                                } else if (type.equals("微信")) {
                                    payType = TYPE_WEIXIN;
                                    weixin.setBackgroundResource(R.mipmap.bg_withdraw_platform_selected);
                                    payDivider.setVisibility(View.GONE);
                                    ali.setVisibility(View.INVISIBLE);
                                }
                            } else if (info.getResult().getType().size() == 2) {
                                platformCount = 2;
                                payType = TYPE_WEIXIN;
                                weixin.setVisibility(View.VISIBLE);
                                weixin.setBackgroundResource(R.mipmap.bg_withdraw_platform_selected);
                                payDivider.setVisibility(View.VISIBLE);
                                ali.setVisibility(View.VISIBLE);
                                ali.setBackgroundResource(R.mipmap.bg_withdraw_platform_unselected);
                            }
                        }

                        // Each amount string must parse as a double; for example ["1","5","10"]
                        // becomes beans of 1.0, 5.0 and 10.0, with the first one preselected.
                        ArrayList<MoneyWithdrawBean> withdrawBeans = new ArrayList<>();
                        for (int i = 0; i < info.getResult().getResult().size(); i++) {
                            MoneyWithdrawBean withdrawBean = new MoneyWithdrawBean();
                            withdrawBean.setMoney(Double.parseDouble(info.getResult().getResult().get(i)));
                            withdrawBeans.add(withdrawBean);
                        }
                        withdrawBeans.get(0).setSelected(true);
                        moneyAdapter.setData(withdrawBeans);

                        // The title and the content each add their own TextView to noteLayout only
                        // when non-empty: the title at 14sp with a 20dp top margin, the content at
                        // 12sp with a 5dp top margin.
                        if (info.getResult().getNote() != null) {
                            NoteBean noteBean = info.getResult().getNote();
                            if (!TextUtils.isEmpty(noteBean.getTitle())) {
                                TextView titleView = new TextView(WithdrawActivity.this);
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                titleView.setTextColor(Color.WHITE);
                                titleView.setText(noteBean.getTitle());
                                // Full width; the height fits the text.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = UiUtils.dp2px(20, WithdrawActivity.this);
                                titleView.setLayoutParams(params);
                                noteLayout.addView(titleView);
                            }
                            if (!TextUtils.isEmpty(noteBean.getContent())) {
                                TextView contentView = new TextView(WithdrawActivity.this);
                                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                contentView.setTextColor(Color.WHITE);
                                contentView.setText(noteBean.getContent());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.topMargin = UiUtils.dp2px(5, WithdrawActivity.this);
                                contentView.setLayoutParams(params);
                                noteLayout.addView(contentView);
                            }
                        }

                        // Shows the note for position 0 to match the amount that was preselected
                        // above.
                        if (withdrawInfo.getResult().getNote_contents() != null && withdrawInfo.getResult().getNote_contents().size() > 0) {
                            moneyNote.setText(withdrawInfo.getResult().getNote_contents().get(0));
                        }
                    }
                } else {
                    // A failed response shows a toast only when the server sent a description.
                    if (!TextUtils.isEmpty(info.getFailDesc())) showToast(info.getFailDesc());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                UiUtils.showNetError(mContext);
                UiUtils.dismissLoading();
                if (UiUtils.getNetworkState() == UiUtils.NetworkState.NO_NET) {
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.withdraw_page_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    /**
     * Repeats the loading done in onCreate; the balance is fetched again only while it is still
     * zero.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        if (balance == 0) loadBalance();
        loadWithdrawInfo();
    }

    /**
     * Handles the two platform buttons and the confirm button.
     */
    @OnClick({R.id.tv_withdraw_confirm, R.id.type_ali, R.id.type_weixin})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.type_weixin:
                // A single offered platform cannot be switched away from.
                if (platformCount == 1) return;
                weixin.setBackgroundResource(R.mipmap.bg_withdraw_platform_selected);
                ali.setBackgroundResource(R.mipmap.bg_withdraw_platform_unselected);
                payType = TYPE_WEIXIN;
                break;
            case R.id.type_ali:
                if (platformCount == 1) return;
                weixin.setBackgroundResource(R.mipmap.bg_withdraw_platform_unselected);
                ali.setBackgroundResource(R.mipmap.bg_withdraw_platform_selected);
                payType = TYPE_ALIPAY;
                break;
            case R.id.tv_withdraw_confirm:
                // Nothing happens until amounts have been loaded.
                if (moneyAdapter.getData() != null && moneyAdapter.getData().size() > 0) {
                    // Example: selected 10.0 with balance 5.3 shows the toast and sends nothing;
                    // while the balance is still 0, any positive amount is refused.
                    if (moneyAdapter.getData().get(moneyAdapter.getSelectedPosition()).getMoney() > balance) {
                        showToast("余额不足！");
                        return;
                    }
                    // Reads the stored account fresh, so an account bound in BindAlipayActivity
                    // after this screen opened is picked up on the next tap.
                    if (payType == TYPE_ALIPAY && TextUtils.isEmpty(PrefsStore.getString("account"))) {
                        startActivity(new Intent(mContext, BindAlipayActivity.class));
                        return;
                    }
                    // The loading indicator is dismissed in both the response and the error
                    // callback.
                    UiUtils.showLoading(this);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("m", "withdraw");
                    map.put("userId", PrefsStore.getString("userId"));
                    // The amount is sent as Java's double string, so 10.0 becomes "10.0".
                    map.put("money", String.valueOf(moneyAdapter.getData().get(moneyAdapter.getSelectedPosition()).getMoney()));
                    if (payType == TYPE_WEIXIN) {
                        map.put("type", "weixin");
                    } else if (payType == TYPE_ALIPAY) {
                        map.put("m_alipay_account", PrefsStore.getString("account"));
                        map.put("type", "alipay");
                    }
                    ApiConfig.addCommonParams(map);
                    String json = JSON.toJSONString(map);
                    map.put("data", json);
                    map.put("sign", RsaEncryptor.encrypt(json));

                    OkHttpUtils.post().url(ApiConfig.WITHDRAW_API_URL).params(map).build().execute(new ReportingStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            UiUtils.dismissLoading();
                            if (TextUtils.isEmpty(response)) {
                                showToast(getResources().getString(R.string.hint_no_net));
                                return;
                            }
                            LogUtils.debug(TAG, "onResponse: " + response);
                            NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                            // On success it reports the amount and the server's withdraw_count to
                            // analytics, posts both events so subscribed screens can refresh,
                            // opens the result screen and finishes so Back does not return here.
                            if (baseBean.success) {
                                AnalyticsEvents.reportPaySuccess(WithdrawActivity.this, String.valueOf(moneyAdapter.getData().get(moneyAdapter.getSelectedPosition()).getMoney()), String.valueOf(baseBean.getWithdraw_count()));
                                EventBus.getDefault().post(new MyCenterEvent());
                                EventBus.getDefault().post(new MyAccountEvent());
                                startActivity(new Intent(mContext, WithdrawResultActivity.class));
                                finish();
                            } else {
                                // Failure shows a dialog with the server's description or a
                                // default message; show_advert decides what action -1 does.
                                String desc = baseBean.getFailDesc();
                                final WithdrawFailedDialog dialog = WithdrawFailedDialog.newInstance(TextUtils.isEmpty(desc) ? "操作失败！" : desc, baseBean.show_advert);
                                dialog.setOnDialogActionListener(new WithdrawFailedDialog.OnDialogActionListener() {
                                    @Override
                                    public void onAction(int action) {
                                        // Action 1 only closes the dialog; other actions
                                        // besides -1 are ignored.
                                        if (action == 1) {
                                            dialog.dismiss();
                                        } else if (action == -1) {
                                            dialog.dismiss();
                                            if (baseBean.show_advert) {
                                                MultiAdManager adManager = new MultiAdManager(WithdrawActivity.this);
                                                adManager.showAd("开宝箱", true);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.putExtra("index", "task");
                                                intent.setClass(WithdrawActivity.this, MainActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                dialog.showDialog(WithdrawActivity.this);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            UiUtils.showNetError(mContext);
                            UiUtils.dismissLoading();
                        }
                    });
                }
                break;
            default:
        }
    }
}
