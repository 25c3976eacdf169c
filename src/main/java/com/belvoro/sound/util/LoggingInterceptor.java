package com.belvoro.sound.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs every request (method, url, body) and its response (code, time, body) through LogUtils
 * while debug is on. Request and response go on unchanged.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!LogUtils.isDebug()) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();
        String sent = "";
        // Form and text bodies only: files in a multipart body are not read a second time.
        if (body != null && !body.isOneShot() && body.contentLength() >= 0 && body.contentLength() <= MAX_LOGGED_BODY
                && (body.contentType() == null || !"multipart".equals(body.contentType().type()))) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            sent = buffer.readUtf8();
        }
        LogUtils.d(TAG, "--> " + request.method() + " " + request.url() + " " + sent);
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000;
        LogUtils.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + " ms) "
                + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
