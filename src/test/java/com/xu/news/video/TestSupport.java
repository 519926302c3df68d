package com.xu.news.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmerel.dialog.LoadingDialog;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Shared test set-up: a MockWebServer behind the app's base URL, the app's Rx work run on the
 * test thread, and the app's static state cleared between tests.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a MockWebServer and points the app's clients at it (news.base_url). */
    public static MockWebServer server() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("news.base_url", server.url("/").toString());
        return server;
    }

    /** Runs io() and mainThread() work synchronously, so a request completes within the call. */
    public static void rxSync() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Undoes server(), rxSync(), the App statics and a loading dialog a test may have left. */
    public static void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("news.base_url");
        App.userToken = null;
        App.readTime = 0;
        App.pauseTime = 0;
        App.homeCategoryBeanList = null;
        LoadingDialog.getInstance().dismiss();
    }
}
