/*
 * Drives the app under Robolectric as a scripted walk-through. It opens the launcher intent, then
 * runs each step named in the taps system property in order, and calls show after the launch and
 * after every step. show settles the main looper, opens activities that were started, tears down
 * finished ones, prints every visible window's view tree and any open permission request, and
 * writes a PNG. The stack field models the back stack: open pushes or reuses entries and settle
 * pops finished ones. roots, find and topRoot read the windows registered with
 * WindowManagerGlobal, so dialogs above the activity are included.
 */
package com.belvoro.sound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;

/**
 * The start: launches the app in Robolectric from its launcher, against the stand-in server, and
 * prints every screen it reaches (visible views' ids and texts) and the toasts that appear, with a PNG
 * of each screen in target/screens (the build folder's screens with -Dbuild.dir).
 * Run: mvn -q test -Dtest=StartApp [-Dtaps=id1,id2,back,...] (view ids to tap in order, id#N for the
 * N-th visible view with that id; "back" is the back key, "home" sends the app to the background and
 * back, "allow"/"deny" answer the system's permission dialog, install:PACKAGE installs that app on the
 * device, id=TEXT types TEXT into that field, scroll:id swipes that list or scroll view to its end,
 * link:id#N taps the N-th link in that text).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        // Runs once when the class loads, before the runner creates the test instance. A failure
        // is wrapped so that class initialization fails and no test runs.
        try {
            StubServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Controllers of the open activities, bottom first. Everywhere in this class the last entry is
     * taken as the top activity. Only open adds entries; settle and open's singleTask path remove
     * them.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Counts calls to show and is used in the printed heading and in the PNG name, so the launch
     * screen is screen1.png.
     */
    private int screen;
    /**
     * Set by settle when it sees a REQUEST_PERMISSIONS intent and cleared by answerPermissions.
     * While it is true, show prints the pending request.
     */
    private boolean permissionsAsked;
    /**
     * Index in Robolectric's shown-toast list of the next toast that has not been printed yet.
     */
    private int systemToasts;
    /**
     * Last text seen in the app's t_toast view, or null while none is visible. A line is printed
     * only when the current text differs from it.
     */
    private String appToast;

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // open loads the activity class by its component name, so this launch intent must be
        // explicit.
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        show();
        String taps = System.getProperty("taps", "");
        // A missing or empty property splits into one empty string, which is skipped, so only the
        // launch screen is shown. For example, "login, back" yields "login" and "back" after
        // trimming.
        for (String tap : taps.split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            System.out.println("\n>>> tap " + tap);
            if (tap.equals("allow") || tap.equals("deny")) {
                answerPermissions(tap.equals("allow"));
            } else if (tap.equals("back")) {
                // Sent to the topmost window, which is a dialog when one shows, as a full press:
                // down, then up.
                View root = topRoot();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (tap.equals("home")) {
                goHomeAndBack();
            } else if (tap.startsWith("install:")) {
                // A PackageInfo with only its name set is enough for the package manager to report
                // that package as installed.
                PackageInfo info = new PackageInfo();
                info.packageName = tap.substring("install:".length());
                shadowOf(pm).installPackage(info);
            } else {
                // Worked cases: "scroll:list" gives "list"; "link:t_rule#1" gives "t_rule#1",
                // which is split below; "et_phone=123" gives "et_phone"; and "btn#2" stays whole,
                // so find splits off the index.
                String target = tap.startsWith("scroll:") || tap.startsWith("link:") ? tap.substring(tap.indexOf(':') + 1)
                        : tap.contains("=") ? tap.substring(0, tap.indexOf('=')) : tap;
                // Without "#N" the first link by position is tapped.
                int link = 0;
                if (tap.startsWith("link:") && target.contains("#")) {
                    link = Integer.parseInt(target.substring(target.indexOf('#') + 1));
                    target = target.substring(0, target.indexOf('#'));
                }
                // Typing and link taps look only for TextViews, so the casts below hold. Other
                // taps accept any view type.
                View v = tap.startsWith("link:") || tap.contains("=") ? find(target, TextView.class) : find(target, View.class);
                if (v == null) {
                    System.out.println("no visible view with id " + target);
                } else if (tap.startsWith("scroll:")) {
                    scrollToEnd(v);
                } else if (tap.startsWith("link:")) {
                    Spanned text = (Spanned) ((TextView) v).getText();
                    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
                    // Links are ordered by start offset, so link#N counts from left to right in
                    // the text. For example, with links starting at offsets 12 and 3, link#0 is
                    // the one at 3.
                    Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
                    if (link < links.length) links[link].onClick(v);
                    else System.out.println("no link " + link + " in " + target);
                } else if (tap.contains("=")) {
                    // Focus comes first so focus listeners run as they would for a user typing;
                    // setText then fires any text watchers.
                    v.requestFocus();
                    ((TextView) v).setText(tap.substring(tap.indexOf('=') + 1));
                } else {
                    tap(v);
                }
            }
            // Every step produces a new screen, even one whose id matched no view.
            show();
        }
    }

    /** Lets the timers run, opens the activities that were started and drops the finished ones. */
    private void settle() throws Exception {
        // Runs up to 20 rounds. Each round advances the looper clock by one second in ten 100 ms
        // steps, sleeps 100 ms of real time so other threads can post their results, then idles.
        // The method returns after the first quiet round once round > 2, so at least four rounds
        // always run.
        for (int round = 0; round < 20; round++) {
            // in steps, so that a toast that hides itself after a second is seen while it shows
            for (int step = 0; step < 10; step++) {
                printToasts();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            printToasts();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            printToasts();
            boolean changed = false;
            Intent next;
            // Drains every started intent. Intents without a component or aimed at another package
            // are not opened: a permission request is noted for the allow and deny taps, and any
            // other intent is only printed.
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
            // Walks from the top down, so removing an entry by index never shifts an entry that
            // has not been visited yet.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    // Only when the removed activity was the top does the activity below it
                    // restart and resume. A finishing activity lower in the stack is dropped
                    // without touching the top.
                    if (top && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            if (!changed && round > 2) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Precondition: the intent names a component, since its class is loaded by name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // If an instance of the same class is already on the stack and its manifest launch mode is
        // singleTask, everything above it is destroyed and it receives the intent through
        // newIntent. For example, with [Main, Login, Web] and a singleTask Main, Web and Login are
        // destroyed and Main restarts.
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        // Otherwise the old top is only paused and stopped, so back can return to it. setup runs
        // create through resume for the new activity.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void show() throws Exception {
        // Settling first makes the printout include delayed work, started activities and toasts.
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
        // The first root sets the picture size. Every other window is drawn over a
        // half-transparent black layer (alpha 0x80) and centred. For example, on a 1080x1920 root
        // an 800x600 dialog is moved by (140, 660).
        List<View> roots = roots();
        View root = roots.isEmpty() ? null : roots.get(0);
        // No picture is written when there is no window or the first one has not been laid out
        // yet.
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
            // With no build.dir set, the picture goes to target/screens/screenN.png.
            File dir = new File(System.getProperty("build.dir", "target"), "screens");
            dir.mkdirs();
            File png = new File(dir, "screen" + screen + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png.getPath() + ")");
        }
    }

    /** Prints each toast once as it appears: the system's and the app's own (SuperBaseActivity.showToast). */
    private void printToasts() throws Exception {
        // Robolectric keeps every shown toast in order. Advancing systemToasts prints each one
        // once across all calls.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; systemToasts < toasts.size(); systemToasts++) {
            // The toast's text is read from ShadowToast's private field "text" by reflection.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("(toast: " + text.get(Shadow.extract(toasts.get(systemToasts))) + ")");
        }
        // The app's own toast is the visible t_toast view. When it hides, appToast returns to
        // null, so the same text shown again prints again.
        View view = find("t_toast", TextView.class);
        String text = view == null ? null : ((TextView) view).getText().toString();
        if (text != null && !text.equals(appToast)) System.out.println("(toast: " + text + ")");
        appToast = text;
    }

    /** A touch: a view that isn't clickable passes it to its nearest clickable parent, or to its list's row click. */
    private static void tap(View v) {
        // Climbs while the parent is a View, which stops at the window's root. Each level is
        // checked for clickability first, then for being a row directly inside an AdapterView. For
        // example, a plain TextView in a list row's layout leads to performItemClick on the list
        // with that row's position and id.
        for (View target = v; target.getParent() instanceof View; target = (View) target.getParent()) {
            if (target.isClickable()) {
                target.performClick();
                return;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached when no level was clickable or a list row.
        v.performClick();
    }

    /**
     * Finger swipes up over the view until it can scroll no further, so its scroll listeners run as for a user. The
     * finger rests before it lifts, so nothing flings on, and the answers to a load-more come in the next settle.
     */
    private static void scrollToEnd(View v) {
        // Event times advance by one second per swipe, so the gestures never overlap in time.
        long time = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Coordinates are in the view's own frame, since the events go to the view directly. With
        // a height of 1000 the finger moves from 800 to 200 at the horizontal centre, in ten moves
        // of 60 px, 10 ms apart.
        float from = v.getHeight() * 0.8f;
        float to = v.getHeight() * 0.2f;
        for (int swipe = 0; swipe < 50; swipe++, time += 1000) {
            v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int move = 1; move <= 10; move++) {
                v.dispatchTouchEvent(MotionEvent.obtain(time, time + move * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * move / 10, 0));
            }
            // A last move at the same point 500 ms later leaves little velocity, so the lift does
            // not start a fling.
            v.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_MOVE, x, to, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, to, 0));
            // Stops once the view cannot scroll down any further, after at most 50 swipes.
            if (!v.canScrollVertically(1)) return;
        }
    }

    /** The home key, then the app's icon: the top activity is paused and stopped in the background, then comes back. */
    private void goHomeAndBack() {
        // Requires a non-empty stack.
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        // The process is reported as cached before the stop, so code that checks the running
        // processes during onStop sees the app in the background.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        top.pause().stop();
        // Five seconds of looper time pass while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Foreground importance is restored before the restart, so code run in onRestart and
        // onResume sees the app in front.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        top.restart().resume();
    }

    private static void setImportance(int importance) {
        // Replaces the ActivityManager shadow's process list with a single entry for this package
        // and process id.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The system's permission dialog, answered by the taps "allow" or "deny". */
    private void answerPermissions(boolean allow) {
        if (!permissionsAsked) {
            System.out.println("no permission request is open");
            return;
        }
        permissionsAsked = false;
        // The request is read from the top activity, and every requested permission gets the same
        // answer.
        Activity top = stack.get(stack.size() - 1).get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // On allow, the permissions are also granted to the application, so later permission
        // checks agree with the delivered result. On deny, nothing is granted.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result goes straight to the activity with the original request code.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void print(View v, int depth) {
        // Skipping INVISIBLE and GONE views also skips their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = name(v);
        // Newlines are flattened so each view stays on one line.
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        // A view with neither an id name nor text is not printed, but its children still are,
        // indented two spaces per level.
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
        // An id with no resource entry throws, and the view is then treated as unnamed.
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** The visible view "id", or "id#N": the N-th (from 0) visible view of that type with that id, top window first. */
    private View find(String id, Class<? extends View> type) {
        // For example, "item_title#2" looks for the third visible match of item_title.
        int index = 0;
        if (id.contains("#")) {
            index = Integer.parseInt(id.substring(id.indexOf('#') + 1));
            id = id.substring(0, id.indexOf('#'));
        }
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        // Windows are searched from the top down, so a dialog's matches come before the
        // activity's. Within a window the search is depth-first, parent before children.
        for (int i = roots.size() - 1; i >= 0; i--) find(roots.get(i), id, type, found);
        // An index past the matches found gives null.
        return index < found.size() ? found.get(index) : null;
    }

    private void find(View v, String id, Class<? extends View> type, List<View> found) {
        // A view under an invisible parent is never matched, whatever its own visibility.
        if (v.getVisibility() != View.VISIBLE) return;
        if (id.equals(name(v)) && type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), id, type, found);
        }
    }

    private View topRoot() {
        List<View> roots = roots();
        // The last root is the topmost window; null when no window is visible.
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    /** The visible windows, bottom first: the activities' windows, then dialogs and popups. */
    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            // WindowManagerGlobal's private mViews list is read by reflection and copied before
            // use.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> all = new ArrayList<>((List<View>) views.get(instance));
            List<View> ordered = new ArrayList<>();
            Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            // The top activity's window goes first. Windows of activities lower in the stack are
            // left out, since the second pass skips every activity window. Dialogs and popups
            // follow in registration order.
            for (View v : all) if (top != null && v == top.getWindow().getDecorView()) ordered.add(v);
            for (View v : all) if (!isActivityWindow(v)) ordered.add(v);
            // Invisible windows are removed only after ordering.
            ordered.removeIf(v -> v.getVisibility() != View.VISIBLE);
            return ordered;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            // True for the window of any activity on the stack, not only the top one.
            if (c.get().getWindow().getDecorView() == root) return true;
        }
        return false;
    }
}
