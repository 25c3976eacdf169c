// Stand-in for the shortened name of Glide (com.bumptech.glide.l) that the files call: each call
// hands on to the real Glide 3.7.0 (J/L = with, C/B = load, D0 = asBitmap, H = placeholder,
// u = dontAnimate, x = error, G0 = toBytes, A = into(width, height), B/C on a request = into).
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.v.j.j;

public final class l {
    public static Manager J(Context context) {
        return new Manager(Glide.with(context));
    }

    public static Manager L(Activity activity) {
        return new Manager(Glide.with(activity));
    }

    public static final class Manager {
        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        public Request C(String url) {
            return new Request(manager.load(url));
        }

        public Request B(Object model) {
            return new Request(manager.load(model));
        }
    }

    public static final class Request {
        private final DrawableTypeRequest<?> request;

        Request(DrawableTypeRequest<?> request) {
            this.request = request;
        }

        public void B(ImageView view) {
            request.into(view);
        }

        public BitmapRequest D0() {
            return new BitmapRequest(request.asBitmap());
        }
    }

    public static final class BitmapRequest {
        private final BitmapTypeRequest<?> request;

        BitmapRequest(BitmapTypeRequest<?> request) {
            this.request = request;
        }

        public BitmapRequest H(int placeholderId) {
            request.placeholder(placeholderId);
            return this;
        }

        public BitmapRequest u() {
            request.dontAnimate();
            return this;
        }

        public BitmapRequest x(int errorId) {
            request.error(errorId);
            return this;
        }

        public void B(ImageView view) {
            request.into(view);
        }

        public FutureTarget<Bitmap> A(int width, int height) {
            return request.into(width, height);
        }

        public BytesRequest G0() {
            return new BytesRequest(request.toBytes());
        }
    }

    public static final class BytesRequest {
        private final BitmapRequestBuilder<?, byte[]> request;

        BytesRequest(BitmapRequestBuilder<?, byte[]> request) {
            this.request = request;
        }

        public void C(j<byte[]> target) {
            request.into(target);
        }
    }
}
