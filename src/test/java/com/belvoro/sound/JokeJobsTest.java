/*
 * Exercises the two joke feeds, the image feed in MainActivity's ly6 tab and the post feed in a
 * hosted JokeFragment, along with their detail screens and the photo preview, checking screen text
 * against the server through call. Feed wraps either list together with its first joke id and the
 * preference key that holds its paging cursor, so most tests run the same steps over both feeds.
 * row, pull and loadMore drive the ListView as a user would. detailController opens row 0's detail
 * from the intent the tap starts, comments reads the detail's comment list, and shareEach taps
 * every share target and waits for both the shown and the server counts. Share tests install the
 * target packages and grant permissions first.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.JokeDetailActivity;
import com.belvoro.sound.activity.JokeHomeDetailActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.PhotoPreviewActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.adapter.JokeAdapter;
import com.belvoro.sound.adapter.JokeCommentAdapter;
import com.belvoro.sound.adapter.JokeHomeAdapter;
import com.belvoro.sound.adapter.JokeHomeCommentAdapter;
import com.belvoro.sound.dialog.CommentEditDialog;
import com.belvoro.sound.dto.JokeBean;
import com.belvoro.sound.dto.JokeCommentBean;
import com.belvoro.sound.dto.JokeHomeBean;
import com.belvoro.sound.dto.JokeHomeCommentBean;
import com.belvoro.sound.fragment.JokeFragment;
import com.belvoro.sound.fragment.JokeHomeFragment;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.StoragePaths;
import com.belvoro.sound.widget.RoundProgressBar;
import com.bytedance.sdk.openadsdk.ModeFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/** The two joke feeds (home images, posts), their detail screens and the photo preview. */
public class JokeJobsTest extends AppHarness {
    /**
     * The five share target buttons of the share dialog, in the order shareEach taps them.
     */
    private static final int[] PLATFORMS = {R.id.share_wx_btn, R.id.share_circle_btn, R.id.share_qq_btn,
            R.id.share_qzone_btn, R.id.share_sina_btn};

    /** A feed on screen: the home image feed in MainActivity's ly6 tab, or the post feed. */
    private static class Feed {
        /**
         * True for the image feed in MainActivity, false for the post feed.
         */
        final boolean home;
        final FragmentActivity host;
        final ListView list;

        Feed(boolean home, FragmentActivity host, ListView list) {
            this.home = home;
            this.host = host;
            this.list = list;
        }

        int firstId() {
            // Server id of each feed's first joke, the one shown in row 0.
            return home ? 101 : 201;
        }

        String cursorKey() {
            // Preference key where the feed stores the id of its last loaded joke. After a first
            // page of four, it holds firstId() + 3, e.g. 104.
            return home ? "home_joke_id" : "joke_id";
        }

        int count() {
            // Counts items only. The adapter also counts the pull header and the load-more footer,
            // so with 4 jokes, one header and one footer, getCount() is 6 and count() is 4.
            return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        }
    }

