/*
 * Runs a staged, mode-specific network "analysis" screen built from three WifiAnalysisView rows.
 * An integer mode, passed through the launch intent, picks every header, row label and progress
 * text. On creation the rows run one after another, each finish listener starting the next, and
 * the last one sets a final headline. Pressing the speed button resets the rows and runs a second
 * chain while speedUpdater raises a percentage in the header. When the third row ends, a reward ad
 * is requested and, two seconds later, the progress layout is swapped for the finish layout
 * holding a banner ad.
 */
package com.belvoro.sound.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.ad.MultiAdManager;
import com.belvoro.sound.util.DecimalUtil;
import com.belvoro.sound.widget.SpeedProgressBar;
import com.belvoro.sound.widget.WifiAnalysisView;

public class SignalSpeedActivity extends BaseActivity {

    private ViewGroup adContainer;
    private TextView netTip1;
    private TextView netTip2;
    private WifiAnalysisView firstAnalysisView;
    private WifiAnalysisView secondAnalysisView;
    private WifiAnalysisView thirdAnalysisView;
    private TextView titleTopView;
    private TextView checkTitle1View;
    private TextView checkTitle2View;
    private TextView checkTitle3View;
    /**
     * speedLayout holds the rows while they work; finishLayout replaces it once the speed-up chain
     * completes.
     */
    private View speedLayout, finishLayout;
    /**
     * Kept as a decimal string for DecimalUtil.add; it starts at the same 1.2 that startSpeedUp
     * prints first, so the first tick continues from that figure.
     */
    private String speedValue = "1.2";
    /**
     * speedUpdater is posted and removed through this one handler, so removeCallbacks here can
     * cancel the pending tick.
     */
    private Handler handler = new Handler();
    // Raises the shown percentage every 100 ms until the finish layout is shown or the screen is destroyed
    private Runnable speedUpdater = new Runnable() {

        @Override
        public void run() {
            speedValue = DecimalUtil.add(speedValue, "1.2");
            titleTopView.setText(getProgressText() + speedValue + "%");
            // Reposts itself, so ticking continues until removeCallbacks cancels it.
            handler.postDelayed(speedUpdater, 100);
        }
    };
    /**
     * Assigned only in getTitleText from the "type" extra. Until that runs it keeps the default 0,
     * which every mode switch here sends to the last branch, the same as any value above 3.
     */
    private int mode;

    /**
     * Final headline for the plain analysis chain; the speed-up chain ends on the finish layout
     * instead.
     */
    private void showFinishTitle() {
        if (mode == 1) {
            titleTopView.setText("预计信号可增强60%");
        } else if (mode == 2) {
            titleTopView.setText("急需开启WiFi实时保护");
        } else if (mode == 3) {
            titleTopView.setText("发现34个网络安全隐患");
        } else {
            titleTopView.setText("发现异常蹭网设备");
        }
    }

    private String getProgressText() {
        if (mode == 1) {
            return "正在增强加固中";
        } else if (mode == 2) {
            return "WiFi加固优化中";
        } else if (mode == 3) {
            return "安全优化中";
        } else return "防蹭保护中";
    }

    /**
     * The header shows 1.2% at once and ticking begins. All three rows are reset before row one
     * starts, and rows two and three follow through finish listeners.
     */
    private void startSpeedUp() {
        titleTopView.setText(getProgressText() + 1.2 + "%");
        handler.postDelayed(speedUpdater, 100);
        firstAnalysisView.reset();
        secondAnalysisView.reset();
        thirdAnalysisView.reset();
        firstAnalysisView.startSpeedUp();
        // Registered after the start call, so row one's finish now leads into the speed-up chain
        // instead of the startSecondAnalysis listener set in onCreate.
        firstAnalysisView.setOnFinishListener(() -> startSecondSpeedUp());
    }

    private void startSecondSpeedUp() {
        secondAnalysisView.startAnalysis(true, true);
        secondAnalysisView.setOnFinishListener(() -> startThirdSpeedUp());
    }

    private void completeAnalysis() {
        showFinishTitle();
    }

    private void startThirdAnalysis() {
        thirdAnalysisView.startAnalysis(false, false);
        thirdAnalysisView.setOnFinishListener(() -> completeAnalysis());
    }

