/*
 * Calls the app's network clients against a MockWebServer, with a recorder subscriber that appends
 * each onSuccess value or each "code message" failure to results, so the tests compare the whole
 * list. The test registers on the default EventBus to count LogoutBeanEvents. Each stream is bound
 * to Observable.never(), so no lifecycle ever ends it. The assertions follow each call directly,
 * with no wait.
 */
package com.xu.news.video.net.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle2.RxLifecycle;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.TestSupport;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.constants.UserPrefKeys;
import com.xu.news.video.model.LogoutBeanEvent;
import com.xu.news.video.net.client.CoinClient;
import com.xu.news.video.net.client.NewsClient;
import com.xu.news.video.net.client.TaskClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's clients through RxSubcriber against a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class RxSubcriberTest {
    private MockWebServer server;
    private final List<Object> results = new ArrayList<>();
    /**
     * Counts the LogoutBeanEvents received through onLogout.
     */
    private int logouts;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.rxSync();
        // Registration is what lets onLogout receive events. tearDown unregisters the instance,
        // because the default EventBus is shared across tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
        TestSupport.reset();
    }

    @Subscribe
    public void onLogout(LogoutBeanEvent event) {
        logouts++;
    }

    /** Records what reaches onSuccess (the data) and onFailed ("code message"). */
    private <T> RxSubcriber<T> recorder(Activity activity) {
        // The activity may be null; two tests pass null and only the 405 test passes a real one.
        return new RxSubcriber<T>(activity) {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onFailed(String errorMsg, int errorCode) {
                results.add(errorCode + " " + errorMsg);
            }
        };
    }

    private void reply(String status, String message, String data) {
        // message and data are pasted in raw, so message must contain no quotes and data must be
        // JSON. For example, reply("4000", "coins already given", "null") gives
        // {"status":4000,"message":"coins already given","data":null}.
        server.enqueue(new MockResponse().setBody("{\"status\":" + status + ",\"message\":\"" + message + "\",\"data\":" + data + "}"));
    }

    @Test
    public void aFailedStatusReachesOnFailedWithTheServersMessageAndCode() {
        reply("4000", "coins already given", "null");
        CoinClient.createRetrofit().addCoin("token-1", "101", RxLifecycle.bind(Observable.never()), recorder(null));

        // Exactly one callback fires: onFailed, with the server's status as the code and its
        // message as the text.
        assertEquals(Collections.singletonList("4000 coins already given"), results);
    }

    @Test
    public void status405LogsTheUserOutClosesTheLoadingDialogAndOpensTheLogin() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The token is set both in memory and in preferences, so the test can see both cleared.
        App.userToken = "token-1";
        PreferenceHelper.putString(UserPrefKeys.USER_TOKEN_KEY, "token-1");
        reply("405", "signed in elsewhere", "null");
        TaskClient.createRetrofit().getShareTask("token-1", "share", RxLifecycle.bind(Observable.never()), recorder(activity));

        assertNull(App.userToken);
        assertEquals("", PreferenceHelper.get(UserPrefKeys.USER_TOKEN_KEY, null));
        assertEquals(1, logouts);
        // The loading dialog the subscriber shows for a real activity must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookLoginActivity.class.getName(), login.getComponent().getClassName());
        // A 405 reaches neither onSuccess nor onFailed; it is handled by logout and login alone.
        assertTrue(results.isEmpty());
    }

    @Test
    public void aBrokenConnectionGivesTextNetWrong() throws Exception {
        // With the server down the connection fails, and the failure is expected to arrive as code
        // -10000 with the text_net_wrong string.
        server.shutdown();
        NewsClient.createRetrofit().getAppConfig("read", recorder(null));

        assertEquals(Collections.singletonList("-10000 " + App.getContext().getString(R.string.text_net_wrong)), results);
    }
}
