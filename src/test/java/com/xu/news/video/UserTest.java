/*
 * Tests the sign-in and account flows against a MockWebServer whose dispatcher records every
 * request and answers by path from queued bodies. setUp runs io and main-thread Rx work
 * synchronously and routes the computation scheduler to a TestScheduler, so countdowns move only
 * when a test calls clock.triggerActions. signInAs sets the facebook.user.* system properties the
 * sign-in tests use. smsCode reads the code the app logs under SMSSDK. tearDown destroys any home
 * activity, clears facebook.user.id, stops the server and resets the App statics and Rx handlers.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.activity.AccountActivity;
import com.xu.news.video.activity.BindTelActivity;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.activity.JsBridgeWebActivity;
import com.xu.news.video.activity.LoginActivity;
import com.xu.news.video.databinding.MyFragmentBinding;
import com.xu.news.video.model.event.H5MethodEvent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the mine tab, the account page, binding a phone and phone login, against a mock backend. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * User info shared by tests, with amounts as strings and an empty mobile. After signing in
     * with it, the tests expect view_bindtel to be shown.
     */
    private static final String USER = "{\"nickname\":\"Lan\",\"inviteCode\":\"AB12\",\"holdAmount\":\"1200\","
            + "\"todayAmount\":\"40\",\"mobile\":\"\",\"iconUrl\":\"\"}";
    /**
     * A base64 PNG served as the captcha image. The test only checks that the dialog's ImageView
     * ends up with a drawable.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    private final Application app = RuntimeEnvironment.getApplication();
    /** Answers by path; a path's last answer repeats. */
    private final Map<String, ArrayDeque<String>> answers = new HashMap<>();
    /**
     * Copy-on-write because the dispatcher adds requests from the server's threads while sent()
     * iterates on the test thread.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Installed as the computation scheduler in setUp, so timed Rx work such as the send-code
     * countdown waits for triggerActions.
     */
    private final TestScheduler clock = new TestScheduler();
    private MockWebServer server;
    private ActivityController<HomeActivity> home;
    /**
     * The last H5MethodEvent posted on the default EventBus while this test object is registered.
     */
    private H5MethodEvent h5Event;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The path minus its leading slash is the key, so answer("user/info", ...) serves
                // /user/info. An unknown path gets a status 404 body inside an HTTP 200 response.
                ArrayDeque<String> queue = answers.get(request.getRequestUrl().encodedPath().substring(1));
                // A queue holding two or more bodies is polled, while one holding a single body is
                // only peeked. With [fail, ok], the first call gets fail and every later call gets
                // ok.
                String body = queue == null ? "{\"status\":404}" : queue.size() > 1 ? queue.poll() : queue.peek();
                return new MockResponse().setBody(body);
            }
        });
        TestSupport.rxSync();
        // Set after rxSync; TestSupport.reset clears it along with the other plugin handlers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            // A home screen built by mineTab or by the sign-in test is taken through pause, stop
            // and destroy before the server stops.
            home.pause().stop().destroy();
        }
        System.clearProperty("facebook.user.id");
        server.shutdown();
        TestSupport.reset();
    }

    private void answer(String path, String... bodies) {
        // Creates the queue on first use, so later calls append to the same path's answers in
        // order.
        answers.computeIfAbsent(path, key -> new ArrayDeque<>());
        for (String body : bodies) {
            answers.get(path).add(body);
        }
    }

    /** The BaseResponse envelope of a success. */
    private static String ok(String data) {
        return "{\"status\":200,\"message\":\"ok\",\"data\":" + data + "}";
    }

    private String sent(String path) {
        String all = "";
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals("/" + path)) {
                // clone() reads a copy of the buffered body, leaving the recorded body readable
                // for later calls. Bodies of all matching requests are concatenated, so an empty
                // result means the path was never called.
                all += request.getBody().clone().readUtf8();
            }
        }
        return all;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper after the click so posted UI updates land before the test reads
        // views.
        TestSupport.idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View lastWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // The most recently added window root, used to reach a popup that was just shown.
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    private void signInAs(String facebookId) {
        System.setProperty("facebook.user.id", facebookId);
        System.setProperty("facebook.user.name", "Lan");
    }

    private HomeActivity mineTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling lets home finish its setup before child 2 of v_indicator is clicked, switching to
        // the tab whose views the tests read.
        TestSupport.idle();
        ((ViewGroup) home.get().findViewById(R.id.v_indicator)).getChildAt(2).performClick();
        TestSupport.idle();
        return home.get();
    }

    @Subscribe
    public void onH5Method(H5MethodEvent event) {
        // Keeps only the latest event, which is the one the login test checks.
        h5Event = event;
    }

    @Test
    public void facebookSignInSavesTheUserAndOpensHomeWithTheReward() throws Exception {
        // The first third-party sign-up answer fails with status 500 and the second succeeds,
        // while user/info repeats one body.
        answer("user/login/third", "{\"status\":500,\"message\":\"busy\"}",
                ok("{\"token\":\"t-1\",\"userType\":1,\"prize\":\"1000\",\"vnPrize\":\"2000\"}"));
        answer("user/info", ok(USER));
        signInAs("fb-1");
        // Home is built first so a running instance exists to receive the login screen's intent.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity screen = Robolectric.buildActivity(FacebookLoginActivity.class,
                new Intent(app, FacebookLoginActivity.class)).setup().get();
        click(screen, R.id.tv_login_button);
        // The first sign-up fails: the user is told and tries again.
        assertEquals(app.getString(R.string.text_registe_fail), ShadowToast.getTextOfLatestToast());
        // After the failure, the screen stays open so the user can press login again.
        assertFalse(screen.isFinishing());
        click(screen, R.id.tv_login_button);

        // The request body must carry the signed-in id from signInAs as openId.
        assertTrue(sent("user/login/third").contains("\"openId\":\"fb-1\""));
        assertEquals("t-1", App.userToken);
        assertEquals("Lan", PreferenceHelper.getString("USER_NAME", ""));
        assertEquals("AB12", PreferenceHelper.getString("USER_INVITE_CODE", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000", next.getStringExtra("registe_add_coin"));
        assertEquals("2000", next.getStringExtra("registe_add_vncoin"));
        assertTrue(screen.isFinishing());
        // A singleTask home already running receives the intent in onNewIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // newIntent hands the reward extras to the running home, which is expected to show a popup
        // with the 1000 coins.
        home.newIntent(next);
        View reward = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.text_reward_coin, "1000"), ((TextView) reward.findViewById(R.id.tv_reward_coin)).getText().toString());

        // A second login screen, opened without an intent, checks only that the close button
        // finishes it.
        Activity again = Robolectric.buildActivity(FacebookLoginActivity.class).setup().get();
        click(again, R.id.bt_facebook_login_close);
        assertTrue(again.isFinishing());
    }

    @Test
    public void mineTabSignsInAndShowsTheUserTheirCoinsAndBanners() {
        // userType 0 this time, and the answer has no prize.
        answer("user/login/third", ok("{\"token\":\"t-1\",\"userType\":0}"));
        answer("user/info", ok(USER));
        answer("banner", ok("{\"banners\":[{\"url\":\"http://localhost/b.png\",\"title\":\"Invite\",\"jumpUrl\":\"http://localhost/invite\"}]}"));
        HomeActivity screen = mineTab();
        // Before sign-in, the mine tab offers the login button.
        assertTrue(screen.findViewById(R.id.tv_login_button).isShown());

        signInAs("fb-2");
        // The click signs in, and with synchronous Rx the mine tab is filled from user/info before
        // the asserts.
        click(screen, R.id.tv_login_button);
        assertEquals("Lan", text(screen, R.id.tv_username));
        assertEquals("1200", text(screen, R.id.tv_total_coin));
        assertEquals("40", text(screen, R.id.tv_nowaday_coin));
        assertTrue(screen.findViewById(R.id.view_bindtel).isShown());
        assertFalse(screen.findViewById(R.id.tv_login_button).isShown());

        // The copy icon puts the invite code on the clipboard and shows the invite toast.
        click(screen, R.id.iv_mine_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.text_invate_makemoney), ShadowToast.getTextOfLatestToast());

        ViewGroup banner = screen.findViewById(R.id.yb_banner_my_fragment);
        assertTrue(banner.isShown());
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The first banner item's jumpUrl opens in JsBridgeWebActivity.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(JsBridgeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/invite", page.getStringExtra("WEB_URL"));
    }

    @Test
    public void accountPageShowsTheUserAndLinksToBindingAPhone() {
        // A non-null token counts as signed in, and the account page reads the name from
        // USER_NAME.
        App.userToken = "t-1";
        PreferenceHelper.putString("USER_NAME", "Lan");
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("Lan", text(screen, R.id.iv_nickname_activity));
        // With no phone stored, the phone row shows the bind prompt.
        assertEquals(app.getString(R.string.text_bind_tele), text(screen, R.id.tv_acount_tele));

        click(screen, R.id.btn_tele_account_activity);
        assertEquals(BindTelActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // With the token cleared, the same button leads to the login screen instead.
        App.userToken = null;
        click(screen, R.id.btn_tele_account_activity);
        assertEquals(FacebookLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private String smsCode(BindTelActivity screen, String phone) {
        // Types the phone, taps send, and takes the last four characters of the newest SMSSDK log
        // line as the code. This relies on that message ending with a four-digit code.
        type(screen, R.id.et_mobile_phone, phone);
        click(screen, R.id.btn_send_ver_code);
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        String message = sms.get(sms.size() - 1).msg;
        return message.substring(message.length() - 4);
    }

    @Test
    public void bindingAPhoneSendsACodeThenBindsTheNumberForAPrize() {
        App.userToken = "t-1";
        answer("user/mobile", ok("{\"bindStatus\":1,\"prize\":\"200\"}"));
        BindTelActivity screen = Robolectric.buildActivity(BindTelActivity.class).setup().get();
        // Tapping send before a phone is typed gives the phone-required toast.
        click(screen, R.id.btn_send_ver_code);
        assertEquals(app.getString(R.string.text_tel_notnull), ShadowToast.getTextOfLatestToast());

        String code = smsCode(screen, "912000111");
        // Runs the countdown's pending first tick on the TestScheduler, after which the label
        // reads 60s.
        clock.triggerActions();
        assertEquals("60s", text(screen, R.id.btn_send_ver_code));
        type(screen, R.id.et_ver_code, code);
        click(screen, R.id.btn_save_tel);

        assertTrue(sent("user/mobile").contains("\"mobile\":\"912000111\""));
        assertEquals("912000111", PreferenceHelper.getString("USER_TEL", ""));
        // The reward popup is the last window, showing the prize 200 with a plus sign.
        assertEquals("+200", ((TextView) lastWindow().findViewById(R.id.tv_addcoin_num)).getText().toString());
        // Two seconds of looper time let the popup close itself, after which the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());

        // The user leaves before the popup closes itself.
        ActivityController<BindTelActivity> left = Robolectric.buildActivity(BindTelActivity.class).setup();
        type(left.get(), R.id.et_ver_code, smsCode(left.get(), "912000222"));
        click(left.get(), R.id.btn_save_tel);
        // The activity is destroyed while the popup's delayed close is still pending. Idling
        // afterwards runs that close with the activity gone, and the test passes as long as
        // nothing throws.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void phoneLoginAsksForThePictureCodeThenSavesTheSession() {
        // The first verifycode answer, status 2400, makes the screen ask for a picture code. The
        // retry carrying that code gets a codeToken.
        answer("user/register/verifycode", "{\"status\":2400,\"message\":\"picture code\"}", ok("{\"codeToken\":\"ct-1\"}"));
        answer("moon/captcha/v1/generate", "{\"success\":true,\"message\":\"ok\",\"captchaId\":\"cap-1\",\"image\":\"" + PNG + "\"}");
        // The first login attempt is refused with status 400, which keeps the screen open. The
        // second attempt returns the session.
        answer("user/login", "{\"status\":400,\"message\":\"the verification code is wrong\"}",
                ok("{\"bizStatus\":0,\"userGid\":\"g-1\",\"userId\":\"u-1\",\"userToken\":\"t-9\",\"tokenExpireTime\":7200000}"));
        // Registering lets onH5Method record the event the login screen posts.
        EventBus.getDefault().register(this);
        LoginActivity.start(app, LoginActivity.FROM_MY);
        // The queued intent is taken and given H5_METHOD, which the screen is expected to post
        // back in an H5MethodEvent once login succeeds.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("H5_METHOD", "getUserInfo");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        type(screen, R.id.et_mobile_phone_login_activity, "912000222");
        click(screen, R.id.btn_send_ver_code_login_activity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_pic_ver_code)).getDrawable());
        ((TextView) dialog.findViewById(R.id.et_pic_ver_code)).setText("K7PQ");
        // The mock answers verifycode from its queue whatever code is sent, so any text passes.
        // The request body is then checked for the captchaId and the typed text.
        dialog.findViewById(R.id.btn_pic_ver_code_submit).performClick();
        TestSupport.idle();
        assertTrue(sent("user/register/verifycode").contains("\"pictureId\":\"cap-1\""));
        assertTrue(sent("user/register/verifycode").contains("\"verifyPicCode\":\"K7PQ\""));
        clock.triggerActions();
        assertEquals("60s", text(screen, R.id.btn_send_ver_code_login_activity));

        type(screen, R.id.et_ver_code_login_activity, "123456");
        click(screen, R.id.btn_login_or_register_login_activity);
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_login_or_register_login_activity);
        // Unregistering before the asserts keeps a failing assert from leaving this object on the
        // shared EventBus.
        EventBus.getDefault().unregister(this);
        assertTrue(sent("user/login").contains("\"codeToken\":\"ct-1\""));
        assertEquals("t-9", PreferenceHelper.getString("USER_TOKEN", ""));
        assertEquals("u-1", PreferenceHelper.getString("USER_ID", ""));
        // tokenExpireTime is 7200000 ms, two hours. The raw value would lie far in the past as a
        // timestamp, so the check passes only if the stored expiry is later than now.
        assertTrue(PreferenceHelper.getLong("token_expire_time", 0) > System.currentTimeMillis());
        assertEquals("getUserInfo", h5Event.getMethod());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mineLayoutBindsItsViews() {
        // Binding a freshly inflated fragment_my maps yb_banner_my_fragment to the banner field
        // and attaches the binding to the root view.
        View view = LayoutInflater.from(app).inflate(R.layout.fragment_my, null);
        MyFragmentBinding bound = MyFragmentBinding.bind(view);
        assertSame(view.findViewById(R.id.yb_banner_my_fragment), bound.banner);
        assertSame(bound, DataBindingUtil.getBinding(view));
    }

    // The rules the jobs rest on.

    @Test
    public void aWrongBindCodeIsRefusedWithoutAskingTheServer() {
        App.userToken = "t-1";
        BindTelActivity screen = Robolectric.buildActivity(BindTelActivity.class).setup().get();
        String code = smsCode(screen, "912000111");
        // Picks a code sure to differ from the real one: 2222 if the real code is 1111, else 1111.
        type(screen, R.id.et_ver_code, code.equals("1111") ? "2222" : "1111");
        click(screen, R.id.btn_save_tel);
        assertEquals(app.getString(R.string.text_tele_code_wrong), ShadowToast.getTextOfLatestToast());
        // An empty string means no user/mobile request was made.
        assertEquals("", sent("user/mobile"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginIsEnabledOnlyWithAValidPhoneAndACode() {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = screen.findViewById(R.id.btn_login_or_register_login_activity);
        type(screen, R.id.et_mobile_phone_login_activity, "912000222");
        // A valid phone alone isn't enough; a code is also needed.
        assertFalse(login.isEnabled());
        type(screen, R.id.et_ver_code_login_activity, "123456");
        assertTrue(login.isEnabled());
        // Five digits make the phone invalid and disable login again.
        type(screen, R.id.et_mobile_phone_login_activity, "12345");
        assertFalse(login.isEnabled());
    }

    @Test
    public void aRegistrationWithoutDataKeepsTheDebugUserPopupOpen() {
        // Status 200 but no data field.
        answer("user/login/third", "{\"status\":200,\"message\":\"ok\"}");
        HomeActivity screen = mineTab();
        click(screen, R.id.view_setdebugUser);
        View popup = lastWindow();
        ((TextView) popup.findViewById(R.id.ed_userid)).setText("fb-3");
        ((TextView) popup.findViewById(R.id.ed_username)).setText("Lan");
        popup.findViewById(R.id.tv_debuguser_submit).performClick();
        TestSupport.idle();
        // The popup stays shown, user/info is never requested, and the login button remains.
        assertTrue(popup.isShown());
        assertEquals("", sent("user/info"));
        assertTrue(screen.findViewById(R.id.tv_login_button).isShown());
    }

    @Test
    public void anExpiredSessionIsClearedAndTheMineTabAsksToSignIn() {
        // An old token in both App and preferences makes the mine tab load the user and show
        // view_bindtel.
        App.userToken = "t-old";
        PreferenceHelper.putString("USER_TOKEN", "t-old");
        answer("user/info", ok(USER));
        // user/mobile answers 401 to set off the session-expired handling.
        answer("user/mobile", "{\"status\":401,\"message\":\"please log in again\"}");
        HomeActivity mine = mineTab();
        assertTrue(mine.findViewById(R.id.view_bindtel).isShown());

        BindTelActivity screen = Robolectric.buildActivity(BindTelActivity.class).setup().get();
        type(screen, R.id.et_ver_code, smsCode(screen, "912000111"));
        click(screen, R.id.btn_save_tel);
        // The loading dialog is dismissed, the relogin toast is shown, FacebookLoginActivity is
        // opened, and token and name are cleared from App and preferences.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.text_relogin_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(FacebookLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.userToken == null || App.userToken.isEmpty());
        assertEquals("", PreferenceHelper.getString("USER_TOKEN", ""));
        assertEquals("", PreferenceHelper.getString("USER_NAME", ""));
        // The mine tab, already open, is expected to react to the cleared session by swapping
        // view_bindtel for the login button.
        assertTrue(mine.findViewById(R.id.tv_login_button).isShown());
        assertFalse(mine.findViewById(R.id.view_bindtel).isShown());
    }
}
