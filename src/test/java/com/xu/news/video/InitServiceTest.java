/*
 * Runs InitService once against a mock backend and checks that it fetches the read config and
 * fills the App statics and the downloader's context. The server and synchronous Rx from
 * TestSupport must be in place before the service runs, and tearDown resets the statics and the
 * base URL property for later tests.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.service.InitService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void initSetsTheTokenTheReadConfigAndTheDownloader() throws Exception {
        MockWebServer server = TestSupport.server();
        // With Rx work on the test thread, the config request and its handling finish inside
        // handleIntent, before the assertions read the statics.
        TestSupport.rxSync();
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"readTime\":30,\"pauseTime\":10}}"));
        PreferenceHelper.put("USER_TOKEN", "tok-1");
        Robolectric.buildIntentService(InitService.class, new Intent()).create().handleIntent();
        assertEquals("/garden/api/diplomat/app/config?type=read", server.takeRequest().getPath());
        assertEquals("tok-1", App.userToken);
        // The response gives readTime 30 and pauseTime 10, and the test expects readTime stored as
        // 30000, a factor of a thousand, while pauseTime stays 10.
        assertEquals(30000, App.readTime);
        assertEquals(10, App.pauseTime);
        assertSame(RuntimeEnvironment.getApplication(), FileDownloadHelper.getAppContext());
        server.shutdown();
    }
}
