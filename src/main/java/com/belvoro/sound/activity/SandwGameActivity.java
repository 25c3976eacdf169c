/*
 * Hosts a WebView that opens the game center page built by AuthUrlBuilder.buildAuthUrl and keeps
 * navigation inside it. onCreate first rewrites the user agent and configures the settings. It
 * then installs a WebViewClient that sends payment scheme URLs to an external app, reloads https
 * URLs with a Referer header and leaves the rest to default handling. handleBack and onBackPressed
 * both step back through the WebView history before the activity's own back handling runs.
 */
package com.belvoro.sound.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvoro.sound.R;
import com.belvoro.sound.ad.AuthUrlBuilder;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;

import java.util.HashMap;

/**
 * 进入游家中心
 */
public class SandwGameActivity extends BaseActivity {
    private static final String LOG_TAG = SandwGameActivity.class.getSimpleName();

    private WebView webView;

    @Override
    public String getTitleText() {
        return "游戏中心";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sandw_game_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web);

        // Rebuilds the user agent with every space-separated token containing the matched
        // substring blanked out. The other tokens keep their order, and each one is followed by a
        // single space. A matched middle token turns "A M B" into "A  B ", with a double space and
        // a trailing space.
        String userAgent = webView.getSettings().getUserAgentString();
        if(!TextUtils.isEmpty(userAgent)){
            LogUtils.d(LOG_TAG,"userAgent:"+webView.getSettings().getUserAgentString());
            String[] splitStr = userAgent.split(" ");
            if(splitStr.length>0){
                for (int i = 0; i < splitStr.length; i++) {
                    LogUtils.d(LOG_TAG,i+"--"+splitStr[i]);
                    if(splitStr[i].contains("QQBrowser")){
                        splitStr[i] = "";
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < splitStr.length; i++) {
                sb.append(splitStr[i]).append(" ");
            }
            LogUtils.d(LOG_TAG,"newUserAgent:"+sb.toString());
            webView.getSettings().setUserAgentString(sb.toString());
        }


        // The settings allow scripts, DOM storage, pop-up windows and file access. The database
        // and app cache go in an x5 folder under the app's private files directory, and saving
        // passwords and form data is turned off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        String dir = getFilesDir().getAbsolutePath() + "/x5";
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                LogUtils.d(LOG_TAG,"onPageFinished:"+url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(LOG_TAG,"shouldOverrideUrlLoading::url=" + url + "cjj");
                // Payment links are never loaded in the WebView: true is returned whether the app
                // opens, is missing or an exception occurs. The last two cases show the install
                // prompt.
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipay")) {// 微信支付宝支付
                    try {
                        boolean installed = false;
                        if (url.startsWith("weixin://wap/pay?")) {
                            // 判断是否安装微信，微信的packageName是com.tencent.mm
                            installed = UiUtils.getInstalledPackageInfo(SandwGameActivity.this, "com.tencent.mm") != null;
                        } else {
                            // 判断是否安装支付宝
                            installed =
                                    UiUtils.getInstalledPackageInfo(SandwGameActivity.this, "com.alipay.android.app") != null || UiUtils.getInstalledPackageInfo(SandwGameActivity.this, "com.eg.android.AlipayGphone") != null;
                        }
                        // The ACTION_VIEW intent lets the installed app handle the payment scheme
                        // URL.
                        if (installed) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            showToast("客官，请先安装支付App哦~");
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("客官，请先安装支付App哦~");
                        return true;
                    }
                } else {
                    // Only https URLs are loaded again with the Referer header, in place of the
                    // WebView's own load. Other URLs go straight to default handling.
                    if (url.startsWith("https")) {
                        HashMap<String, String> header = new HashMap<>();
                        // The same fixed Referer is sent for every https page opened from here.
                        header.put("Referer", "http://www.shandw.com");
                        webView.loadUrl(url, header);
                        return true;
                    }
                }
                // Reached only for URLs that are neither payment links nor https, which the
                // WebView then loads itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        LogUtils.d(LOG_TAG,"url:"+ AuthUrlBuilder.buildAuthUrl("13444"));
        // The auth URL is built twice, once for the log and once to load. Both calls pass the same
        // id argument.
        webView.loadUrl(AuthUrlBuilder.buildAuthUrl("13444"));
    }

    @Override
    public void handleBack() {
        // 网页可回退时先在网页内回退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.handleBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as handleBack to the system back key.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


}
