/*
 * Exercises the bridge between the page and native code in JsBridgeWebActivity under Robolectric.
 * setUp stores a user name and token, then opens the activity with a title and a localhost page
 * URL. Each check calls JsBridgeWebView.dispatch as the page would, then reads the effect from the
 * web view's shadow, the clipboard, toasts, logs or the next started activity. Answers to the page
 * are found by parsing the arguments of the last evaluated script, so each read must come right
 * after the dispatch it belongs to.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.JsBridgeWebView;
import com.xu.news.video.activity.BindTelActivity;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.activity.JsBridgeWebActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebActivityTest {
    private static final String PAGE = "http://localhost:8090/page/invite";

    private ActivityController<JsBridgeWebActivity> controller;
    private JsBridgeWebActivity activity;
    private JsBridgeWebView web;

    @Before
    public void setUp() {
        PreferenceHelper.put("USER_NAME", "Lan");
        App.userToken = "tok-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsBridgeWebActivity.class)
                .putExtra("WEB_TITLE", "Invite friends").putExtra("WEB_URL", PAGE);
        controller = Robolectric.buildActivity(JsBridgeWebActivity.class, intent).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.jsbridge_webView);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** The arguments of the bridge function (e.g. "_answer") in the last script run in the page. */
    private JSONArray lastScriptArgs(String function) throws Exception {
        // Takes the text between "function(" and the script's last character, wraps it in brackets
        // and parses it as a JSON array. For _answer("page_1","1.0.0") the start lands just after
        // "_answer(" and the substring stops before ")", giving ["page_1","1.0.0"]. It assumes the
        // first occurrence of the name is the call and the script ends with its closing
        // parenthesis.
        String script = shadowOf(web).getLastEvaluatedJavascript();
        int start = script.indexOf(function + "(") + function.length() + 1;
        return new JSONArray("[" + script.substring(start, script.length() - 1) + "]");
    }

    /** A call from the page; returns the answer handed back to the page. */
    private String call(String handler, String data) throws Exception {
        // page_1 is the callback id, and the answer script must echo it as its first argument so
        // the page can match the reply to its call.
        web.dispatch(handler, data, "page_1");
        JSONArray answer = lastScriptArgs("_answer");
        assertEquals("page_1", answer.getString(0));
        return answer.getString(1);
    }

    private Intent nextScreen(Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pageCallsReachTheNativeHandlers() throws Exception {
        assertEquals("Invite friends", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // An empty callback id is used where only side effects are checked, not an answer.
        web.dispatch("copyText", "{\"code\":\"INV42\"}", "");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("INV42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.text_invate_makemoney), ShadowToast.getTextOfLatestToast());

        web.dispatch("jumpNativePage", "{\"nativePage\":\"home\",\"index\":\"1\"}", "");
        assertEquals("weshare://newslook.home/main?index=1", nextScreen(HomeActivity.class).getDataString());
        web.dispatch("jumpNativePage", "{\"nativePage\":\"bindTel\"}", "");
        nextScreen(BindTelActivity.class);
        web.dispatch("jumpNativePage", "{\"nativePage\":\"loginPage\"}", "");
        // The default of true in the lookup means a missing extra fails the check, so the extra
        // must really be sent as false.
        assertFalse(nextScreen(FacebookLoginActivity.class).getBooleanExtra("user_login_open_homepage", true));

        JSONObject user = new JSONObject(call("getUserInfo", ""));
        assertEquals("Lan", user.getString("nickname"));
        assertEquals("tok-1", user.getString("token"));
        assertEquals("1.0.0", call("getAppVersionn", ""));

        // setHyperlinks fills the right title button. Clicking it opens another
        // JsBridgeWebActivity, with nextPageTitle as WEB_TITLE and rightUrl as WEB_URL.
        web.dispatch("setHyperlinks", "{\"rightTitle\":\"Rules\",\"rightUrl\":\"https://m.portal.example/rules\",\"nextPageTitle\":\"Rules page\"}", "");
        TextView right = activity.findViewById(R.id.tv_right_button);
        assertEquals("Rules", right.getText().toString());
        right.performClick();
        Intent rules = nextScreen(JsBridgeWebActivity.class);
        assertEquals("Rules page", rules.getStringExtra("WEB_TITLE"));
        assertEquals("https://m.portal.example/rules", rules.getStringExtra("WEB_URL"));
        web.dispatch("jumpUrlPage", "{\"url\":\"https://m.portal.example/task\",\"title\":\"Task\"}", "");
        assertEquals("https://m.portal.example/task", nextScreen(JsBridgeWebActivity.class).getStringExtra("WEB_URL"));
        // Other sites do not open in this view.
        web.dispatch("jumpUrlPage", "{\"url\":\"https://other.example/task\",\"title\":\"Task\"}", "");
        web.dispatch("setHyperlinks", "{\"rightTitle\":\"Other\",\"rightUrl\":\"https://other.example/rules\"}", "");
        // The button still reads "Rules", so the off-site setHyperlinks left it unchanged, and the
        // null below shows that neither off-site call started a screen.
        assertEquals("Rules", right.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        web.dispatch("shareToFacebook", "", "");
        // Idling lets any work the share posts to the main looper run before the toast is read.
        TestSupport.idle();
        assertEquals("share Success", ShadowToast.getTextOfLatestToast());
        web.dispatch("call_friebase_analytics", "{\"eventName\":\"Invite_Click\",\"eventSecondKey\":\"from\",\"eventSecondName\":\"banner\"}", "");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The log line shows eventSecondKey and eventSecondName sent as one bundle entry,
        // from=banner, under the event name.
        assertEquals("event Invite_Click Bundle[{from=banner}]", events.get(events.size() - 1).msg);

        PreferenceHelper.put("USER_NAME", "Lan Anh");
        // Going through stop and restart is expected to push a refreshPage call to the page whose
        // user info is read again from preferences, so the changed name appears.
        controller.pause().stop().restart().start().resume();
        JSONArray refresh = lastScriptArgs("_handle");
        assertEquals("refreshPage", refresh.getString(0));
        assertEquals("Lan Anh", new JSONObject(refresh.getString(1)).getString("nickname"));

        // Once the view shows another site's page, neither the page's call nor a refresh gets the user.
        String lastScript = shadowOf(web).getLastEvaluatedJavascript();
        // Loading another host makes the next two steps happen while the view is off the app's
        // sites.
        web.loadUrl("https://other.example/landing");
        web.dispatch("getUserInfo", "", "page_2");
        controller.pause().stop().restart().start().resume();
        // Comparing the whole last script shows that neither the page_2 call nor the second
        // restart evaluated anything.
        assertEquals(lastScript, shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void md5HexAnswersTheUrlWithItsKeyedDigest() throws Exception {
        // call() returns the answer string, which here is JSON holding the URL and its digest.
        JSONObject answer = new JSONObject(call("md5Hex", "{\"md5Url\":\"https://a.b/c?x=1\"}"));
        assertEquals("https://a.b/c?x=1", answer.getString("md5Url"));
        // md5("https://a.b/c?x=1" + "YOUR_MD5_SIGN_KEY"), worked out outside the app
        assertEquals("3bab78158d93b3888e861d63da519446", answer.getString("md5Hex"));
    }
}
