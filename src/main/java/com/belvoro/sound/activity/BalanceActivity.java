/*
 * Shows the user's balance or gold from one signed myGold request; the intent's "type" extra picks
 * which one. loadBalance runs in onCreate and again on each MyAccountEvent, because the activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy. Each successful load
 * overwrites the balance field, which onClick reads to decide whether the withdraw screen may
 * open. Only the balance view shows the withdraw button, so only it can reach WithdrawActivity.
 */
package com.belvoro.sound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MyAccountEvent;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My balance (extra "type" 1) or my gold (no type): both amounts from the server's myGold. The
 * balance view leads to the withdraw screen and reloads after a withdraw (MyAccountEvent).
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = BalanceActivity.class.getSimpleName();
    public static final int TYPE_BALANCE = 1;

    private TextView amountText, otherText, withdrawButton;
    /**
     * Last balance from a successful load. It stays 0 until one arrives, so a tap before then gets
     * the insufficient-balance toast.
     */
    private double balance;

    /**
     * Reads the extra on every call instead of caching it; a missing extra gives 0, which is the
     * gold view.
     */
    private boolean isBalance() {
        return getIntent().getIntExtra("type", 0) == TYPE_BALANCE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public String getPageTitle() {
        return isBalance() ? "我的余额" : "我的金币";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_balance_label)).setText(isBalance() ? "当前余额(元)" : "当前金币");
        amountText = findViewById(R.id.tv_balance_amount);
        otherText = findViewById(R.id.tv_balance_other);
        withdrawButton = findViewById(R.id.tv_balance_withdraw);
        withdrawButton.setVisibility(isBalance() ? View.VISIBLE : View.GONE);
        withdrawButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
        loadBalance();
    }

    /**
     * Runs on the main thread, so the reload and its view updates start from the UI thread. Each
     * event triggers a full reload, not an update of the shown numbers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(MyAccountEvent event) {
        loadBalance();
    }

    private void loadBalance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "myGold");
        params.put("userId", PrefsStore.getString("userId"));
        ApiConfig.postSigned(ApiConfig.MY_GOLD_API_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                UiUtils.dismissLoading();
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                // fastjson's getXxxValue calls give false or 0 for absent keys, so a reply without
                // "success" counts as a failure and missing amounts show as 0. Both numbers are
                // set in either view: with balance 12.5 and gold 300, the balance view shows the
                // formatted 12.5 as the amount and "金币：300" below it; the gold view swaps them.
                if (result.getBooleanValue("success")) {
                    balance = result.getDoubleValue("balance");
                    String money = UiUtils.moneyFormat.format(balance);
                    String gold = String.valueOf(result.getLongValue("gold"));
                    amountText.setText(isBalance() ? money : gold);
                    otherText.setText(isBalance() ? "金币：" + gold : "余额：" + money + "元");
                } else if (!TextUtils.isEmpty(result.getString("failDesc"))) {
                    showToast(result.getString("failDesc"));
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_balance_withdraw) {
            // Passes the loaded balance as the "money" extra; a zero or negative balance stops
            // here with a toast.
            if (balance > 0) {
                startActivity(new Intent(mContext, WithdrawActivity.class).putExtra("money", balance));
            } else {
                showToast("余额不足！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
