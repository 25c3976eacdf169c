package com.belvoro.sound.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.util.StatusBarUtil;
import com.belvoro.sound.util.UiUtils;

/**
 * Base of the app's screens. onCreate sets the content view: a title bar with a back button, the
 * subclass layout (getLayoutId) and over it the no-network view, hidden until a subclass shows it;
 * tapping that view retries through onRefresh and reloadData. The title comes from getTitleText,
 * else getPageTitle; null hides the title bar.
 */
public abstract class BaseActivity extends SuperBaseActivity {
    protected Context context;
    protected Context mContext;
    protected View noNetView;
    private View titleBar;
    private TextView titleView;

    public abstract int getLayoutId();

    public String getTitleText() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        content.addView(getLayoutInflater().inflate(getLayoutId(), content, false), 0);
        initBase();
    }

    /** Finds the title bar and no-network view, wires them and shows the title. */
    public void initBase() {
        titleBar = findViewById(R.id.base_title_bar);
        titleView = findViewById(R.id.base_title);
        noNetView = findViewById(R.id.base_no_net);
        findViewById(R.id.base_back).setOnClickListener(v -> handleBack());
        noNetView.setOnClickListener(v -> onRefresh());
        String title = getTitleText();
        setTitleText(title != null ? title : getPageTitle());
    }

    /** Colours the status bar like the title bar. */
    public void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.baseui_title_bg));
    }

    public void setTitleText(String title) {
        titleBar.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    /** The title bar's back button. */
    public void handleBack() {
        finish();
    }

    /** Retry from the no-network view. */
    protected void onRefresh() {
        reloadData();
    }

    /** Shows the loading dialog; subclasses then reload and close it from their callbacks. */
    protected void reloadData() {
        UiUtils.showLoading(this);
    }
}
