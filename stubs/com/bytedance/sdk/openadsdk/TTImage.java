// Plain stand-in for the Pangle (Toutiao) ad SDK's image of an ad.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {
    private final String url;
    private final int width;
    private final int height;

    TTImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() { return url; }
    public boolean isValid() { return !TextUtils.isEmpty(url) && width > 0 && height > 0; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
