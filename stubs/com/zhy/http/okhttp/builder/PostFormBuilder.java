// Stand-in for zhy okhttputils' PostFormBuilder: a form-encoded POST of the params (a null value
// can't travel in a form and is left out).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        return new RequestCall(new Request.Builder().url(url).tag(tag).post(form.build()).build());
    }
}
