// Plain stand-in for the Pangle (Toutiao) ad SDK's feed ad (see TTNativeAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String slot, int index) {
        super(context, slot, index);
    }
}
