// A test's own feed ad: the stand-in's ad with the image mode and the number of images a test gives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ModeFeedAd extends TTFeedAd {
    private final int mode;
    private final List<TTImage> images = new ArrayList<>();

    public ModeFeedAd(Context context, int mode, int imageCount) {
        super(context, "test", 0);
        this.mode = mode;
        for (int i = 0; i < imageCount; i++) images.add(new TTImage(TTAdSdk.url("test", i, "image.jpg"), 1280, 720));
    }

    @Override
    public int getImageMode() { return mode; }

    @Override
    public List<TTImage> getImageList() { return images; }
}
