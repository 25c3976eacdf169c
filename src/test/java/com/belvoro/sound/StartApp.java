package com.belvoro.sound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The start: launches the app in Robolectric from its launcher, against the stand-in server, and
 * prints every screen it reaches (visible views' ids and texts) with a PNG of it in target/screens.
 * Run: mvn -q test -Dtest=StartApp [-Dtaps=id1,id2,back,...] (view ids to tap in order; "back" is the
 * back key, "allow"/"deny" answer the system's permission dialog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        try {
            StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int screen;
    private boolean permissionsAsked;

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        show();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            System.out.println("\n>>> tap " + tap);
            if (tap.equals("allow") || tap.equals("deny")) {
                answerPermissions(tap.equals("allow"));
            } else if (tap.equals("back")) {
                View root = topRoot();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                View v = find(tap);
                if (v == null) {
                    System.out.println("no visible view with id " + tap);
                } else {
                    v.performClick();
                }
            }
            show();
        }
    }

    /** Lets the timers run, opens the activities that were started and drops the finished ones. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null
                        || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        permissionsAsked = true;
                    } else {
                        System.out.println("(outside intent: " + next + ")");
                    }
                    continue;
                }
                open(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            if (!changed && round > 2) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void show() throws Exception {
        settle();
        screen++;
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        System.out.println("\n=== screen " + screen + ": " + (top == null ? "(no activity)" : top.getClass().getSimpleName()));
        for (View window : roots()) {
            System.out.println("--- window" + (isActivityWindow(window) ? "" : " (dialog)"));
            print(window, 1);
        }
        if (permissionsAsked) {
            Activity asking = stack.get(stack.size() - 1).get();
            System.out.println("--- system dialog: permission request "
                    + java.util.Arrays.toString(shadowOf(asking).getLastRequestedPermission().requestedPermissions)
                    + " (tap allow or deny)");
        }
        List<View> roots = roots();
        View root = roots.isEmpty() ? null : roots.get(0);
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View window : roots) {
                int save = canvas.save();
                if (window != root) {
                    canvas.drawARGB(0x80, 0, 0, 0);
                    canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                }
                window.draw(canvas);
                canvas.restoreToCount(save);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, "screen" + screen + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png.getPath() + ")");
        }
    }

    /** The system's permission dialog, answered by the taps "allow" or "deny". */
    private void answerPermissions(boolean allow) {
        if (!permissionsAsked) {
            System.out.println("no permission request is open");
            return;
        }
        permissionsAsked = false;
        Activity top = stack.get(stack.size() - 1).get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = name(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (id != null || !text.isEmpty()) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(v.getClass().getSimpleName());
            if (id != null) line.append(" #").append(id);
            if (!text.isEmpty()) line.append(" \"").append(text).append('"');
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private View find(String id) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), id);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (id.equals(name(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View topRoot() {
        List<View> roots = roots();
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    /** The visible windows, bottom first: the activities' windows, then dialogs and popups. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            List<View> ordered = new ArrayList<>();
            Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            for (View v : all) if (top != null && v == top.getWindow().getDecorView()) ordered.add(v);
            for (View v : all) if (!isActivityWindow(v)) ordered.add(v);
            ordered.removeIf(v -> v.getVisibility() != View.VISIBLE);
            return ordered;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) return true;
        }
        return false;
    }
}
