// Plain stand-in for the GDT (Tencent) ad SDK's express ad loader. A load with an empty position id
// fails through onNoAD; any other fills with the number of ads asked for, on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
        void onNoAD(AdError error);
    }

    public void setVideoOption(VideoOption option) {
        // the stand-in plays no video
    }

    public void loadAD(int count) {
        AdError error = GDTAdSdk.noAd(posId);
        if (error != null) {
            GDTAdSdk.post(() -> listener.onNoAD(error));
            return;
        }
        List<NativeExpressADView> views = new ArrayList<>();
        for (int i = 0; i < count; i++) views.add(new NativeExpressADView(context, listener, posId, i));
        GDTAdSdk.post(() -> listener.onADLoaded(views));
    }
}
