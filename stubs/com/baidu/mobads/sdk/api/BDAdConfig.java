// Plain stand-in for the Baidu ad SDK's configuration and init; no ad service behind it. init()
// succeeds, reported on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAdConfig {
    private final BDAdInitListener listener;

    private BDAdConfig(BDAdInitListener listener) {
        this.listener = listener;
    }

    public interface BDAdInitListener {
        void success();
        void fail();
    }

    public void init() {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::success);
    }

    public static class Builder {
        private BDAdInitListener listener;

        public Builder setAppsid(String appsid) { return this; }
        public Builder setBDAdInitListener(BDAdInitListener listener) { this.listener = listener; return this; }
        public Builder setWXAppid(String wxAppId) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public BDAdConfig build(Context context) { return new BDAdConfig(listener); }
    }
}