    private static Feed openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly6).performClick();
        Fragment joke = null;
        // The last JokeHomeFragment found wins. If there is none, the next line throws
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof JokeHomeFragment) joke = f;
        Feed feed = new Feed(true, main, joke.getView().findViewById(R.id.list));
        // Waits for the first page before any row is read.
        waitFor(() -> feed.count() > 0);
        return feed;
    }

    private static Feed openPosts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JokeFragment joke = new JokeFragment();
        // commitNow makes getView() non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, joke).commitNow();
        Feed feed = new Feed(false, host, joke.getView().findViewById(R.id.list));
        waitFor(() -> feed.count() > 0);
        return feed;
    }

    /** The row view of adapter position pos, scrolled into view and laid out. */
    private static View row(ListView list, int pos) {
        // ListView positions include headers, so adapter position pos is list position pos plus
        // the header count. The 20 ms idle lays out the selection, and the child index is that
        // list position minus the first visible one.
        list.setSelection(pos + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildAt(pos + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // The resource id the drawable was created from, used to tell the selected icon from the
        // unselected one.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the list's footer ("load more"). */
    private static void loadMore(ListView list) {
        // The footer is the adapter's last entry. Its view's first child is the part that takes
        // the click.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    /** Drags the list down from its top past the header's ready height and lets go. */
    private static void pull(ListView list) {
        // A pull only counts from the top of the list, so the list is scrolled there first.
        if (list.getFirstVisiblePosition() > 0) {
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long t = SystemClock.uptimeMillis();
        // Down at y 100, eight moves from 120 to 400 in steps of 40, then up at 400: a 300 px drag
        // over 500 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y = 120; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** The app's own toast (SuperBaseActivity.showToast), or null when none was shown. */
    private static String toast(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(R.id.t_toast);
        // Unlike HomeJobsTest.customToast, this does not check isShown, so an attached toast view
        // reads as shown text.
        return t == null ? null : t.getText().toString();
    }

    /** The server's view of joke id for this user (its list starts after the cursor id - 1). */
    private static JSONObject serverItem(boolean home, int id, String userId) throws Exception {
        // The server list starts after the given id, so asking from id - 1 returns joke id as
        // element 0; for id 101, the cursor sent is 100.
        return call(home ? "getImageList" : "getPostList", "userId", userId,
                home ? "image_id" : "post_id", String.valueOf(id - 1)).getJSONArray("result").getJSONObject(0);
    }

    private static int gold(String userId) {
        try {
            // Rethrown unchecked so that this can be called inside waitFor's lambdas.
            return call("getUserById", "userId", userId).getJSONObject("result").getIntValue("m_gold");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int shares(boolean home, int id, String userId) {
        try {
            return serverItem(home, id, userId).getIntValue("share_count");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            // Registers each package with the shadow package manager, so the app sees it as
            // installed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static void grantSharePermissions() {
        // Location and storage permissions that the QQ share path asks for.
        // share_needsThePlatformAppAndForQqThePermissions runs without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the detail of row 0 the way a tap does and starts the screen it asks for. */
    private static Activity openDetail(Feed f) {
        return detailController(f).get();
    }

    private static ActivityController<? extends Activity> detailController(Feed f) {
        View r = row(f.list, 0);
        (f.home ? r : r.findViewById(R.id.comment_layout)).performClick();
        Intent next = shadowOf(f.host).getNextStartedActivity();
        Class<? extends Activity> type = f.home ? JokeHomeDetailActivity.class : JokeDetailActivity.class;
        // The started intent must name the feed's detail class. That class is then built from the
        // same intent, so the detail gets exactly the extras the tap set.
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> detail = Robolectric.buildActivity(type, next).setup();
        settle();
        return detail;
    }

    /** The texts of the R.id.content views in the comment list, top to bottom. */
    private static List<String> comments(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to first, so its holder is laid out before it is looked
            // up.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            View c = h == null ? null : h.itemView; // null while a reload is still being laid out
            // Rows that contain cover_large are ad rows and are recorded as ad; every other row
            // gives its content text.
            out.add(c == null ? "" : c.findViewById(R.id.cover_large) != null ? "ad" : text(c, R.id.content));
        }
        return out;
    }

    /**
     * Taps each of the five share targets in turn (share opens the dialog); each share must raise the
     * shown count and the server's by one and show the success toast.
     */
    private static void shareEach(Supplier<View> share, Supplier<String> shown, boolean home, int id, String userId,
                                  Supplier<String> toast) {
        for (int target : PLATFORMS) {
            // Both counts are read fresh for each target, so five targets raise each by five in
            // all; a shown 3 ends at 8.
            int server = shares(home, id, userId);
            int before = Integer.parseInt(shown.get());
            // Cleared so that the success check sees only the toast from this share.
            ShadowToast.reset();
            share.get().performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(target).performClick();
            // Both the label and the server count must move by exactly one before the next target
            // is tried.
            waitFor(() -> String.valueOf(before + 1).equals(shown.get()) && shares(home, id, userId) == server + 1);
            assertEquals("分享成功", toast.get());
        }
    }

    // ---- the jobs ----

    @Test
    public void feedsLoadFromStoredCursor_loadMoreAppends_pullRefreshReplaces() throws Exception {
        login();
        // The same steps and checks run over the image feed and then the post feed.
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            assertEquals(4, f.count());
            // Child 0 is the pull header, which has zero height at rest.
            assertEquals(0, f.list.getChildAt(0).getHeight()); // the pull header takes no room at rest
            assertEquals(f.home ? "哈哈君" : "老张", text(row(f.list, 0), R.id.nickname));
            assertEquals(f.home ? "当你周一早上打开电脑的时候" : "朋友问我为什么总是迟到，我说闹钟响的时候我正在梦里赶路。",
                    text(row(f.list, 0), R.id.content));
            // After four jokes, the cursor holds the fourth joke's id, e.g. 104 or 204.
            assertEquals(String.valueOf(f.firstId() + 3), PrefsStore.getString(f.cursorKey()));

            loadMore(f.list);
            // One more joke arrives, and the cursor moves to firstId() + 4.
            waitFor(() -> f.count() == 5);
            assertEquals(f.home ? "小太阳" : "大刘", text(row(f.list, 4), R.id.nickname));
            assertEquals(String.valueOf(f.firstId() + 4), PrefsStore.getString(f.cursorKey()));

            pull(f.list);
            // A pull replaces the list with the first page again, and the cursor goes back to
            // firstId() + 3.
            waitFor(() -> f.count() == 4);
            assertEquals(String.valueOf(f.firstId() + 3), PrefsStore.getString(f.cursorKey()));
        }
    }

    @Test
    public void feedAds_gdtAtIndex5_ttAtIndex11() throws Exception {
        login();
        // Sets the network field for this test; finally puts it back to null, so later tests start
        // without it.
        AdConfig.getFeedAdConfig().feed_ad = "toutiao";
        try {
            for (Feed f : new Feed[]{openHome(), openPosts()}) {
                settle();
                // Each load must reach the listed count. The counts include the ad rows placed
                // among the jokes, so the steps are uneven.
                for (int expected : new int[]{5, 10, 11, 16}) {
                    loadMore(f.list);
                    waitFor(() -> f.count() == expected);
                }
                // Position 5 holds the express ad view, wrapped in a RelativeLayout.
                View gdt = row(f.list, 5);
                assertTrue(gdt instanceof RelativeLayout);
                assertTrue(((ViewGroup) gdt).getChildAt(0) instanceof NativeExpressADView);
                // Position 11 holds a feed ad row with a large cover and a non-empty nickname,
                // while position 10 is a plain joke row.
                View tt = row(f.list, 11);
                assertNotNull(tt.findViewById(R.id.cover_large));
                assertFalse(text(tt, R.id.nickname).isEmpty());
                assertNull(row(f.list, 10).findViewById(R.id.cover_large));
            }
        } finally {
            AdConfig.getFeedAdConfig().feed_ad = null;
        }
    }

    @Test
    public void feedLikeAndUnlike_goThroughServer() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            int before = serverItem(f.home, f.firstId(), uid).getIntValue("digg_count");
            assertEquals(String.valueOf(before), text(row(f.list, 0), R.id.zan_count));

            // A like must raise the shown count by one, select the icon, and set is_digg and
            // digg_count on the server.
            row(f.list, 0).findViewById(R.id.zan_layout).performClick();
            waitFor(() -> text(row(f.list, 0), R.id.zan_count).equals(String.valueOf(before + 1)));
            assertEquals(R.mipmap.icon_zan_selected, icon(row(f.list, 0), R.id.zan));
            JSONObject server = serverItem(f.home, f.firstId(), uid);
            assertEquals(1, server.getIntValue("is_digg"));
            assertEquals(before + 1, server.getIntValue("digg_count"));

            // A second tap undoes the like, both on the row and on the server.
            row(f.list, 0).findViewById(R.id.zan_layout).performClick();
            waitFor(() -> text(row(f.list, 0), R.id.zan_count).equals(String.valueOf(before)));
            assertEquals(R.mipmap.icon_zan_unselected, icon(row(f.list, 0), R.id.zan));
            assertEquals(0, serverItem(f.home, f.firstId(), uid).getIntValue("is_digg"));
        }
    }

    @Test
    public void feedDownVote_togglesLocallyOnly() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            int server = serverItem(f.home, f.firstId(), uid).getIntValue("down_count");
            int shown = Integer.parseInt(text(row(f.list, 0), R.id.trample_count));
            row(f.list, 0).findViewById(R.id.trample_layout).performClick();
            // The down vote changes the row at once, without waiting for any answer.
            assertEquals(String.valueOf(shown + 1), text(row(f.list, 0), R.id.trample_count));
            assertEquals(R.mipmap.icon_trample_selected, icon(row(f.list, 0), R.id.trample));
            settle();
            // After settling, the server's down_count is unchanged, so down votes stay on the
            // device.
            assertEquals(server, serverItem(f.home, f.firstId(), uid).getIntValue("down_count"));
            row(f.list, 0).findViewById(R.id.trample_layout).performClick();
            assertEquals(String.valueOf(shown), text(row(f.list, 0), R.id.trample_count));
            assertEquals(R.mipmap.icon_trample_unselected, icon(row(f.list, 0), R.id.trample));
        }
    }

    @Test
    public void feedShare_fivePlatforms_reportedAndCounted() throws Exception {
        String uid = login();
        // Installs all three share apps and grants the permissions, so every one of the five
        // targets can succeed.
        installWeChat();
        install("com.tencent.mobileqq", "com.sina.weibo");
        grantSharePermissions();
        Feed home = openHome();
        shareEach(() -> row(home.list, 0).findViewById(R.id.share_layout), () -> text(row(home.list, 0), R.id.share_count),
                true, 101, uid, () -> toast(home.host));
        Feed posts = openPosts();
        shareEach(() -> row(posts.list, 0).findViewById(R.id.share_layout), () -> text(row(posts.list, 0), R.id.share_count),
                false, 201, uid, ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void detail_showsJokeAndComments_commentDialogPosts() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            Activity d = openDetail(f);
            assertEquals(f.home ? "哈哈君" : "老张", text(d.getWindow().getDecorView(), R.id.nickname));
            List<String> shown = comments(d);
            // Position 0 of the comment list is an ad, and the first real comment follows it.
            assertEquals("ad", shown.get(0));
            assertEquals(f.home ? "说的就是我" : "梦里的路也堵车", shown.get(1));

            // Tapping the comment field opens CommentEditDialog, found below by its tag.
            d.findViewById(R.id.comment).performClick();
            settle();
            CommentEditDialog dialog = (CommentEditDialog) ((FragmentActivity) d).getSupportFragmentManager()
                    .findFragmentByTag("CommentEditDialog");
            // The true or false suffix makes the text unique to each feed.
            String words = "笑死我了" + f.home;
            ((TextView) dialog.getDialog().findViewById(R.id.comment_edit)).setText(words);
            TextView send = d.findViewById(R.id.send);
            // Text typed in the dialog is mirrored into the screen's comment field, and the send
            // button takes the active colour 0xfff41133.
            assertEquals(words, text(d.getWindow().getDecorView(), R.id.comment));
            assertEquals(0xfff41133, send.getCurrentTextColor());
            // The home detail sends from the dialog's button; the post detail sends from the
            // screen's button after the dialog is dismissed, so both send paths are covered.
            if (f.home) {
                dialog.getDialog().findViewById(R.id.comment_send).performClick();
            } else {
                dialog.dismiss();
                send.performClick();
            }
            // The new comment appears at index 1, just below the ad.
            waitFor(() -> comments(d).size() > 1 && comments(d).get(1).equals(words));
            // After sending, the field is empty and the send button is back to 0xffacacac.
            assertEquals("", text(d.getWindow().getDecorView(), R.id.comment));
            assertEquals(0xffacacac, send.getCurrentTextColor());
            // The server lists the newest comment first.
            JSONObject reply = call(f.home ? "getImageComment" : "getPostComment", "userId", uid,
                    f.home ? "image_id" : "post_id", String.valueOf(f.firstId()));
            assertEquals(words, reply.getJSONArray("result").getJSONObject(0).getString("content"));
        }
    }

    @Test
    public void detailReadingRing_paysGoldWhenFull() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            int before = gold(uid);
            RoundProgressBar ring = openDetail(f).findViewById(R.id.redpacket);
            // Robolectric runs the ring's frames while idle, moving the clock on: timelong is 10 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // After 11 s, the ring is full and pays 20 gold.
            assertEquals(100, ring.getProgress());
            waitFor(() -> gold(uid) == before + 20);
            settle();
            Canvas canvas = new Canvas();
            ring.draw(canvas);
            // The full ring draws +20 as its first text.
            assertEquals("+20", shadowOf(canvas).getDrawnTextEvent(0).text);
            // the claim is sent back to the list: the same joke opened again asks nothing
            ShadowToast.reset();
            Activity again = openDetail(f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            settle();
            // The second opening shows no toast and leaves gold unchanged.
            assertNull(toastOf(again, f.home));
            assertEquals(before + 20, gold(uid));
        }
    }

    @Test
    public void detailLikeDownVoteShare_reachServerAndFeed() throws Exception {
        String uid = login();
        installWeChat();
        install("com.tencent.mobileqq", "com.sina.weibo");
        grantSharePermissions();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            Activity d = openDetail(f);
            View screen = d.getWindow().getDecorView();
            int digg = Integer.parseInt(text(screen, R.id.zan_count));
            d.findViewById(R.id.zan_layout).performClick();
            waitFor(() -> text(screen, R.id.zan_count).equals(String.valueOf(digg + 1)));
            assertEquals(R.mipmap.icon_zan_selected, icon(screen, R.id.zan));
            assertEquals(1, serverItem(f.home, f.firstId(), uid).getIntValue("is_digg"));
            // The like made on the detail is mirrored into row 0 of the feed: the count and the
            // selected icon.
            assertEquals(String.valueOf(digg + 1), text(row(f.list, 0), R.id.zan_count));
            assertEquals(R.mipmap.icon_zan_selected, icon(row(f.list, 0), R.id.zan));

            int down = Integer.parseInt(text(screen, R.id.trample_count));
            d.findViewById(R.id.trample_layout).performClick();
            assertEquals(String.valueOf(down + 1), text(screen, R.id.trample_count));
            // The down vote is mirrored into the row too, with no server call.
            assertEquals(String.valueOf(down + 1), text(row(f.list, 0), R.id.trample_count));

            shareEach(() -> d.findViewById(R.id.share_layout), () -> text(screen, R.id.share_count), f.home, f.firstId(),
                    uid, () -> f.home ? toast(d) : ShadowToast.getTextOfLatestToast());
            // After the five shares, the row's share count matches the detail's.
            assertEquals(text(screen, R.id.share_count), text(row(f.list, 0), R.id.share_count));
        }
    }

    @Test
    public void photoPreview_savesAndSharesTheImage() throws Exception {
        String uid = login();
        installWeChat();
        Activity d = openDetail(openHome());
        ViewGroup grid = d.findViewById(R.id.pics_layout);
        // Lets the picture grid lay out before its first cell is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        grid.getChildAt(0).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, next).setup().get();
        // 1/1 means the preview holds this joke's single image.
        assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.hint));

        // The save path needs external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new File(StoragePaths.IMAGE_SAVE_DIR, "7e57c2.png");
        // Any file left from an earlier run is removed, so the length check proves a fresh save.
        saved.delete();
        preview.findViewById(R.id.down).performClick();
        waitFor(() -> "保存成功！".equals(toast(preview)));
        assertTrue(saved.length() > 0);

        // A share from the preview is counted on joke 101, the joke the preview came from.
        int shared = shares(true, 101, uid);
        preview.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_btn).performClick();
        waitFor(() -> "分享成功".equals(toast(preview)) && shares(true, 101, uid) == shared + 1);
    }

    // ---- rules, branches and error paths the jobs rest on ----

    /** The toast a screen shows: the app's own on the home side, a platform toast on the post side. */
    private static String toastOf(Activity a, boolean home) {
        return home ? toast(a) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pictureGrid_cellsSideBySide() {
        Feed f = openHome();
        android.widget.GridView grid = row(f.list, 1).findViewById(R.id.pics_layout);
        // Row 1 has two pictures; the second starting at or right of the first's right edge means
        // the cells sit side by side.
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
    }

    @Test
    public void like_refusedByServer_leavesRowAsItWas() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            String shown = text(row(f.list, 0), R.id.zan_count);
            // Likes the joke on the server first, without refreshing the list, so the row still
            // shows it unliked. The tap's like is then refused, and the row must stay exactly as
            // it was.
            call(f.home ? "digImage" : "digPost", "userId", uid, f.home ? "image_id" : "post_id", String.valueOf(f.firstId()));
            row(f.list, 0).findViewById(R.id.zan_layout).performClick();
            settle();
            assertEquals(shown, text(row(f.list, 0), R.id.zan_count));
            assertEquals(R.mipmap.icon_zan_unselected, icon(row(f.list, 0), R.id.zan));
        }
    }

    @Test
    public void share_needsThePlatformAppAndForQqThePermissions() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            int server = shares(f.home, f.firstId(), uid);
            String shown = text(row(f.list, 0), R.id.share_count);
            ShadowToast.reset();
            row(f.list, 0).findViewById(R.id.share_layout).performClick();
            // No share app is installed yet, so this share fails.
            ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_btn).performClick();
            settle();
            install("com.tencent.mobileqq");
            row(f.list, 0).findViewById(R.id.share_layout).performClick();
            // With the QQ package installed but no permissions granted, the tap asks for them with
            // request code 123, and nothing is shared.
            ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_btn).performClick();
            assertEquals(123, shadowOf(f.host).getLastRequestedPermission().requestCode);
            settle();
            // Neither share changed the row, the server count or the toast.
            assertEquals(shown, text(row(f.list, 0), R.id.share_count));
            assertEquals(server, shares(f.home, f.firstId(), uid));
            assertNotEquals("分享成功", toastOf(f.host, f.home));
        }
    }

    @Test
    public void detailClosedBeforeTheRingIsFull_paysNothing() throws Exception {
        String uid = login();
        int before = gold(uid);
        Feed[] feeds = {openHome(), openPosts()};
        // frames, and so the ring, then run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        try {
            for (Feed f : feeds) {
                ActivityController<? extends Activity> detail = detailController(f);
                // Two seconds of frames leave the ring below full.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertTrue(((RoundProgressBar) detail.get().findViewById(R.id.redpacket)).getProgress() < 100);
                // The detail is destroyed before the ring fills, so no gold may be paid.
                detail.pause().stop().destroy();
                settle();
                assertEquals(before, gold(uid));
            }
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void readingRing_rewardAlreadyClaimed_asksNothing() throws Exception {
        String uid = login();
        // Claims the reward for each feed's first joke beforehand: type 201 with joke 101, type
        // 202 with joke 201.
        call("getGold", "userId", uid, "type", "201", "videoId", "101");
        call("getGold", "userId", uid, "type", "202", "videoId", "201");
        int before = gold(uid);
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            ShadowToast.reset();
            Activity d = openDetail(f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            settle();
            // The ring still fills to 100, but it shows no toast and pays nothing.
            assertEquals(100, ((RoundProgressBar) d.findViewById(R.id.redpacket)).getProgress());
            assertNull(toastOf(d, f.home));
            assertEquals(before, gold(uid));
        }
    }

    @Test
    public void feedList_oneRequestAtATime() throws Exception {
        login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            loadMore(f.list);
            // A pull made while the load-more request is still running is ignored. The list ends
            // at 5, not at the 4 a refresh would give, and stays at 5 after settling.
            pull(f.list);
            waitFor(() -> f.count() == 5);
            settle();
            assertEquals(5, f.count());
        }
    }

    @Test
    public void commentDialog_keepsTheDraft_blankIsNotSent() throws Exception {
        String uid = login();
        for (Feed f : new Feed[]{openHome(), openPosts()}) {
            FragmentActivity d = (FragmentActivity) openDetail(f);
            int before = comments(d).size();
            ShadowToast.reset();
            d.findViewById(R.id.comment).performClick();
            settle();
            CommentEditDialog dialog = (CommentEditDialog) d.getSupportFragmentManager().findFragmentByTag("CommentEditDialog");
            ((TextView) dialog.getDialog().findViewById(R.id.comment_edit)).setText("   ");
            // Dismissing keeps the draft; reopening from comment_layout brings it back unchanged.
            dialog.dismiss();
            settle();
            d.findViewById(R.id.comment_layout).performClick();
            settle();
            dialog = (CommentEditDialog) d.getSupportFragmentManager().findFragmentByTag("CommentEditDialog");
            assertEquals("   ", text(dialog.getDialog().getWindow().getDecorView(), R.id.comment_edit));
            // Both send paths are tried with the blank draft.
            dialog.getDialog().findViewById(R.id.comment_send).performClick();
            d.findViewById(R.id.send).performClick();
            settle();
            // No comment is added and no toast is shown.
            assertEquals(before, comments(d).size());
            assertNull(toastOf(d, f.home));
            JSONObject reply = call(f.home ? "getImageComment" : "getPostComment", "userId", uid,
                    f.home ? "image_id" : "post_id", String.valueOf(f.firstId()));
            // The screen's list also holds the ad row, so the server holds one comment fewer than
            // the list shows.
            assertEquals(before - 1, reply.getJSONArray("result").size());
        }
    }

    @Test
    public void groupAdWithTwoImagesIsBoundInEveryJokeList() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // One group ad with two images, built with mode arguments 4 and 2, is set as type 4 on a
        // bean of each of the four joke lists.
        TTFeedAd ad = new ModeFeedAd(a, 4, 2);
        JokeBean.ResultBean post = new JokeBean.ResultBean();
        JokeHomeBean.ResultBean image = new JokeHomeBean.ResultBean();
        JokeCommentBean.ResultBean comment = new JokeCommentBean.ResultBean();
        JokeHomeCommentBean.ResultBean imageComment = new JokeHomeCommentBean.ResultBean();
        post.setType(4);
        post.setTt(ad);
        image.setType(4);
        image.setTt(ad);
        comment.setType(4);
        comment.setTt(ad);
        imageComment.setType(4);
        imageComment.setTt(ad);
        JokeAdapter posts = new JokeAdapter(a);
        posts.addItems(Collections.singletonList(post));
        JokeHomeAdapter images = new JokeHomeAdapter(a);
        images.addItems(Collections.singletonList(image));
        JokeCommentAdapter comments = new JokeCommentAdapter(a);
        // The comment adapters put an item first through addTopItem and prependComment, so the ad
        // sits at index 0 in every list.
        comments.addTopItem(comment);
        JokeHomeCommentAdapter imageComments = new JokeHomeCommentAdapter(a);
        imageComments.prependComment(imageComment);
        ListView list = new ListView(a);
        RecyclerView recycler = new RecyclerView(a);
        recycler.setLayoutManager(new LinearLayoutManager(a));
        // ListView adapters make their row through getView; RecyclerView adapters go through
        // bound.
        for (View row : new View[]{posts.getView(0, null, list), images.getView(0, null, list),
                bound(comments, recycler), bound(imageComments, recycler)}) {
            // Every adapter shows the ad's title in its nickname view.
            assertEquals(ad.getTitle(), text(row, R.id.nickname));
        }
    }

    /** The row of a RecyclerView adapter's first item, made and bound as the list does. */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView.Adapter adapter, RecyclerView parent) {
        // Asks for the view type of item 0, so the adapter picks the same layout the list would
        // pick for the ad.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }
}
