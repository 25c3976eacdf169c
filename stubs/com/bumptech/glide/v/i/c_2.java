// Stand-in for the shortened name of Glide 3's GlideAnimation (com.bumptech.glide.v.i.c_2).
package com.bumptech.glide.v.i;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c_2<R> extends GlideAnimation<R> {
}
