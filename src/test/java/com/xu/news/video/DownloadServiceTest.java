/*
 * Drives DownloadService end to end against a MockWebServer that serves a 300,000-byte APK slowly,
 * with the FileDownloader service bound in the test process. The test registers itself on EventBus
 * and keeps every DownloadEvent: status 1 carries progress, 2 ends a download and 3 ends a failed
 * one. It then checks the install intent, the bytes written at the cache path, what the file
 * provider reports for that file, and a failed download; tearDown unregisters the subscriber.
 */
package com.xu.news.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renmerel.util.CacheDirUtils;
import com.xu.news.video.model.event.DownloadEvent;
import com.xu.news.video.service.DownloadService;
import com.xu.news.video.service.InitService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * onDownload fills this list in delivery order, and the waits below read its last element.
     */
    private final List<DownloadEvent> events = new ArrayList<>();

    @Subscribe
    public void onDownload(DownloadEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestSupport.reset();
    }

    @Test
    public void apkIsDownloadedWithProgressThenOfferedForInstall() throws Exception {
        final byte[] apk = new byte[300_000];
        for (int i = 0; i < apk.length; i++) {
            // The cast wraps every 256 bytes, so each byte depends on its position and a misplaced
            // range would fail the byte comparison at the end.
            apk[i] = (byte) i;
        }
        MockWebServer server = TestSupport.server();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/app/news-1.1.0.apk")) {
                    return new MockResponse().setResponseCode(404);
                }
                // A download server: "Range: bytes=a-" or "bytes=a-b" gets 206 with the total in Content-Range.
                String range = request.getHeader("Range");
                int from = 0;
                int to = apk.length - 1;
                if (range != null) {
                    // The limit -1 keeps an empty trailing part, so "bytes=1000-" splits into
                    // "1000" and "" and bounds[1] always exists; to then stays at the last index
                    // 299999.
                    String[] bounds = range.substring("bytes=".length()).split("-", -1);
                    from = Integer.parseInt(bounds[0]);
                    to = bounds[1].isEmpty() ? to : Math.min(to, Integer.parseInt(bounds[1]));
                }
                // Sends 30,000 bytes every 50 ms, about half a second for the whole file, so
                // progress events arrive before the end.
                MockResponse response = new MockResponse()
                        .setBody(new Buffer().write(apk, from, to - from + 1))
                        .throttleBody(30_000, 50, TimeUnit.MILLISECONDS);
                // For "bytes=1000-" this answers 206 with "bytes 1000-299999/300000".
                return range == null ? response : response.setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Free space as the device would report it: 4 MB where the APK is written.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1024, 1024, 1024);
        // The host's part: App's InitService run, FileDownloader's service bound as the system would.
        Robolectric.buildIntentService(InitService.class, new Intent()).create().handleIntent();
        // Registering this binder makes the app's bindService calls for this component connect to
        // a service created in the test process.
        Class<? extends Service> downloader = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.buildService(downloader).create().get().onBind(new Intent(app, downloader));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, downloader), binder);
        EventBus.getDefault().register(this);

        String url = server.url("/app/news-1.1.0.apk").toString();
        DownloadService.start(app, url);
        Intent start;
        // Other services may be started along the way, so started intents are skipped until one
        // names DownloadService.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(DownloadService.class.getName()));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // Waits up to 200 rounds, each a 50 ms real sleep for the network threads plus 50 ms of
        // main-looper time, and stops once the last event has status 2.
        for (int i = 0; i < 200 && (events.isEmpty() || events.get(events.size() - 1).getStatus() != 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        DownloadEvent done = events.get(events.size() - 1);
        assertEquals(2, done.getStatus());
        assertEquals(100, done.getProgress());
        boolean progressed = false;
        for (DownloadEvent event : events) {
            // At least one in-progress event must carry a progress between 1 and 100.
            progressed |= event.getStatus() == 1 && event.getProgress() > 0 && event.getProgress() <= 100;
        }
        assertTrue(progressed);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.xu.news.video.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file must equal the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(CacheDirUtils.buildCacheFileName(url))));
        // The provider's content URI is queried for the display name and size it reports.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            file.moveToFirst();
            assertEquals("news-1.1.0.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // A download that fails ends with status 3; a sticky restart without an intent starts none.
        events.clear();
        // The APK_DOWNLAD_URL extra names a path that the dispatcher answers with 404.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("APK_DOWNLAD_URL",
                server.url("/app/news-9.apk").toString())).create().startCommand(0, 2);
        for (int i = 0; i < 100 && (events.isEmpty() || events.get(events.size() - 1).getStatus() != 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(3, events.get(events.size() - 1).getStatus());
        // The call must return without throwing when the intent is null.
        Robolectric.buildService(DownloadService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 3);
        // The server is shut down here, since tearDown only unregisters the subscriber and resets.
        server.shutdown();
    }
}
