// Plain stand-in for the Pangle (Toutiao) ad SDK's constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int TITLE_BAR_THEME_DARK = 1;
    int VERTICAL = 1;
}
