package com.belvoro.sound;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.util.PrefsStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.StubServer;

/**
 * What the job tests share: the stand-in server (started before ApiConfig loads), a wait that lets
 * OkHttp's answers reach the main looper, and direct calls to the server to set up or check its
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static {
        try {
            StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int users;

    /** Every form the app posted, as the test's interceptor keeps them (see form). */
    protected final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

    /**
     * ButterKnife's click guard is static and is turned back on by a posted task that a finished
     * test may never run, so each test starts with it on.
     */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets posted work and the answers now in flight run (about half a second). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper's due tasks one by one; fails when they keep coming (an endless chain). */
    protected static void assertLooperSettles() {
        for (int i = 0; i < 200; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) return;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        throw new AssertionError("the main looper still has tasks after 200");
    }

    /** Fetches the ad config from the server, as the splash screen does, and waits for it. */
    protected static void fetchAdConfig() {
        boolean[] done = {false};
        AdConfig.fetchConfig(RuntimeEnvironment.getApplication(), (res, msg) -> done[0] = res);
        waitFor(() -> done[0]);
    }

    /** The request's form fields, with "m" from its URL. */
    protected static Map<String, String> form(Request request) {
        Map<String, String> form = new HashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) form.put(body.name(i), body.value(i));
        }
        form.put("m", request.url().queryParameter("m"));
        return form;
    }

    /** The forms in sent with this m. */
    protected List<Map<String, String>> sent(String m) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> form : sent) if (m.equals(form.get("m"))) out.add(form);
        return out;
    }

    /** Calls the server as the app does (form post, m in the query and the body). */
    protected static JSONObject call(String m, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("m", m);
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder()
                .url(System.getProperty("belvoro.server") + "/video?&m=" + m).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** A new user signed up through loginByWeChat and stored as the app's logged-in user. */
    protected static String login() throws Exception {
        String openId = "test_open_" + (++users) + "_" + System.nanoTime();
        String userId = call("loginByWeChat", "wxopenid", openId, "name", "tester", "sex", "1")
                .getJSONObject("result").getString("userId");
        PrefsStore.putValue("userId", userId);
        return userId;
    }

    /** Makes WeChat look installed, so the sign-in and share stand-ins accept it. */
    protected static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
