// Stand-in for the shortened name of Glide 3's SimpleTarget (com.bumptech.glide.v.j.j):
// a = onResourceReady, h = onLoadFailed; loads run through the real Glide 3.7.0.
package com.bumptech.glide.v.j;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.v.i.c_2;

public abstract class j<Z> extends SimpleTarget<Z> {
    public abstract void a(Z resource, c_2<? super Z> animation);

    public void h(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        a(resource, animation == null ? null : animation::animate);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        h(e, errorDrawable);
    }
}
