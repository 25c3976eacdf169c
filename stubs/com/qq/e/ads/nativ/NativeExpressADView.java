// Plain stand-in for the GDT (Tencent) ad SDK's express ad view: a frame showing the ad's title.
// render() reports the render and then the exposure, on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, String posId, int index) {
        super(context);
        this.listener = listener;
        TextView title = new TextView(context);
        title.setText("GDT ad " + posId + " #" + (index + 1));
        addView(title);
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        GDTAdSdk.post(() -> listener.onRenderSuccess(this), () -> listener.onADExposure(this));
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getECPM() { return GDTAdSdk.ECPM; }

            @Override
            public String getECPMLevel() { return String.valueOf(GDTAdSdk.ECPM); }
        };
    }
}
