/*
 * Callback that receives the GoodsInfo of a clicked goods item.
 */
package com.belvoro.sound.adapter;

import com.belvoro.sound.dto.GoodsInfo;

public interface OnGoodsClickListener {

    void onGoodsClick(GoodsInfo goodsInfo);

}
