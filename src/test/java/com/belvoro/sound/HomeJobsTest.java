/*
 * Drives the home video tab, the collect tab, the wifi scan screen, the video players and the web
 * game screen under Robolectric, and compares what the screens show with what the server's API
 * returns through call before and after each action. Helpers move the main looper's clock so
 * timers, animations and posted network answers run. Other helpers read view text and drain
 * started intents until an activity of the wanted class appears. setUp fetches the ad config
 * before anything else. Most tests then build MainActivity and switch to the home tab with home(),
 * which returns only once a video title is shown. Tests that log in use the returned user id to
 * read gold, likes and transmits from the server.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.CollectActivity;
import com.belvoro.sound.activity.LoginActivity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.activity.SandwGameActivity;
import com.belvoro.sound.activity.SignalSpeedActivity;
import com.belvoro.sound.activity.VideoPlayActivity;
import com.belvoro.sound.activity.VideoShortV2Activity;
import com.belvoro.sound.activity.WithdrawActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.adapter.HomeVideoV1Adapter;
import com.belvoro.sound.bean.CollectBean;
import com.belvoro.sound.dto.HomeVideoBeanNew;
import com.belvoro.sound.fragment.VideoFragment;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.widget.RoundProgressBar;
import com.bytedance.sdk.openadsdk.ModeFeedAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Jobs of the home video tab (MainActivity ly2), the collect and wifi tabs, the scan/speed-up
 * screen and the video screens, against the stand-in server.
 */
public class HomeJobsTest extends AppHarness {
    /**
     * Id of the video on the home pager's first page; tests read its counters from the server
     * before and after acting on page 0.
     */
    private static final String FIRST = "301";

    @Before
    public void setUp() {
        // Runs ahead of any activity being built, so every screen below reads whatever ad config
        // this fetches.
        fetchAdConfig();
    }

    // ---- helpers ----

    private static void advance(long millis) {
        // Moves the main looper's clock by millis and runs every task that falls due in that
        // window, including postDelayed timers and posted network answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** With paused frames: runs a frame at a time (layout lets posted answers through) until the condition holds. */
    private static void framesUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each check costs one 16 ms step, about one frame at 60 fps, so while
            // ShadowChoreographer is paused the screen moves on by one frame per poll.
            advance(16);
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in a's layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject video(String id) throws Exception {
        // The server's current record for a video; its result carries the title, digg_count,
        // transmit_count, read_count and timelong fields that the tests compare.
        return call("getVideoById", "videoId", id).getJSONObject("result");
    }

    private static int gold(String userId) throws Exception {
        // Read fresh on each call, so a test can compare the balance before and after a reward.
        return call("getUserById", "userId", userId).getJSONObject("result").getIntValue("m_gold");
    }

