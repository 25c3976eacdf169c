// Plain stand-in for the GDT (Tencent) ad SDK's self-rendered ad loader. A load with an empty
// position id fails through onNoAD; any other fills with the number of ads asked for, on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdError error = GDTAdSdk.noAd(posId);
        if (error != null) {
            GDTAdSdk.post(() -> listener.onNoAD(error));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData(posId, i));
        GDTAdSdk.post(() -> listener.onADLoaded(ads));
    }
}
