/*
 * Robolectric tests drive the task tab of MainActivity, the quiz, idiom and song games, and the
 * goods list and detail screens against a live server. setUp wraps the shared OkHttpUtils client
 * with an interceptor, and that interceptor is the only link between the tests and the traffic. It
 * records each request's form into sent, can fail the next call for a given m, and can rewrite the
 * parsed JSON reply through alter. Each test logs in, opens screens through open so that tearDown
 * can close them, clicks views, and waits on request counts or view texts. It then checks the
 * user's m_gold, read back with getUserById. The static AnswerActivity.page and questionIndex
 * outlive a test, so the quiz tests set them first.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.AnswerActivity;
import com.belvoro.sound.activity.BindInvitationActivity;
import com.belvoro.sound.activity.BoxActivity;
import com.belvoro.sound.activity.CommonWebActivity;
import com.belvoro.sound.activity.GoodsDetailActivity;
import com.belvoro.sound.activity.GoodsListActivity;
import com.belvoro.sound.activity.GuessIdiomActivity;
import com.belvoro.sound.activity.GuessMusicActivity;
import com.belvoro.sound.activity.InviteFriendV2Activity;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.ad.AdConfig;
import com.belvoro.sound.dto.GoodsWrappedInfo;
import com.belvoro.sound.dto.OpenBoxBean;
import com.belvoro.sound.fragment.TaskV2Fragment;
import com.belvoro.sound.service.DownLoadService;
import com.belvoro.sound.util.PrefsStore;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The task tab (balance, sign-in strip, box, rows, share, download), the games and the goods screens. */
public class TaskJobsTest extends AppHarness {
    /**
     * Maps a request's m value to a rewrite of its parsed JSON reply; a call with no entry gets
     * the server's reply untouched, and an entry must be put before the screen that sends that
     * call is opened.
     */
    private final Map<String, UnaryOperator<JSONObject>> alter = new ConcurrentHashMap<>();
    /** Calls (by m) whose next request fails as a network error would. */
    private final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    /**
     * Every controller built by open, kept so tearDown can take each one down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Must run before any screen is opened, because requests sent before the client is swapped
     * pass no interceptor and are never recorded in sent.
     */
    @Before
    public void setUp() {
        fetchAdConfig();
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Map<String, String> form = form(request);
            String m = form.get("m");
            // The form is recorded before the failure check, so a call failed on purpose still
            // counts in sent; goodsListAsksAgainForAPageThatFailed waits for exactly that.
            sent.add(form);
            // remove returns true only once, so a single add fails just the next request with that
            // m and later ones go through. String.valueOf turns a missing m into "null", so such
            // requests match only a literal "null".
            if (failing.remove(String.valueOf(m))) throw new java.io.IOException("offline");
            Response response = chain.proceed(request);
            // The null test is needed because ConcurrentHashMap.get throws on a null key.
            UnaryOperator<JSONObject> change = m == null ? null : alter.get(m);
            if (change == null) return response;
            // string() consumes the body, so the reply is rebuilt with a fresh body that keeps the
            // original content type.
            String body = change.apply(JSON.parseObject(response.body().string())).toJSONString();
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
        }).build());
    }

    @After
    public void tearDown() {
        // Controllers are taken down in the order they were opened; an activity the test already
        // ended throws on pause and is passed over.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // finished by the test
            }
        }
    }

    // ---- helpers

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // With no intent given, a plain explicit intent for the class is used.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs the work posted during those steps before the activity is handed back.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** MainActivity with the task tab shown and its list loaded. */
    private View taskTab() {
        MainActivity main = open(MainActivity.class, null);
        // The click on ly3 switches MainActivity to the task tab. The wait then holds until the
        // fragment exists, its daily list has rows and the balance text is filled, so both the
        // task list and the balance have arrived.
        main.findViewById(R.id.ly3).performClick();
        waitFor(() -> fragment(main) != null && ((ViewGroup) fragment(main).getView().findViewById(R.id.daily_layout)).getChildCount() > 0
                && !text(fragment(main).getView(), R.id.reward).isEmpty());
        return fragment(main).getView();
    }

    private static TaskV2Fragment fragment(FragmentActivity a) {
        // Returns the first TaskV2Fragment found, or null before the tab has first been shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof TaskV2Fragment) return (TaskV2Fragment) f;
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The action button of the task row with this title. */
    private static TextView row(View tab, String title) {
        // The novice list is searched before the daily one, so a title found in both resolves to
        // the novice row. Children without a title view are passed over, and the row's action view
        // is returned rather than the row itself.
        for (int layout : new int[]{R.id.novice_layout, R.id.daily_layout}) {
            LinearLayout list = tab.findViewById(layout);
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                TextView t = r.findViewById(R.id.title);
                if (t != null && title.equals(t.getText().toString())) return r.findViewById(R.id.action);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static Intent started(Class<?> cls) {
        // getNextStartedActivity pops the queue, so consecutive calls check consecutive starts in
        // order, and a start that was only peeked is still there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String toast(Activity a) {
        // Looks for the view with id t_toast in the activity's window and gives null when it isn't
        // there.
        TextView t = a.getWindow().getDecorView().findViewById(R.id.t_toast);
        return t == null ? null : t.getText().toString();
    }

    private static int gold(String userId) throws Exception {
        // The balance is read straight from the server's user record, not from the screen.
        return call("getUserById", "userId", userId).getJSONObject("result").getIntValue("m_gold");
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward and runs every post that falls due in that span,
        // such as a countdown tick or the pause before the next question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the list row whose text is the given one. */
    private static void tapOption(RecyclerView list, String text) {
        // A RecyclerView has no child views until it is measured and laid out; the exact 1080×1920
        // size leaves room for every option row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // This is a substring test on the joined texts, so "A" also matches a row reading
            // "AB", and the first match in child order is the one tapped.
            if (textsOf(child).contains(text)) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Walks the tree depth first. A TextView gives its own text with no separator, a group gives
     * each child's texts followed by '|', and any other view gives "". A row holding TextViews "a"
     * and "b" yields "a|b|".
     */
    private static String textsOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(textsOf(((ViewGroup) v).getChildAt(i))).append('|');
        return out.toString();
    }

    // ---- task tab

    @Test
    public void taskTabShowsBalanceSignStripAndRows() throws Exception {
        String userId = login();
        // Signing in directly beforehand makes the tab open in its already-signed state. The
        // balance is formatted with the same UiUtils.moneyFormat the tab's reward text is compared
        // against.
        call("getGold", "userId", userId, "type", "2");
        String balance = com.belvoro.sound.util.UiUtils.moneyFormat.format(call("myGold", "userId", userId).getDoubleValue("balance"));
        View tab = taskTab();
        waitFor(() -> balance.equals(text(tab, R.id.reward)));
        assertEquals("已签", text(tab, R.id.gold_1_hint));
        assertEquals("2天", text(tab, R.id.gold_2_hint));
        assertEquals("10", text(tab, R.id.gold_1_amount));
        assertEquals("100", text(tab, R.id.gold_7_amount));
        assertEquals("今日已签到", text(tab, R.id.gold_tv));
        assertEquals("马上输入", row(tab, "绑定邀请码").getText().toString());
        assertEquals("+3000金币", ((TextView) ((View) row(tab, "绑定邀请码").getParent()).findViewById(R.id.amount)).getText().toString());
        // The daily list is expected to hold sixteen rows for this user.
        assertEquals(16, ((ViewGroup) tab.findViewById(R.id.daily_layout)).getChildCount());
        // already signed today: a toast, no second sign-in
        tab.findViewById(R.id.gold_tv).performClick();
        // The tap is answered with this toast alone.
        assertEquals("您今天已经签过到了", toast((Activity) tab.getContext()));
        settle();
        // sent holds no getGold even though one was called above, so the direct call is not among
        // the recorded requests and only a request from the screen would show here.
        assertTrue(sent("getGold").isEmpty());
    }

    @Test
    public void signInThroughRewardAdShowsDialogAndCountsGold() throws Exception {
        String userId = login();
        int before = gold(userId);
        // Setting show_ad in the task reply sends sign-in through the reward-ad path, which the
        // sent form then marks with is_chaping 1.
        alter.put("task", r -> {
            r.put("show_ad", true);
            return r;
        });
        View tab = taskTab();
        assertEquals("立即签到", text(tab, R.id.gold_tv));
        FragmentActivity main = (FragmentActivity) tab.getContext();
        tab.findViewById(R.id.gold).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SigninDialog") != null);
        Map<String, String> form = sent("getGold").get(0);
        assertEquals("2", form.get("type"));
        assertEquals("1", form.get("is_chaping"));
        View dialog = ((android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SigninDialog")).getDialog()
                .getWindow().getDecorView();
        assertEquals("+10金币", text(dialog, R.id.signin_gold));
        assertEquals("已连续签到1天", text(dialog, R.id.signin_day));
        // The balance rises by the same 10 the dialog announces.
        assertEquals(before + 10, gold(userId));
        waitFor(() -> "今日已签到".equals(text(tab, R.id.gold_tv)));
        assertEquals("已签", text(tab, R.id.gold_1_hint));
    }

    @Test
    public void boxOpensAfterAdThenCountsDownAndIgnoresTaps() throws Exception {
        String userId = login();
        int before = gold(userId);
        // A stored box time of 0 lies far in the past, so the box is open to a tap. The tap writes
        // the current time, which the next assertion checks is under five seconds old.
        PrefsStore.putValue("gold_box", 0L);
        View tab = taskTab();
        TextView box = row(tab, "开启宝箱");
        assertEquals("开宝箱", box.getText().toString());
        box.performClick();
        assertTrue(System.currentTimeMillis() - PrefsStore.getLong("gold_box") < 5000);
        waitFor(() -> sent("openBox").size() == 1);
        assertEquals("开宝箱", sent("openBox").get(0).get("reward_type"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        OpenBoxBean info = (OpenBoxBean) started(BoxActivity.class).getSerializableExtra("info");
        assertEquals("100", info.getResult());
        assertEquals(before + 100, gold(userId));
        // the list reloads with the box locked and its countdown running
        waitFor(() -> row(tab, "开启宝箱").getText().toString().trim().matches("(10:00|09:5\\d)"));
        String shown = row(tab, "开启宝箱").getText().toString().trim();
        advance(1000);
        // The zero-padded mm:ss form orders as text the way it orders as time, so after one second
        // "09:59" compares below "10:00".
        assertTrue(row(tab, "开启宝箱").getText().toString().trim().compareTo(shown) < 0);
        // A tap while the countdown runs sends no second openBox.
        row(tab, "开启宝箱").performClick();
        settle();
        assertEquals(1, sent("openBox").size());
    }

    @Test
    public void boxAdTriesToutiaoAndTencentOnceEachWhenNeitherHasAnAd() throws Exception {
        login();
        PrefsStore.putValue("gold_box", 0L);
        View tab = taskTab();
        // Toutiao is the only reward source listed and both reward ad ids are empty, so neither
        // source has an ad to give.
        AdConfig.getFeedAdConfig().setReward_ad(new ArrayList<>(Arrays.asList("toutiao")));
        AdConfig.getFeedAdConfig().setToutiao_reward_ad_id("");
        AdConfig.getFeedAdConfig().setTencent_reward_ad_id("");
        row(tab, "开启宝箱").performClick();
        // The main looper must run dry, so switching between the two sources comes to an end, and
        // without an ad no box request is sent.
        assertLooperSettles();
        assertTrue(sent("openBox").isEmpty());
    }

    @Test
    public void taskRowsOpenTheirScreens() throws Exception {
        login();
        View tab = taskTab();
        // Each row title is paired with the screen its tap must start; started checks them in this
        // same order.
        Object[][] rows = {{"高佣金返利", GoodsListActivity.class}, {"绑定邀请码", BindInvitationActivity.class},
                {"邀请好友", InviteFriendV2Activity.class}, {"有奖答题", AnswerActivity.class},
                {"看描述猜成语", GuessIdiomActivity.class}, {"听提示猜歌名", GuessMusicActivity.class}};
        for (Object[] r : rows) {
            row(tab, (String) r[0]).performClick();
            started((Class<?>) r[1]);
        }
        row(tab, "新手攻略").performClick();
        Intent web = started(CommonWebActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/files/help.html"));
        // The help page is opened with an empty password extra.
        assertEquals("", web.getStringExtra("password"));
        MainActivity main = (MainActivity) tab.getContext();
        // This row starts nothing; MainActivity switches to another tab, and the task fragment
        // ends up hidden.
        row(tab, "看段子领金币").performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskV2Fragment) assertTrue(f.isHidden());
        }
    }

    @Test
    public void shareTaskSharesTheScreenAndReportsIt() throws Exception {
        login();
        installWeChat();
        View tab = taskTab();
        assertTrue(AdConfig.getFeedAdConfig().getShare_link().endsWith("/files/share.html"));
        row(tab, "分享到朋友圈").performClick();
        waitFor(() -> sent("videoTransmit").size() == 1);
        assertEquals("0", sent("videoTransmit").get(0).get("type"));
        // no link, no share
        AdConfig.getFeedAdConfig().setShare_link("");
        row(tab, "分享到朋友圈").performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_links), toast((Activity) tab.getContext()));
        settle();
        assertEquals(1, sent("videoTransmit").size());
    }

    @Test
    public void downloadTaskAsksForStorageThenDownloads() throws Exception {
        login();
        // The download URL is built from the belvoro.server system property, so the file comes
        // from the same server the tests talk to.
        String url = System.getProperty("belvoro.server") + "/files/share.html";
        alter.put("task", r -> {
            JSONObject row = new JSONObject();
            row.put("title", "下载应用");
            row.put("button", "马上下载");
            row.put("url", url);
            r.getJSONArray("novice").add(row);
            return r;
        });
        // The service is created here, and its binder is registered with the shadow application,
        // so a bind to DownLoadService from the screen reaches this instance.
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadService.class), service.onBind(null));
        View tab = taskTab();
        settle();
        row(tab, "下载应用").performClick();
        // Without the storage permission the tap brings up a dialog asking for it. The dialog is
        // dismissed, and the permission is granted before the second tap.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(textsOf(ask.getWindow().getDecorView()).contains("请打开存储权限"));
        ask.dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The target is named after the URL's last path segment in the public Downloads folder.
        // Deleting it first means a non-zero length can only come from this download.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share.html");
        file.delete();
        row(tab, "下载应用").performClick();
        // The button switches to "下载中" at once, before any bytes arrive.
        assertEquals("下载中", row(tab, "下载应用").getText().toString());
        waitFor(() -> file.length() > 0);
    }

    // ---- games

    @Test
    public void quizGivesTheBoxEveryFiveRightAnswers() throws Exception {
        String userId = login();
        int before = gold(userId);
        // These statics keep their values across tests in the same JVM, so the quiz is set to
        // begin at the first question of page 1.
        AnswerActivity.page = 1;
        AnswerActivity.questionIndex = 0;
        // The same page is fetched directly, to know each question and its answer in the order the
        // screen shows them.
        JSONArray page = call("getBonusAnswerList", "page", "1").getJSONArray("result");
        AnswerActivity quiz = open(AnswerActivity.class, null);
        RecyclerView list = quiz.findViewById(R.id.list);
        for (int i = 0; i < 5; i++) {
            JSONObject q = page.getJSONObject(i);
            waitFor(() -> q.getString("question").equals(text(quiz.getWindow().getDecorView(), R.id.text)));
            tapOption(list, q.getString("answer"));
            // The half second lets the delayed step to the next question run.
            advance(500);
        }
        assertEquals("连续答对:5", text(quiz.getWindow().getDecorView(), R.id.num));
        waitFor(() -> sent("openBox").size() == 1);
        assertEquals("百万答题", sent("openBox").get(0).get("reward_type"));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("200", ((OpenBoxBean) started(BoxActivity.class).getSerializableExtra("info")).getResult());
        assertEquals(before + 200, gold(userId));
        // the fifth answer turned to page 2 and the box one page on: page 3, not further
        JSONObject third = call("getBonusAnswerList", "page", "3").getJSONArray("result").getJSONObject(0);
        waitFor(() -> third.getString("question").equals(text(quiz.getWindow().getDecorView(), R.id.text)));
        settle();
        List<Map<String, String>> pages = sent("getBonusAnswerList");
        assertEquals("3", pages.get(pages.size() - 1).get("page"));
    }

    @Test
    public void quizBearsAShortPage() throws Exception {
        login();
        AnswerActivity.page = 1;
        // With questionIndex 3 and the reply cut to two questions (subList(2, 5).clear() drops
        // entries 2 to 4), the start index lies past the page, and the question text stays empty.
        AnswerActivity.questionIndex = 3;
        alter.put("getBonusAnswerList", r -> {
            r.getJSONArray("result").subList(2, 5).clear();
            return r;
        });
        AnswerActivity quiz = open(AnswerActivity.class, null);
        waitFor(() -> sent("getBonusAnswerList").size() == 1);
        settle();
        assertEquals("", text(quiz.getWindow().getDecorView(), R.id.text));
        // questionIndex goes back to 0 so that later quiz tests don't start at 3.
        AnswerActivity.questionIndex = 0;
    }

    @Test
    public void idiomAndSongGamesCheckAnswersAndTurnPagesAndGiveTheBoxEveryFiveRightAnswers() throws Exception {
        String userId = login();
        // Both games run in one test for one user, so the gold baseline is read again for each
        // game.
        for (Class<? extends Activity> game : new Class[]{GuessIdiomActivity.class, GuessMusicActivity.class}) {
            boolean idiom = game == GuessIdiomActivity.class;
            String m = idiom ? "getIdiomList" : "getMusicAnswerList";
            int before = gold(userId);
            JSONArray page = call(m, "page", "1").getJSONArray("result");
            Activity a = open(game, null);
            RecyclerView list = a.findViewById(R.id.list);
            for (int i = 0; i < 5; i++) {
                JSONObject q = page.getJSONObject(i);
                waitFor(() -> q.getString("question").equals(text(a.getWindow().getDecorView(), R.id.question)));
                String wrong = null;
                // wrong ends up as the last option that differs from the answer.
                for (Object o : q.getJSONArray("options")) if (!o.equals(q.getString("answer"))) wrong = (String) o;
                // The first question is answered wrongly and the other four rightly. That gives
                // the score 4, and the first toast names the right answer.
                tapOption(list, i == 0 ? wrong : q.getString("answer"));
                assertEquals(i == 0 ? "回答错误，答案是：" + q.getString("answer") : "回答正确", toast(a));
                advance(500);
            }
            assertEquals("答对:4", text(a.getWindow().getDecorView(), R.id.score));
            // Finishing the five questions of page 1 makes the game ask for page 2.
            waitFor(() -> sent(m).size() == 2);
            assertEquals("2", sent(m).get(1).get("page"));
            // the fifth right answer: a reward video from the game's own rotation, then the box
            JSONObject next = call(m, "page", "2").getJSONArray("result").getJSONObject(0);
            waitFor(() -> next.getString("question").equals(text(a.getWindow().getDecorView(), R.id.question)));
            tapOption(list, next.getString("answer"));
            // sent("openBox") accumulates across both games, so the idiom game brings it to one
            // and the song game to two, and the reward type is read at the matching index.
            waitFor(() -> sent("openBox").size() == (idiom ? 1 : 2));
            assertEquals(idiom ? "猜成语" : "猜歌名", sent("openBox").get(idiom ? 0 : 1).get("reward_type"));
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertEquals("50", ((OpenBoxBean) started(BoxActivity.class).getSerializableExtra("info")).getResult());
            assertEquals(before + 50, gold(userId));
            // Each game keeps its own reward-ad rotation counter, which has stepped once after
            // this single reward video.
            assertEquals(1, PrefsStore.getInt(idiom ? PrefsStore.KEY_AD_GUESS_IDIOM_REWARD_POLL : PrefsStore.KEY_AD_GUESS_MUSIC_REWARD_POLL));
        }
    }

    // ---- goods

    @Test
    public void goodsListPagesOpensDetailAndSharesForGold() throws Exception {
        String userId = login();
        installWeChat();
        GoodsListActivity a = open(GoodsListActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5); // 4 goods and the footer
        // A 300-pixel height is short enough for the scroll below to reach the footer, which
        // brings on the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 20000);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The request from that scroll carries page "1", and the list grows by one item.
        assertEquals("1", sent("getProductList").get(1).get("page"));
        // Scrolling back to the top makes child 0 the first product again.
        list.scrollBy(0, -40000);
        assertEquals("销量 12000", text(list.getChildAt(0), R.id.sell_count)); // the item's sales
        list.getChildAt(0).performClick();
        Intent detail = started(GoodsDetailActivity.class);
        assertEquals(500001L, detail.getLongExtra("id", 0));
        assertEquals("今日推荐", detail.getStringExtra("ename"));
        // "再返金币" on a row: share to Moments, then that product's share reward
        int before = gold(userId);
        list.getChildAt(0).findViewById(R.id.recommend_zhuan_layout).performClick();
        // The Moments button of the row's share dialog leads to getGold with type 101 and that
        // product's num_iid.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_circle_btn).performClick();
        waitFor(() -> sent("getGold").size() == 1);
        assertEquals("101", sent("getGold").get(0).get("type"));
        assertEquals("500001", sent("getGold").get(0).get("num_iid"));
        settle();
        assertEquals(before + 10, gold(userId));
    }

    @Test
    public void goodsListAsksAgainForAPageThatFailed() throws Exception {
        login();
        GoodsListActivity a = open(GoodsListActivity.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Only the page request from the next scroll fails; it is still recorded, which makes two
        // getProductList calls.
        failing.add("getProductList");
        list.scrollBy(0, 20000);
        waitFor(() -> sent("getProductList").size() == 2);
        settle();
        // a new swipe to the end asks for the same page again
        list.scrollBy(0, -100);
        // setScrollState is private, so it is reached by reflection to put the list in the
        // dragging state a finger swipe would set, before it is scrolled to the end again.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 20000);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The third request asks again for page "1", the page that failed, and its items arrive.
        assertEquals("1", sent("getProductList").get(2).get("page"));
    }

    @Test
    public void goodsWithADecimalCommissionShowInTheListAndDetail() throws Exception {
        login();
        // The rewrite covers both reply shapes. For the list, result is an array and every item is
        // changed; for the detail, it is one object and gets the same change.
        UnaryOperator<JSONObject> decimal = r -> {
            Object result = r.get("result");
            for (Object g : result instanceof JSONArray ? (JSONArray) result : java.util.Collections.singletonList(result)) {
                ((JSONObject) g).put("commission_rate", "1234.5");
            }
            return r;
        };
        alter.put("getProductList", decimal);
        alter.put("getProductById", decimal);
        GoodsListActivity list = open(GoodsListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // A commission_rate of "1234.5" is shown as 12.345 gold, that is 1234.5 / 100, in the list
        // and on the detail screen alike.
        assertEquals("返12.345金币", text(rows.getChildAt(0), R.id.zhuan_good_money));
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", 500001L).putExtra("ename", "今日推荐"));
        waitFor(() -> "返12.345金币".equals(text(a.getWindow().getDecorView(), R.id.zhuan_money_tv)));
    }

    @Test
    public void goodsDetailSharedBeforeItLoadsSharesNothing() throws Exception {
        String userId = login();
        installWeChat();
        // These permissions are granted first, so the outcome doesn't turn on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The detail request fails, so the product never loads. Each of the three share targets is
        // then tapped in turn.
        failing.add("getProductById");
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", 500001L).putExtra("ename", "今日推荐"));
        settle();
        int before = gold(userId);
        for (int target : new int[]{R.id.share_qq_btn, R.id.share_sina_btn, R.id.share_wx_btn}) {
            a.findViewById(R.id.share_layout).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(target).performClick();
            settle();
        }
        // None of the taps sends a share reward, and the balance is unchanged.
        assertTrue(sent("getGold").isEmpty());
        assertEquals(before, gold(userId));
    }

    @Test
    public void goodsDetailShowsRecommendationsAndCollectsOnce() throws Exception {
        String userId = login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", 500001L).putExtra("ename", "今日推荐");
        GoodsDetailActivity a = open(GoodsDetailActivity.class, intent);
        GridView guess = a.findViewById(R.id.guess_gridview);
        GridView recommend = a.findViewById(R.id.recommend_list);
        // The grid of two means both the product and the other goods of its kind have arrived.
        waitFor(() -> guess.getAdapter() != null && guess.getAdapter().getCount() == 2);
        assertEquals("纯棉加厚毛巾 3条装", text(a.getWindow().getDecorView(), R.id.name));
        // the other goods of its kind: the last two (last first) in "guess you like", the rest recommended
        assertEquals(2, recommend.getAdapter().getCount());
        // 500002 leads the recommended list and 500005, the last of the kind, leads the guess
        // list.
        assertEquals(500002L, ((GoodsWrappedInfo) recommend.getAdapter().getItem(0)).getGoods().getNum_iid());
        assertEquals(500005L, ((GoodsWrappedInfo) guess.getAdapter().getItem(0)).getGoods().getNum_iid());
        // getView with no view to reuse builds a fresh row, whose sales text can then be read.
        assertEquals("销量 5400", text(recommend.getAdapter().getView(0, null, recommend), R.id.sell_count));
        assertEquals("销量 3100", text(guess.getAdapter().getView(0, null, guess), R.id.sell_count));
        a.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> "收藏成功".equals(toast(a)));
        // A second tap on collect gives "收藏失败" for a product already collected; the first request
        // carries this user's id.
        a.findViewById(R.id.collect_layout).performClick();
        waitFor(() -> "收藏失败".equals(toast(a)));
        assertEquals(userId, sent("collectProduct").get(0).get("user_id"));
        // share for gold: WeChat from the share dialog, then the share reward for this product
        installWeChat();
        int before = gold(userId);
        a.findViewById(R.id.share_layout).performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wx_btn).performClick();
        waitFor(() -> sent("getGold").size() == 1);
        // The WeChat share leads to the same type 101 reward with this product's num_iid, then the
        // "分享成功" toast.
        assertEquals("101", sent("getGold").get(0).get("type"));
        assertEquals("500001", sent("getGold").get(0).get("num_iid"));
        waitFor(() -> "分享成功".equals(toast(a)));
        // the ring shows "+10" once the server has answered
        View ring = a.findViewById(R.id.redpacket);
        waitFor(() -> {
            // A new canvas on each poll starts with an empty text history. The shadow canvas
            // records drawText calls, so the first text drawn must be "+10".
            android.graphics.Canvas canvas = new android.graphics.Canvas();
            ring.draw(canvas);
            return shadowOf(canvas).getTextHistoryCount() > 0 && "+10".equals(shadowOf(canvas).getDrawnTextEvent(0).text);
        });
        // The server has credited the 10 shown on the ring.
        assertEquals(before + 10, gold(userId));
    }
}