    /** MainActivity with the home tab (ly2) shown and its first video loaded. */
    private static MainActivity home() {
        // setup() runs create, start and resume, so the views exist before the tab is clicked.
        return home(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MainActivity home(MainActivity main) {
        // Clicking ly2 selects the home tab. A non-empty title means the first page's data has
        // arrived, and the extra 100 ms lets that page finish its posted binding work.
        main.findViewById(R.id.ly2).performClick();
        waitFor(() -> text(main, R.id.home_title_tv).length() > 0);
        advance(100);
        return main;
    }

    /** A swipe in the home pager to the given page, ending when the pager settles. */
    private static RecyclerView swipeTo(Activity main, int position) {
        RecyclerView pager = main.findViewById(R.id.home_pager);
        // The scroll is animated. The 3 s advance gives it time to finish and lets the pager bind
        // and attach the target page, so callers can look up that page's view holder.
        pager.smoothScrollToPosition(position);
        advance(3000);
        return pager;
    }

    private static String customToast(Activity a) {
        TextView toast = a.getWindow().getDecorView().findViewById(R.id.t_toast);
        // Null both when the custom toast view is absent and when it is attached but not shown, so
        // an expired toast also reads as null.
        return toast == null || !toast.isShown() ? null : toast.getText().toString();
    }

    /** The next activity of the given class started from this one (others, such as ads, are skipped). */
    private static Intent started(Activity a, Class<?> cls) {
        // Pops started intents one at a time and drops any of another class or with no component.
        // Each call therefore consumes the queue up to and including the match, and a second call
        // sees only later starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        // Reached once the queue is empty and nothing matched.
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives create, start and resume with the given intent, so its extras are in
        // place before onCreate reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // ---- jobs ----

    @Test
    public void homeFeedShowsFirstVideoAndPlaysIt() throws Exception {
        // Read before the screen opens, so read_count is compared with its value from before
        // playback.
        JSONObject before = video(FIRST);
        MainActivity main = home();
        assertEquals(before.getString("title"), text(main, R.id.home_title_tv));
        assertEquals("@" + before.getString("author_name"), text(main, R.id.home_nickname_tv));
        assertEquals(before.getString("digg_count"), text(main, R.id.good_count_txt));
        assertEquals(before.getString("transmit_count"), text(main, R.id.share_count_txt));
        RecyclerView pager = main.findViewById(R.id.home_pager);
        View page = pager.findViewHolderForAdapterPosition(0).itemView;
        // After home(), the cover over page 0 is expected to be gone.
        assertEquals(View.GONE, page.findViewById(R.id.cover).getVisibility());
        // Playback must raise read_count by exactly one, e.g. from 12 to 13. The checked exception
        // from video() is rethrown unchecked because BooleanSupplier cannot throw.
        waitFor(() -> {
            try {
                return video(FIRST).getIntValue("read_count") == before.getIntValue("read_count") + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void likeAndUnlikeReachTheServer() throws Exception {
        // Liking needs a logged-in user; logged out, the same tap opens login instead (see
        // loggedOutHomeSendsLikesAndTheTicketToLogin).
        login();
        int count = video(FIRST).getIntValue("digg_count");
        MainActivity main = home();
        // The like is made on the count layout and undone on the button, so both tap targets are
        // covered.
        main.findViewById(R.id.good_count_layout).performClick();
        // With a count of 7, the label must become 8 and the button text must switch to the liked
        // string.
        waitFor(() -> text(main, R.id.good_count_txt).equals(String.valueOf(count + 1)));
        assertEquals(main.getString(R.string.home_liked), text(main, R.id.home_good_btn));
        assertEquals(count + 1, video(FIRST).getIntValue("digg_count"));
        main.findViewById(R.id.home_good_btn).performClick();
        waitFor(() -> text(main, R.id.good_count_txt).equals(String.valueOf(count)));
        assertEquals(main.getString(R.string.home_like), text(main, R.id.home_good_btn));
        assertEquals(count, video(FIRST).getIntValue("digg_count"));
    }

    @Test
    public void shareToWeChatReportsTheTransmit() throws Exception {
        // Registers the share target package. Without it, the same share changes no count (see
        // likedBeforeShowsLikedAndAFailedShareChangesNothing).
        installWeChat();
        String userId = login();
        int count = video(FIRST).getIntValue("transmit_count");
        MainActivity main = home();
        main.findViewById(R.id.home_share_btn).performClick();
        // The share button opens a dialog of share targets, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_wx_btn).performClick();
        waitFor(() -> text(main, R.id.share_count_txt).equals(String.valueOf(count + 1)));
        // The server's transmit list for this user must reach exactly one entry, the share just
        // made.
        waitFor(() -> {
            try {
                return call("getTransmitList", "userId", userId).getJSONArray("result").size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(count + 1, video(FIRST).getIntValue("transmit_count"));
    }

    @Test
    public void ringFullPaysTheWatchGoldIntoTheBalance() throws Exception {
        String userId = login();
        int before = gold(userId);
        MainActivity main = home();
        // Logged in, the withdrawal entry shows; logged out, it is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.withdrawal_layout).getVisibility());
        // Advances past the video's full length plus 200 ms. With a timelong of 10, that is 10,200
        // ms, so the ring fills.
        advance(video(FIRST).getIntValue("timelong") * 1000L + 200);
        waitFor(() -> main.findViewById(R.id.main_reward_img).getVisibility() == View.VISIBLE);
        // A full ring pays 30 gold into the user's balance on the server.
        assertEquals(before + 30, gold(userId));
        assertEquals(View.GONE, main.findViewById(R.id.video_red_gitImg).getVisibility());
        double balance = call("myGold", "userId", userId).getDoubleValue("balance");
        // The label shows the server's balance formatted with UiUtils.moneyFormat, so the same
        // formatter is used to build the expected text.
        waitFor(() -> text(main, R.id.balance_tv).contains(UiUtils.moneyFormat.format(balance)));
        main.findViewById(R.id.withdrawal_layout).performClick();
        // The withdraw screen gets the balance as its money extra. The default of -1 makes a
        // missing extra fail, and 0.001 absorbs double rounding.
        assertEquals(balance, started(main, WithdrawActivity.class).getDoubleExtra("money", -1), 0.001);
    }

    @Test
    public void adPagesAmongTheVideosShowBothNetworks() {
        MainActivity main = home();
        // Page 4 is an ad page, where the right-hand action column is hidden.
        RecyclerView pager = swipeTo(main, 4);
        assertEquals(View.GONE, main.findViewById(R.id.main_right_ll).getVisibility());
        ViewGroup feed = pager.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.container);
        assertTrue("toutiao feed ad in the page", feed.getChildCount() > 0);
        // Reaching the ad page loads more videos, so the adapter grows to 10 items and page 9
        // becomes the next ad slot.
        waitFor(() -> pager.getAdapter().getItemCount() == 10);
        swipeTo(main, 9);
        ViewGroup express = pager.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.container);
        assertTrue("tencent express ad in the page", express.getChildCount() > 0);
        // The second ad page brings the next load, giving 15 items.
        waitFor(() -> pager.getAdapter().getItemCount() == 15);
        // Page 10 is a video again, so the action column returns.
        swipeTo(main, 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_right_ll).getVisibility());
    }

    @Test
    public void collectedVideoIsListedAndPlays() {
        MainActivity main = home();
        String title = text(main, R.id.home_title_tv);
        // The label flips at once, without a server round trip.
        main.findViewById(R.id.collect_tv).performClick();
        assertEquals(main.getString(R.string.home_collected), text(main, R.id.collect_tv));
        advance(100);
        // Switching to the collect tab lists the item just collected.
        main.findViewById(R.id.collect_tab_ll).performClick();
        advance(100);
        RecyclerView list = main.findViewById(R.id.collect_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.collect_title)).getText().toString());

        // A separate CollectActivity shows the same saved entry, so the collection outlives the
        // MainActivity that made it.
        CollectActivity collect = open(CollectActivity.class, new Intent());
        RecyclerView again = collect.findViewById(R.id.collect_list);
        again.getChildAt(0).performClick();
        // Tapping a row starts VideoPlayActivity with the entry as a parcelable under the key
        // collect.
        Intent play = started(collect, VideoPlayActivity.class);
        CollectBean bean = play.getParcelableExtra("collect");
        assertTrue(bean.getVideoUrl().endsWith(".mp4"));
        VideoPlayActivity player = open(VideoPlayActivity.class, play);
        advance(100);
        // A thumb that is gone 100 ms after opening means playback has begun.
        assertEquals(View.GONE, player.findViewById(R.id.thumb).getVisibility());
        player.findViewById(R.id.back_img).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void wifiTabOpensTheScanScreenInFourModes() {
        // The wifi tab needs no home() here: the entries are clicked directly on the built
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entries map to type extras 1 to 4 in array order: signal 1, guard 2, safe 3, anti 4.
        int[] entries = {R.id.wifi_signal, R.id.wifi_guard, R.id.wifi_safe, R.id.wifi_anti};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(i + 1, started(main, SignalSpeedActivity.class).getIntExtra("type", 0));
        }
    }

    @Test
    public void scanThenSpeedUpShowsTheFinishLayoutWithItsAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignalSpeedActivity.class).putExtra("type", 3);
        SignalSpeedActivity scan = open(SignalSpeedActivity.class, intent);
        assertEquals("WiFi安全分析中...", text(scan, R.id.title_top_tv));
        // 7,100 ms in all; by then the scan must be over and showing its result title.
        advance(1000 + 3 * 2000 + 100);
        assertEquals("发现34个网络安全隐患", text(scan, R.id.title_top_tv));
        scan.findViewById(R.id.speedBtn).performClick();
        // 500 ms into the speed-up, the title has switched to its progress text.
        advance(500);
        assertTrue(text(scan, R.id.title_top_tv).startsWith("安全优化中"));
        // 8,100 ms more, after which the speed-up layout must give way to the finish layout.
        advance(3 * 2000 + 2000 + 100);
        assertEquals(View.GONE, scan.findViewById(R.id.speed_layout).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.speed_finish_layout).getVisibility());
        ViewGroup ad = scan.findViewById(R.id.adContainer);
        // The finish ad is added to adContainer asynchronously, so the test waits for a child.
        waitFor(() -> ad.getChildCount() > 0);
    }

    @Test
    public void leavingTheScanWhileItSpeedsUpStopsItsCounter() {
        // No type extra, so the screen runs in its default mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignalSpeedActivity.class);
        org.robolectric.android.controller.ActivityController<SignalSpeedActivity> scan =
                Robolectric.buildActivity(SignalSpeedActivity.class, intent).setup();
        advance(1000 + 3 * 2000 + 100);
        scan.get().findViewById(R.id.speedBtn).performClick();
        advance(500);
        // Torn down in the middle of the speed-up. The title read just after must stay the same
        // over another 500 ms, so no timer keeps updating the view after destroy.
        scan.pause().stop().destroy();
        String shown = text(scan.get(), R.id.title_top_tv);
        advance(500);
        assertEquals(shown, text(scan.get(), R.id.title_top_tv));
    }

    @Test
    public void pushedVideoOpensByIdAndPlays() throws Exception {
        // A videoId extra on MainActivity makes it start VideoShortV2Activity, which gets the same
        // id under the key id.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("videoId", "302");
        MainActivity main = open(MainActivity.class, push);
        Intent intent = started(main, VideoShortV2Activity.class);
        assertEquals("302", intent.getStringExtra("id"));
        VideoShortV2Activity player = open(VideoShortV2Activity.class, intent);
        // The thumb hides once the video has loaded and plays.
        waitFor(() -> player.findViewById(R.id.thumb).getVisibility() == View.GONE);
    }

    @Test
    public void videoListShowsTheVideosAndPlaysATappedOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoFragment()).commitNow();
        // The fragment's root view, the first child of content, is the video list.
        RecyclerView list = (RecyclerView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        advance(100);
        // Position 1 holds video 302, so its title and URL are checked against that server record.
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(video("302").getString("title"), ((TextView) item.findViewById(R.id.title)).getText().toString());
        item.performClick();
        Intent play = started(host, VideoPlayActivity.class);
        CollectBean bean = play.getParcelableExtra("collect");
        assertEquals(video("302").getString("video_url"), bean.getVideoUrl());
    }

    @Test
    public void videoAdOfAnotherImageModeShowsItsOwnTextAndCoverInAVideosCard() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HomeVideoV1Adapter adapter = new HomeVideoV1Adapter(a);
        HomeVideoBeanNew.DataBean video = new HomeVideoBeanNew.DataBean();
        video.setTitle("video title");
        video.setAuthor_name("author");
        // Height 1280 and weight 720 give the video card its size; weight is the bean's own name
        // for that field.
        video.setHeight(1280);
        video.setWeight(720);
        HomeVideoBeanNew.DataBean ad = new HomeVideoBeanNew.DataBean();
        // Type 4 marks the item as an ad; the ad object is built with mode arguments 5 and 0.
        ad.setType(4);
        ad.setTts(new ModeFeedAd(a, 5, 0));
        adapter.addItem(video);
        adapter.addItem(ad);
        // One holder of view type 0 is reused for both binds, so the ad is bound into a card first
        // filled by a video.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new RecyclerView(a), 0);
        adapter.bindViewHolder(holder, 0);
        ((ImageView) holder.itemView.findViewById(R.id.cover)).setImageResource(R.mipmap.logo);
        adapter.bindViewHolder(holder, 1);
        // The ad's description goes into the title view and its title into the nickname view.
        assertEquals(ad.getTts().getDescription(), ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals(ad.getTts().getTitle(), ((TextView) holder.itemView.findViewById(R.id.nickname)).getText().toString());
        assertNull(((ImageView) holder.itemView.findViewById(R.id.cover)).getDrawable());
    }

    @Test
    public void sandwGameLoadsTheAuthUrlAndHandsPaymentsOut() {
        SandwGameActivity game = open(SandwGameActivity.class, new Intent());
        WebView web = game.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The first load is the auth URL with its channel, openid and sign parameters and the
        // simple-mode flag at the end.
        assertTrue(url, url.startsWith("https://www.shandw.com/auth/?channel=13444&openid=") && url.contains("&sign=")
                && url.endsWith("&sdw_simple=1"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Pay links are handled by the client. With no pay app installed, it returns true and
        // shows the app's custom toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay=1"));
        assertEquals("客官，请先安装支付App哦~", customToast(game));
        installWeChat();
        // Once the app is installed, the same link is handed out as an ACTION_VIEW intent with the
        // unchanged URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay=1"));
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepay=1", pay.getDataString());
        // the https page is loaded once, with the header, in place of the WebView's own load
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.shandw.com/game"));
        assertEquals("https://www.shandw.com/game", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://www.shandw.com", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // With history present, back must step the WebView back once and leave the activity
        // running.
        shadowOf(web).setCanGoBack(true);
        game.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(game.isFinishing());
    }

    // ---- rules and error paths ----

    @Test
    public void loggedOutHomeSendsLikesAndTheTicketToLogin() {
        MainActivity main = home();
        // Logged out, the red ticket entry shows and the withdrawal entry is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_red_ticket_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.withdrawal_layout).getVisibility());
        // Cleared so that only the starts made by the two taps below are looked at.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.home_good_btn).performClick();
        started(main, LoginActivity.class);
        main.findViewById(R.id.home_red_ticket_ll).performClick();
        started(main, LoginActivity.class);
        // 11 s of clock with no user logged in; the reward image must not appear.
        advance(11000);
        assertEquals(View.GONE, main.findViewById(R.id.main_reward_img).getVisibility());
    }

    @Test
    public void likedBeforeShowsLikedAndAFailedShareChangesNothing() throws Exception {
        String userId = login();
        // Liked through the API before the screen opens, so the button starts in the liked state.
        call("digVideo", "userId", userId, "videoId", FIRST);
        int count = video(FIRST).getIntValue("digg_count");
        int shares = video(FIRST).getIntValue("transmit_count");
        MainActivity main = home();
        assertEquals(main.getString(R.string.home_liked), text(main, R.id.home_good_btn));
        // Tapping it now unlikes, taking one off the server's count.
        main.findViewById(R.id.home_good_btn).performClick();
        waitFor(() -> text(main, R.id.home_good_btn).equals(main.getString(R.string.home_like)));
        assertEquals(count - 1, video(FIRST).getIntValue("digg_count"));
        advance(100);
        // The more button opens the same share dialog. No share app is installed in this test, so
        // the share cannot go through.
        main.findViewById(R.id.home_more_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_btn).performClick();
        // Lets any answer arrive before checking that neither the label nor the server count
        // moved.
        settle();
        assertEquals(String.valueOf(shares), text(main, R.id.share_count_txt));
        assertEquals(shares, video(FIRST).getIntValue("transmit_count"));
    }

    @Test
    public void ringPausesWhileTheTabIsHidden() throws Exception {
        String userId = login();
        int before = gold(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Frames, and so the ring, then run only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        try {
            main.findViewById(R.id.ly2).performClick();
            RoundProgressBar ring = main.findViewById(R.id.home_progress);
            // The ring must have started before the tab is switched away.
            framesUntil(() -> ring.getProgress() > 0);
            advance(3000);
            // ly1 hides the home tab.
            main.findViewById(R.id.ly1).performClick();
            advance(10000);
            // A real-time pause, apart from the looper clock, before gold is read, so work that
            // the clock does not drive has time to finish too.
            Thread.sleep(300);
            assertEquals(before, gold(userId));
            // The ring is still below full after 10 s hidden, so it did not run while the tab was
            // away.
            assertTrue(ring.getProgress() < 100);
            main.findViewById(R.id.ly2).performClick();
            // 3 s shown before the switch plus 8 s after returning give 11 s of shown time, after
            // which the ring completes and pays 30.
            advance(8000);
            framesUntil(() -> main.findViewById(R.id.main_reward_img).getVisibility() == View.VISIBLE);
            assertEquals(before + 30, gold(userId));
        } finally {
            // Restored in finally, so frames run normally again in later tests even if an
            // assertion fails.
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void adPageIsLeftOutWhenAdsAreHiddenAndDroppedWhenNoNetworkFills() {
        // With every ad hidden, the pager holds only the 4 videos and no ad page.
        PrefsStore.putValue("ad_config", "{\"hide_all_ad\":true}");
        // init re-reads the stored config, so the preference change takes effect for the next
        // activity.
        AdConfig.init(RuntimeEnvironment.getApplication());
        MainActivity hidden = home();
        RecyclerView pager = hidden.findViewById(R.id.home_pager);
        assertEquals(4, pager.getAdapter().getItemCount());

        PrefsStore.putValue("ad_config", "{\"native_ad\":[\"toutiao\",\"tencent\"]}");
        AdConfig.init(RuntimeEnvironment.getApplication());
        MainActivity main = home();
        swipeTo(main, 4);
        // Gives both listed networks time to answer for page 4.
        advance(5000);
        waitFor(() -> main.findViewById(R.id.main_right_ll).getVisibility() == View.VISIBLE);
        // Nine items, not the ten seen when an ad fills: the unfilled ad page is taken out, and
        // the pager stays on a video with a title.
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.home_pager)).getAdapter().getItemCount());
        assertTrue(text(main, R.id.home_title_tv).length() > 0);
    }

    @Test
    public void collectionIsKeptOnTheDeviceAndASecondTapRemovesIt() {
        MainActivity main = home();
        main.findViewById(R.id.collect_tv).performClick();
        // A second MainActivity shows the video as collected, so the state is kept on the device,
        // not in the first activity.
        MainActivity again = home();
        assertEquals(again.getString(R.string.home_collected), text(again, R.id.collect_tv));
        // A second tap removes the collection and flips the label back.
        again.findViewById(R.id.collect_tv).performClick();
        assertEquals(again.getString(R.string.home_collect), text(again, R.id.collect_tv));
        advance(100);
        again.findViewById(R.id.collect_tab_ll).performClick();
        advance(100);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.collect_list)).getAdapter().getItemCount());
        // With nothing collected, the list is empty and the empty hint shows.
        assertEquals(View.VISIBLE, again.findViewById(R.id.collect_empty).getVisibility());
    }

    @Test
    public void noNetworkShowsTheHintAndATapRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Null active network info reads as no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly2).performClick();
        advance(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.hint_not_net).getVisibility());
        // The network comes back first; tapping the hint then retries and loads the first video.
        shadowOf(cm).setActiveNetworkInfo(network);
        main.findViewById(R.id.hint_not_net).performClick();
        waitFor(() -> text(main, R.id.home_title_tv).length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.hint_not_net).getVisibility());
    }

    @Test
    public void unknownPushedVideoShowsTheServersReason() {
        // Id 999 has no video on the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoShortV2Activity.class).putExtra("id", "999");
        VideoShortV2Activity player = open(VideoShortV2Activity.class, intent);
        // The custom toast shows the server's reason text, and the thumb stays because nothing
        // plays.
        waitFor(() -> "视频不存在".equals(customToast(player)));
        assertEquals(View.VISIBLE, player.findViewById(R.id.thumb).getVisibility());
    }

    @Test
    public void scanScreenTitlesFollowTheMode() {
        // Each row holds the type extra (null for none), the expected screen title and the first
        // check's title.
        String[][] modes = {{null, "信号增强", "数据信号检测"}, {"2", "WIFI保镖", "隐私信息保护"}, {"4", "防蹭网", "连接设备检测"}};
        for (String[] m : modes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignalSpeedActivity.class);
            if (m[0] != null) intent.putExtra("type", Integer.parseInt(m[0]));
            SignalSpeedActivity scan = open(SignalSpeedActivity.class, intent);
            assertEquals(m[1], text(scan, R.id.base_title));
            assertEquals(m[2], text(scan, R.id.check_title1_tv));
        }
    }
}
