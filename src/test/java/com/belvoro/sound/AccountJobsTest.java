/*
 * Runs the account screens end to end under Robolectric against the backend reached through
 * call(). Each test makes users, opens activities with open(), taps with click(), and checks
 * views, the in-app toast, started intents and the stored user record read with user(). The
 * current user is the global PrefsStore key userId; tests set it to an empty string to start
 * logged out. started() pops intents from one shared queue in start order, so some tests clear
 * that queue before the taps they check. The ChannelHelper channel is global too and is reset
 * after each test.
 */
package com.belvoro.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.activity.*;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.util.PrefsStore;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account side: WeChat login, the mine tab, withdraw, bindings, balance, help, invite, licences, uploads. */
public class AccountJobsTest extends AppHarness {

    /**
     * A channel set by a test stays in ChannelHelper across tests, so it goes back to official
     * after each one; only the chuizi test changes it here.
     */
    @After
    public void resetChannel() {
        ChannelHelper.setChannel("official");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        // setup() takes the activity through create, start and resume and makes it visible; with
        // null extras it opens with a bare intent.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    private static Intent started(Class<?> cls) {
        // Each call removes one intent from the started queue, so successive calls must follow the
        // order the starts happened; an empty queue fails with the expected class in the message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** ButterKnife's click guard is static and re-enabled by a post a finished test may never run. */
    private static void click(View v) {
        try {
            // Set through reflection because the field is private; forcing it true lets
            // back-to-back clicks in one test all land.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        v.performClick();
        // Runs what the click posted on the main looper, such as dialog shows and fragment
        // commits, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast(Activity a) {
        // Reads the view with id t_toast from the decor view, or null when it is absent; messages
        // shown as system toasts are read with ShadowToast instead.
        TextView t = a.getWindow().getDecorView().findViewById(R.id.t_toast);
        return t == null ? null : t.getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View dialog(FragmentActivity a, Class<?> cls) {
        // Idles first because a DialogFragment is shown by a posted transaction. The first
        // fragment of the class gives its dialog's decor view; if none is found it throws
        // AssertionError, which waitForDialog relies on.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static JSONObject user(String id) throws Exception {
        return call("getUserById", "userId", id).getJSONObject("result");
    }

    private static void profile(String name, String gender) {
        // Written with commit() so the values are stored before login runs. A fresh openid from
        // nanoTime makes each call a new account, and the login test finds province and city
        // joined as the user's address.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize_profile", Context.MODE_PRIVATE).edit()
                .putString("openid", "acct_" + System.nanoTime()).putString("screen_name", name)
                .putString("gender", gender).putString("province", "广东").putString("city", "深圳").commit();
    }

    // ---- WeChat login, first-login reward

    @Test
    public void weChatLoginSignsUpShowsTheRewardAndClosesOnConfirm() throws Exception {
        // An empty userId is the logged-out state.
        PrefsStore.putValue("userId", "");
        installWeChat();
        profile("小明", "男");
        LoginActivity login = open(LoginActivity.class, null);
        // On the official channel the protocol row is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.protocol_layout).getVisibility());
        click(login.findViewById(R.id.tv_login_confirm));
        waitFor(() -> !PrefsStore.getString("userId").isEmpty());
        JSONObject u = user(PrefsStore.getString("userId"));
        assertEquals("小明", u.getString("m_name"));
        // The gender 男 is stored as m_sex 1; the chuizi test checks 女 as 2.
        assertEquals(1, u.getIntValue("m_sex"));
        assertEquals("广东深圳", u.getString("address"));
        // A new user starts with 5000 gold, and the reward dialog shows that amount.
        assertEquals(5000, u.getIntValue("m_gold"));
        View d = dialog(login, com.belvoro.sound.dialog.FirstLoginRewardDialog.class);
        assertTrue(((TextView) d.findViewById(R.id.reward_msg)).getText().toString().contains("5000"));
        // The screen stays open until the reward is confirmed.
        assertTrue(!login.isFinishing());
        click(d.findViewById(R.id.reward_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());

        // the same WeChat account again: no reward, the screen closes at once
        PrefsStore.putValue("userId", "");
        // profile() is not called again, so this login reuses the same openid and the first user's
        // m_id comes back.
        LoginActivity again = open(LoginActivity.class, null);
        click(again.findViewById(R.id.tv_login_confirm));
        waitFor(again::isFinishing);
        assertEquals(u.getString("m_id"), PrefsStore.getString("userId"));
    }

    @Test
    public void loginWithoutWeChatOnlyToasts() {
        PrefsStore.putValue("userId", "");
        LoginActivity login = open(LoginActivity.class, null);
        // Without installWeChat() the tap only shows the in-app toast and leaves the user logged
        // out.
        click(login.findViewById(R.id.tv_login_confirm));
        settle();
        assertEquals("请安装微信 !", toast(login));
        assertEquals("", PrefsStore.getString("userId"));
    }

    @Test
    public void chuiziChannelNeedsTheProtocolTickBeforeLogin() throws Exception {
        PrefsStore.putValue("userId", "");
        ChannelHelper.setChannel("chuizi");
        installWeChat();
        profile("阿锤", "女");
        LoginActivity login = open(LoginActivity.class, null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.protocol_layout).getVisibility());
        click(login.findViewById(R.id.tv_login_confirm));
        // Tapping login with the box unticked opens the agree dialog, and cancelling it logs
        // nobody in.
        click(dialog(login, com.belvoro.sound.dialog.CheckProtocolAgreeDialog.class).findViewById(R.id.protocol_cancel));
        settle();
        assertEquals("", PrefsStore.getString("userId"));
        // ticking and unticking the box, then agreeing in the dialog: only then does the tap log in
        click(login.findViewById(R.id.indicator));
        click(login.findViewById(R.id.indicator));
        click(login.findViewById(R.id.tv_login_confirm));
        click(dialog(login, com.belvoro.sound.dialog.CheckProtocolAgreeDialog.class).findViewById(R.id.protocol_agree));
        settle();
        assertEquals("", PrefsStore.getString("userId"));
        click(login.findViewById(R.id.tv_login_confirm));
        waitFor(() -> !PrefsStore.getString("userId").isEmpty());
        // 女 from the profile is stored as m_sex 2.
        assertEquals(2, user(PrefsStore.getString("userId")).getIntValue("m_sex"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheWebScreen() {
        PrefsStore.putValue("userId", "");
        LoginActivity login = open(LoginActivity.class, null);
        TextView content = login.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The content text must carry exactly two links, in the order of titles below.
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            // Clicking a span starts CommonWebActivity directly, and started() takes one intent
            // per loop, so each check sees its own link's start.
            links[i].onClick(content);
            Intent web = started(CommonWebActivity.class);
            assertEquals(titles[i], web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url").startsWith("http"));
        }
    }

    // ---- mine tab

    private static View mineTab() {
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.ly5));
        settle();
        // After the tab tap, the MineFragment is found by type among the activity's fragments and
        // its root view is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belvoro.sound.fragment.MineFragment) return f.getView();
        }
        throw new AssertionError("mine tab not shown");
    }

    @Test
    public void mineTabShowsTheProfileAndItsMenuOpensEachScreen() throws Exception {
        String id = login();
        // Binding an account on the backend first lets the test check that the mine tab passes it
        // to the bind screen.
        call("bindAlipay", "userId", id, "m_alipay_account", "a@b.cn");
        View mine = mineTab();
        // The test waits for the balance to read 0.50 before reading the gold, name and code next
        // to it.
        waitFor(() -> ((TextView) mine.findViewById(R.id.tv_mine_balance)).getText().toString().equals("0.50"));
        assertEquals("5000", ((TextView) mine.findViewById(R.id.tv_mine_gold)).getText().toString());
        assertEquals("tester", ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.tv_mine_invitation)).getText().toString()
                .endsWith(user(id).getString("m_code")));
        // Clearing the queue here means started() below sees only the starts caused by these taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each row pairs a menu view with the activity it must start; the balance and gold rows
        // both open BalanceActivity and differ by the type extra, which is 1 for balance.
        Object[][] rows = {{R.id.llayout_publish_video, UploadHistoryActivity.class}, {R.id.llayout_mine_invitation, BindInvitationActivity.class},
                {R.id.llayout_withdraw, WithdrawActivity.class}, {R.id.llayout_mine_test, TestInfoActivity.class},
                {R.id.icon_license, LicenseActivity.class}, {R.id.feedback, HelpActivity.class},
                {R.id.llayout_protocol, CommonWebActivity.class}, {R.id.llayout_mine_bind, BindAlipayActivity.class},
                {R.id.llayout_mine_balance, BalanceActivity.class}, {R.id.llayout_mine_gold, BalanceActivity.class}};
        for (Object[] row : rows) {
            click(mine.findViewById((Integer) row[0]));
            Intent next = started((Class<?>) row[1]);
            // Withdraw receives the 0.50 balance as money, and the bind screen receives the
            // account bound above.
            if (row[1] == WithdrawActivity.class) assertEquals(0.5, next.getDoubleExtra("money", 0), 1e-9);
            if (row[1] == BindAlipayActivity.class) assertEquals("a@b.cn", next.getStringExtra("account"));
            if ((Integer) row[0] == R.id.llayout_mine_balance) assertEquals(1, next.getIntExtra("type", 0));
        }
    }

    @Test
    public void profileAnswerAfterTheMineViewIsGoneTouchesNoView() throws Exception {
        login();
        View view = mineTab();
        MainActivity main = (MainActivity) view.getContext();
        Fragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belvoro.sound.fragment.MineFragment) mine = f;
        }
        // The event asks the mine tab for the profile. Detaching with commitNow removes its view
        // before settle() lets the answer in, and the test passes if handling that answer throws
        // nothing.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.belvoro.sound.bean.MyCenterEvent());
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        settle();
        assertTrue(mine.isDetached() && mine.getView() == null);
    }

    @Test
    public void logOutAndAccountRemovalClearTheUserAfterConfirm() throws Exception {
        // Exit and account removal are each checked with a fresh login, since each one ends logged
        // out.
        for (int row : new int[]{R.id.llayout_mine_exit, R.id.layout_logout}) {
            login();
            PrefsStore.putValue("account", "a@b.cn");
            View mine = mineTab();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            click(mine.findViewById(row));
            // This confirm is a plain Dialog, not a DialogFragment, so it is read from
            // ShadowDialog rather than through dialog().
            Dialog confirm = ShadowDialog.getLatestDialog();
            click(confirm.findViewById(R.id.confirm_cancel));
            // Cancel keeps the user; OK then clears both userId and account and opens the login
            // screen.
            assertTrue(!PrefsStore.getString("userId").isEmpty());
            click(mine.findViewById(row));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok));
            settle();
            assertEquals("", PrefsStore.getString("userId"));
            assertEquals("", PrefsStore.getString("account"));
            started(LoginActivity.class);
        }
    }

    // ---- withdraw

    private static WithdrawActivity withdraw(double money) {
        Intent extras = new Intent();
        // money is put only when positive, so withdraw(0) opens the screen without it and the
        // screen shows the balance it loads itself.
        if (money > 0) extras.putExtra("money", money);
        WithdrawActivity w = open(WithdrawActivity.class, extras);
        // The screen counts as ready once its grid holds four amounts.
        waitFor(() -> ((GridView) w.findViewById(R.id.money_select_gridview)).getAdapter().getCount() == 4);
        return w;
    }

    private static void pick(WithdrawActivity w, int position) {
        GridView grid = w.findViewById(R.id.money_select_gridview);
        // The item view is built from the adapter and clicked directly, so the grid needs no
        // measure or layout.
        View item = grid.getAdapter().getView(position, null, grid);
        click(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawAmountChoiceAndTheBalanceAndAlipayChecks() throws Exception {
        String id = login();
        WithdrawActivity w = withdraw(0);
        waitFor(() -> text(w, R.id.tv_withdraw_balance).equals("0.50"));
        // Position 0 carries the one-time newcomer note and position 2 a seven-day sign-in note;
        // the note follows the picked amount.
        assertEquals("新人专享，仅限提现一次", text(w, R.id.money_note));
        pick(w, 2);
        assertEquals("需连续签到7天", text(w, R.id.money_note));
        click(w.findViewById(R.id.tv_withdraw_confirm));
        // With position 2 picked, confirm stops at a local insufficient-balance toast.
        assertEquals("余额不足！", toast(w));
        pick(w, 0);
        click(w.findViewById(R.id.type_ali));
        click(w.findViewById(R.id.tv_withdraw_confirm));
        // With position 0 and Alipay chosen, confirm leads to the bind screen instead of a
        // withdrawal, and the gold stays at 5000.
        started(BindAlipayActivity.class);
        assertEquals(5000, user(id).getIntValue("m_gold"));
    }

    @Test
    public void refusedWithdrawalShowsTheServerReasonInTheFailedDialog() throws Exception {
        String id = login();
        // money 5 is passed although the user holds 0.50; the failure dialog then shows the
        // backend's reason text, which lacks the exclamation mark of the local toast.
        WithdrawActivity w = withdraw(5);
        pick(w, 1);
        click(w.findViewById(R.id.tv_withdraw_confirm));
        View d = waitForDialog(w);
        assertEquals("余额不足", ((TextView) d.findViewById(R.id.withdraw_failed_msg)).getText().toString());
        click(d.findViewById(R.id.withdraw_failed_close));
        // Closing the failure dialog leaves the withdraw screen open and the gold untouched.
        assertTrue(!w.isFinishing());
        assertEquals(5000, user(id).getIntValue("m_gold"));
    }

    private static View waitForDialog(FragmentActivity a) {
        // dialog() throws AssertionError until the dialog is up. The catch turns that into false
        // so waitFor keeps polling, and the one-slot array carries the view out of the lambda.
        View[] found = new View[1];
        waitFor(() -> {
            try {
                found[0] = dialog(a, com.belvoro.sound.dialog.WithdrawFailedDialog.class);
                return true;
            } catch (AssertionError e) {
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void alipayWithdrawalAfterBindingAndTheResultScreenShowsTheBalance() throws Exception {
        String id = login();
        PrefsStore.putValue("account", "");
        BindAlipayActivity bind = open(BindAlipayActivity.class, null);
        click(bind.findViewById(R.id.tv_bind_alipay_confirm));
        // An empty account is refused with the in-app toast.
        assertEquals("请输入支付宝账号", toast(bind));
        ((EditText) bind.findViewById(R.id.et_alipay_account)).setText("pay@test.cn");
        click(bind.findViewById(R.id.tv_bind_alipay_confirm));
        waitFor(bind::isFinishing);
        // Success is shown as a system toast, read through ShadowToast after the screen has
        // finished.
        assertEquals("绑定成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("pay@test.cn", PrefsStore.getString("account"));
        // The account is stored both in PrefsStore and on the backend's user record.
        assertEquals("pay@test.cn", user(id).getString("m_alipay_account"));

        WithdrawActivity w = withdraw(0.5);
        assertEquals("pay@test.cn", text(w, R.id.with_draw_account_tv));
        click(w.findViewById(R.id.type_ali));
        click(w.findViewById(R.id.tv_withdraw_confirm));
        waitFor(w::isFinishing);
        started(WithdrawResultActivity.class);
        // No amount was picked, and the balance drops from 0.50 to 0.2, so the default amount
        // withdrawn was 0.30.
        assertEquals(0.2, user(id).getDoubleValue("m_balance"), 1e-9);
        // started() only yields the intent, so the result screen is opened separately to check
        // that it shows 0.20 and closes on confirm.
        WithdrawResultActivity result = open(WithdrawResultActivity.class, null);
        waitFor(() -> text(result, R.id.tv_withdrawResult_balance).contains("0.20"));
        click(result.findViewById(R.id.tv_withdraw_confirm));
        assertTrue(result.isFinishing());
    }

    // ---- invitation, balance, help

    @Test
    public void bindInvitationGivesBothRewardsAndRefusesOwnOrRepeatedCodes() throws Exception {
        String inviter = login();
        String code = user(inviter).getString("m_code");
        // A second login() makes the user who binds the code below; the first user is the inviter.
        String id = login();
        // An empty upCode means no code is bound yet, and the screen offers the 3000 reward.
        BindInvitationActivity b = open(BindInvitationActivity.class, new Intent().putExtra("upCode", ""));
        waitFor(() -> text(b, R.id.tv_bind_reward).contains("3000"));
        ((EditText) b.findViewById(R.id.et_invitation_code)).setText(user(id).getString("m_code"));
        click(b.findViewById(R.id.tv_bind_code_confirm));
        waitFor(() -> "不能填写自己的邀请码".equals(toast(b)));
        ((EditText) b.findViewById(R.id.et_invitation_code)).setText(code);
        click(b.findViewById(R.id.tv_bind_code_confirm));
        waitFor(b::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("绑定成功"));
        // Binding gives the new user 3000 (5000 to 8000) and the inviter 10000 (5000 to 15000).
        assertEquals(8000, user(id).getIntValue("m_gold"));
        assertEquals(15000, user(inviter).getIntValue("m_gold"));
        // With upCode set, the confirm button shows the already-bound text.
        BindInvitationActivity bound = open(BindInvitationActivity.class, new Intent().putExtra("upCode", code));
        assertEquals("已绑定", text(bound, R.id.tv_bind_code_confirm));
    }

    @Test
    public void balanceScreenShowsMoneyOrGold() throws Exception {
        login();
        // type 1 shows money with the gold as the other figure; with no extra the screen shows
        // gold.
        BalanceActivity money = open(BalanceActivity.class, new Intent().putExtra("type", 1));
        waitFor(() -> text(money, R.id.tv_balance_amount).contains("0.5"));
        assertTrue(text(money, R.id.tv_balance_other).contains("5000"));
        BalanceActivity gold = open(BalanceActivity.class, null);
        waitFor(() -> text(gold, R.id.tv_balance_amount).contains("5000"));
        // The withdraw button on the money screen passes the 0.5 balance on.
        click(money.findViewById(R.id.tv_balance_withdraw));
        assertEquals(0.5, started(WithdrawActivity.class).getDoubleExtra("money", 0), 1e-9);
    }

    @Test
    public void helpListsAnswersAndSendsFeedback() throws Exception {
        login();
        HelpActivity h = open(HelpActivity.class, null);
        ViewGroup list = h.findViewById(R.id.help_container);
        // Three help entries load into the container, the first being the gold-to-money question.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("金币怎么换成钱？", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        click(h.findViewById(R.id.tv_feedback_send));
        assertEquals("请输入反馈内容", toast(h));
        ((EditText) h.findViewById(R.id.et_feedback)).setText("提现太慢");
        click(h.findViewById(R.id.tv_feedback_send));
        waitFor(() -> "提交成功，感谢您的反馈".equals(toast(h)));
        // Sending feedback clears the input.
        assertEquals("", text(h, R.id.et_feedback));
    }

    // ---- invite

    @Test
    public void inviteCopiesTheCodeAndListsFriends() throws Exception {
        String inviter = login();
        String code = user(inviter).getString("m_code");
        String friend = login();
        // The friend binds the inviter's code on the backend. The prefs are then pointed back at
        // the inviter, with investCode, so the invite screen shows the inviter's side.
        call("bindCode", "userId", friend, "code", code);
        PrefsStore.putValue("userId", inviter);
        PrefsStore.putValue("investCode", code);
        InviteFriendV2Activity invite = open(InviteFriendV2Activity.class, null);
        waitFor(() -> text(invite, R.id.codex).contains(code));
        click(invite.findViewById(R.id.copy));
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the code on the clipboard and shows the in-app toast.
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast(invite));
        click(invite.findViewById(R.id.look));
        started(MyFriendsListActivity.class);
        MyFriendsListActivity friends = open(MyFriendsListActivity.class, null);
        // The friends list counts one invite and shows the friend by the name tester, which the
        // mine tab test also expects for a login() user.
        waitFor(() -> text(friends, R.id.tv_friend_count).equals("已邀请1人"));
        ViewGroup rows = friends.findViewById(R.id.friends_container);
        assertEquals("tester", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void posterShareNeedsTheAppThenReportsTheShare() throws Exception {
        // The ad config is fetched from the backend, stored in PrefsStore under ad_config, and
        // AdConfig is initialised after that.
        JSONObject cfg = call("getAdConfig").getJSONObject("result");
        PrefsStore.putValue("ad_config", cfg.toJSONString());
        com.belvoro.sound.ad.AdConfig.init(RuntimeEnvironment.getApplication());
        login();
        // The interceptor runs on OkHttp's threads while waitFor reads on the test thread, hence a
        // CopyOnWriteArrayList.
        List<String> sent = new CopyOnWriteArrayList<>();
        okhttp3.OkHttpClient old = OkHttpUtils.getClient();
        // Records m/type for every form-encoded request and passes the request on unchanged; the
        // finally block restores the old client for later tests.
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(chain -> {
            if (chain.request().body() instanceof okhttp3.FormBody) {
                okhttp3.FormBody f = (okhttp3.FormBody) chain.request().body();
                Map<String, String> form = new HashMap<>();
                for (int i = 0; i < f.size(); i++) form.put(f.name(i), f.value(i));
                sent.add(form.get("m") + "/" + form.get("type"));
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            InviteFriendV2Activity invite = open(InviteFriendV2Activity.class, null);
            click(invite.findViewById(R.id.recommend));
            Dialog share = ShadowDialog.getLatestDialog();
            click(share.findViewById(R.id.share_wx_btn));
            // Before installWeChat() a share only toasts; after it, the circle share reports
            // videoTransmit with type 2.
            assertEquals("请先安装应用！", toast(invite));
            installWeChat();
            click(share.findViewById(R.id.share_circle_btn));
            waitFor(() -> sent.contains("videoTransmit/2"));
        } finally {
            OkHttpUtils.initClient(old);
        }
    }

    // ---- licences, test info, uploads

    @Test
    public void licenceListOpensTheDetailOfTheTappedItem() {
        LicenseActivity list = open(LicenseActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.list_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Measuring and laying out with a fixed frame makes the RecyclerView create its item
        // views, so getChildAt works.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View second = rv.getChildAt(1);
        assertEquals("网络文化经营许可证", ((TextView) second.findViewById(R.id.title)).getText().toString());
        click(second);
        Intent detail = started(LicenseDetailActivity.class);
        // The detail screen is built from the very intent the tap started, and its title must
        // match the tapped item.
        LicenseDetailActivity d = Robolectric.buildActivity(LicenseDetailActivity.class, detail).setup().get();
        assertEquals("网络文化经营许可证", text(d, R.id.base_title));
    }

    @Test
    public void testInfoShowsTheDeviceIdsAsJson() {
        TestInfoActivity t = open(TestInfoActivity.class, null);
        // The info text itself is the failure message, and it must begin as a JSON object.
        assertTrue(text(t, R.id.info), text(t, R.id.info).startsWith("{"));
    }

    @Test
    public void myUploadsListsTheUsersVideos() throws Exception {
        String id = login();
        call("uploadVideo", "userId", id, "title", "我的第一条");
        call("uploadVideo", "userId", id, "title", "我的第二条");
        UploadHistoryActivity u = open(UploadHistoryActivity.class, null);
        RecyclerView rv = u.findViewById(R.id.list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Two uploads are listed newest first, so the second title is at the top.
        assertEquals("我的第二条", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
