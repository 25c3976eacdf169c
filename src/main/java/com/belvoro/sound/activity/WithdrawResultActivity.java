/*
 * Shows the withdraw success screen: when created it fetches the user's current balance from the
 * server and writes it into the balance line, and its button only closes the screen.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.bean.MyCenterBean;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 提现成功界面
 */
public class WithdrawResultActivity extends BaseActivity {
    private static final String TAG = WithdrawResultActivity.class.getSimpleName();

    @BindView(R.id.tv_withdraw_confirm)
    TextView mTvWithdrawConfirm;

    @BindView(R.id.tv_withdrawResult_balance)
    TextView mTvWithdrawResultBalance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_result;
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.withdraw_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // WithdrawActivity starts this screen without extras, so the new balance has to be fetched
        // here.
        loadUserBalance();
    }

    /**
     * Posts getUserById; on success with a non-null result it formats m_balance with moneyFormat
     * into the withdraw_result_page_balance template. An empty body shows a toast, and any failure
     * leaves the label with its layout text.
     */
    private void loadUserBalance() {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getUserById");
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.addCommonParams(params);
        // The JSON is serialized before "data" and "sign" are added, so the sign covers exactly
        // the string sent as "data".
        String json = JSON.toJSONString(params);
        params.put("data", json);
        params.put("sign", RsaEncryptor.encrypt(json));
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
                            showToast(getResources().getString(R.string.hint_no_net));
                            return;
                        }
                        LogUtils.debug(TAG, "onResponse: " + response);
                        MyCenterBean myCenterBean = JSON.parseObject(response, MyCenterBean.class);
                        if (myCenterBean.isSuccess()) {
                            MyCenterBean.ResultBean resultBean = myCenterBean.getResult();
                            if (resultBean != null) {
                                mTvWithdrawResultBalance.setText(String.format(mContext.getResources().getString(R.string.withdraw_result_page_balance), UiUtils.moneyFormat.format(resultBean.getM_balance())));
                            }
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
     * Only closes this screen; no other action is taken.
     */
    @OnClick(R.id.tv_withdraw_confirm)
    public void onViewClicked() {
        finish();
    }
}