    private void showFinishLayout() {
        // One manager instance requests the reward ad now and places the banner in the delayed
        // runnable, which is why it is final.
        final MultiAdManager adManager = new MultiAdManager(this);
        adManager.showRewardAd("开宝箱", false);
        // Posted on the row view rather than through handler; onDestroy removes only speedUpdater.
        thirdAnalysisView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the ticking before the progress layout is hidden, leaving the last
                // percentage in the header.
                handler.removeCallbacks(speedUpdater);
                speedLayout.setVisibility(View.GONE);
                finishLayout.setVisibility(View.VISIBLE);
                adManager.showAd(adContainer);
            }
        }, 2000);
    }

    private void startThirdSpeedUp() {
        thirdAnalysisView.startAnalysis(false, true);
        thirdAnalysisView.setOnFinishListener(() -> showFinishLayout());
    }

    private void startSecondAnalysis() {
        secondAnalysisView.startAnalysis(true, false);
        secondAnalysisView.setOnFinishListener(() -> startThirdAnalysis());
    }

    private void showCheckTitles() {
        if (mode == 1) {
            titleTopView.setText("信号深度分析中...");
            checkTitle1View.setText("数据信号检测");
            checkTitle2View.setText("弱信号弥补");
            checkTitle3View.setText("网络应用管理");
        } else if (mode == 2) {
            titleTopView.setText("异常网络检测中...");
            checkTitle1View.setText("隐私信息保护");
            checkTitle2View.setText("链路节点加固");
            checkTitle3View.setText("实时保护监测");
        } else if (mode == 3) {
            titleTopView.setText("WiFi安全分析中...");
            checkTitle1View.setText("密码安全保护");
            checkTitle2View.setText("防破解拦截");
            checkTitle3View.setText("网络数据传输检测");
        } else {
            titleTopView.setText("蹭网检测中...");
            checkTitle1View.setText("连接设备检测");
            checkTitle2View.setText("设备安全加密");
            checkTitle3View.setText("网络分享状态检测");
        }
    }

    /**
     * Mode is stored under the "type" key that getTitleText reads. Values 1 to 3 each pick their
     * own texts, and any other value picks the fallback texts.
     */
    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, SignalSpeedActivity.class);
        intent.putExtra("type", mode);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        // A missing extra falls back to 1. This is the only place mode is set, so it must run
        // before showCheckTitles in onCreate for the labels to match the title.
        mode = getIntent().getIntExtra("type", 1);
        if (mode == 1) {
            return "信号增强";
        } else if (mode == 2) {
            return "WIFI保镖";
        } else if (mode == 3) {
            return "WIFI安全";
        } else return "防蹭网";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signal_speed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speedLayout = findViewById(R.id.speed_layout);
        finishLayout = findViewById(R.id.speed_finish_layout);
        adContainer = findViewById(R.id.adContainer);

        netTip1 = findViewById(R.id.net_tip_1);
        netTip2 = findViewById(R.id.net_tip_2);
        firstAnalysisView = findViewById(R.id.analysis_view1);
        secondAnalysisView = findViewById(R.id.analysis_view2);
        thirdAnalysisView = findViewById(R.id.analysis_view3);
        titleTopView = findViewById(R.id.title_top_tv);
        checkTitle1View = findViewById(R.id.check_title1_tv);
        checkTitle2View = findViewById(R.id.check_title2_tv);
        checkTitle3View = findViewById(R.id.check_title3_tv);

        showCheckTitles();

        String tip1 = "网络速度已提升36%";
        SpannableString tip1Span = new SpannableString(tip1);
        // The string has 10 characters, so the span from index 7 to the end highlights its last
        // three, "36%".
        tip1Span.setSpan(new TextAppearanceSpan(this, R.style.tip1_style), 7, tip1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        netTip1.setText(tip1Span);
        String tip2 = "已完成2项网络加速";
        SpannableString tip2Span = new SpannableString(tip2);
        // Indices 3 to 5, end exclusive, cover the "2" and the character after it.
        tip2Span.setSpan(new TextAppearanceSpan(this, R.style.tip2_style), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        netTip2.setText(tip2Span);

        // The plain analysis chain starts one second after creation; its finish listener is
        // registered just below, before the delay elapses.
        firstAnalysisView.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstAnalysisView.startAnalysis(false, false);
            }
        }, 1000);

        firstAnalysisView.setOnFinishListener(() -> startSecondAnalysis());

        ((SpeedProgressBar) findViewById(R.id.speedBtn)).setOnClickSpeedListener(new SpeedProgressBar.OnClickSpeedListener() {

            @Override
            public void onClickSpeed() {
                // Each press restarts the speed-up chain from reset rows.
                startSpeedUp();
            }
        });
        MultiAdManager adManager = new MultiAdManager(this);
        // A separate manager instance from the one created in showFinishLayout.
        adManager.showStartAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending tick so speedUpdater stops updating the header after the activity is
        // destroyed.
        handler.removeCallbacks(speedUpdater);
    }
}
