// Plain stand-in for the GDT (Tencent) ad SDK's express ad size; the stand-in's views take the size
// their container gives them.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
