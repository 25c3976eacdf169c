/*
 * Lets one list hold either a goods item or a TTFeedAd. type records which one it is, and the
 * matching field, goods or tts, carries the payload.
 */
package com.belvoro.sound.dto;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

public class GoodsWrappedInfo implements Serializable {
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_AD_TT = 1;

    /**
     * type defaults to 0, which is TYPE_GOODS. It is never checked against which payload field is
     * actually set.
     */
    private int type;
    private TTFeedAd tts;
    private GoodsInfo goods;

    public TTFeedAd getTts() {
        return tts;
    }

    public void setTts(TTFeedAd tts) {
        this.tts = tts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GoodsInfo getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfo goods) {
        this.goods = goods;
    }
}
