// Plain stand-in for the Kuaishou ad SDK's image of an ad.
package com.kwad.sdk.api;

import android.text.TextUtils;

public class KsImage {
    private final String url;

    KsImage(String url) {
        this.url = url;
    }

    public String getImageUrl() { return url; }
    public boolean isValid() { return !TextUtils.isEmpty(url); }
}
