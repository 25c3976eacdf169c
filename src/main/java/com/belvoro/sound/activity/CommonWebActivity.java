/*
 * Sets up a WebView with JavaScript and DOM storage, then loads the "url" extra if there is one.
 * The WebViewClient answers HTTP authentication and the WebChromeClient can replace the title.
 * Back presses go through the page history before closing, and the WebView is destroyed before the
 * activity.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvoro.sound.R;

/**
 * Shows the page of the "url" extra. The title bar shows the "title" extra, or the page's own
 * title when none is given. A page that asks for HTTP authentication gets the "username" and
 * "password" extras.
 */
public class CommonWebActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web);
        final String username = getIntent().getStringExtra("username");
        final String password = getIntent().getStringExtra("password");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are given only when the username is non-empty; the password is
                // passed as given, even if null. Otherwise the default handling applies.
                if (!TextUtils.isEmpty(username)) {
                    handler.proceed(username, password);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // getPageTitle reads the "title" extra again, so the page's own title is used only
                // when no title extra was passed.
                if (TextUtils.isEmpty(getPageTitle()) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // An empty or missing url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press goes one page back in the WebView history; the activity closes only at
        // the start of that history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
