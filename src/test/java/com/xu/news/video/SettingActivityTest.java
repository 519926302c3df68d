/*
 * Tests SettingActivity against a MockWebServer: cache size and clearing, links to other screens,
 * the update check in its optional and forced forms, and a diagnostics dialog. setUp points the
 * app at the server, runs Rx synchronously and writes a 3000-byte file into the cache dir so the
 * screen has a known size to show. Responses are queued in the order the update button will be
 * pressed, because MockWebServer serves its queue first in, first out.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.activity.AccountActivity;
import com.xu.news.video.activity.CommonWebViewActivity;
import com.xu.news.video.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Update response template. The first %s is isForce, and the second is the contents of the
     * buttons array, which holds one or two button objects.
     */
    private static final String NEWER = "{\"status\":200,\"data\":{\"isNew\":true,\"version\":\"1.1.0\",\"isForce\":%s,"
            + "\"contents\":[\"Faster loading\",\"Bug fixes\"],\"buttons\":[%s]}}";
    private static final String UPDATE_BUTTON = "{\"text\":\"Update now\",\"jumpUrl\":\"https://example.com/app\"}";

    private Application app;
    private MockWebServer server;
    private SettingActivity activity;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.server();
        TestSupport.rxSync();
        // 3000 bytes divided by 1024 is about 2.93, which the screen shows as 2.9K.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.bin"))) {
            out.write(new byte[3000]);
        }
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        TestSupport.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Intent nextScreen() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsClearCacheCheckUpdateAndCopyDiagnostics() throws IOException {
        File apk = File.createTempFile("news", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The archive comment is google_play, which the diagnostics text later shows as
            // channelId once sourceDir points at this zip.
            zip.setComment("google_play");
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        PreferenceHelper.put("USER_ID", "u-7");
        // Three answers serve three presses of the update button, in order: a newer optional
        // version with two buttons, then no new version, then a server error.
        server.enqueue(new MockResponse().setBody(String.format(NEWER, false,
                UPDATE_BUTTON + ",{\"text\":\"Download in browser\",\"jumpUrl\":\"https://example.com/browser\"}")));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"isNew\":false}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        open();
        TextView size = activity.findViewById(R.id.tv_cache_size_setting_activity);
        assertEquals("2.9K", size.getText().toString());
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.tv_version_setting_activity)).getText().toString());

        click(R.id.btn_clear_cache_setting_activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Clear 2.9K of cached data?", text(prompt, R.id.tv_common_dialog_content));
        prompt.findViewById(R.id.btn_common_dialog_positive).performClick();
        // Confirming empties the cache dir and resets the label to 0k.
        assertEquals("0k", size.getText().toString());
        assertEquals(0, app.getCacheDir().list().length);

        click(R.id.btn_user_agreement_setting_activity);
        Intent agreement = nextScreen();
        assertEquals(CommonWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("User Agreement", agreement.getStringExtra("WEB_TITLE"));
        click(R.id.btn_account_setting_activity);
        assertEquals(AccountActivity.class.getName(), nextScreen().getComponent().getClassName());

        click(R.id.btn_update_setting_activity);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", text(update, R.id.tv_dialog_version_code));
        assertEquals("Faster loading\nBug fixes", text(update, R.id.tv_update_content));
        assertEquals("Update now", text(update, R.id.view_bt_go_01));
        assertEquals("Download in browser", text(update, R.id.view_bt_go_02));
        // With isForce false and two buttons, both the second button and the close control are
        // visible; the forced test checks the opposite.
        assertEquals(View.VISIBLE, update.findViewById(R.id.view_bt_go_02).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.view_dialog_update_close).getVisibility());
        update.findViewById(R.id.view_bt_go_02).performClick();
        // The button's link goes through a chooser, and the wrapped ACTION_VIEW intent in
        // EXTRA_INTENT carries the URL.
        assertEquals("https://example.com/browser", ((Intent) nextScreen().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // The second answer, isNew false, gives the already-newest toast. The third, an HTTP 500,
        // gives the check-failed toast.
        click(R.id.btn_update_setting_activity);
        assertEquals(activity.getString(R.string.text_new_version), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_update_setting_activity);
        assertEquals(activity.getString(R.string.text_check_update_fail), ShadowToast.getTextOfLatestToast());

        // Seven taps on v_tag open the diagnostics dialog.
        for (int i = 0; i < 7; i++) {
            click(R.id.v_tag);
        }
        Dialog diagnostics = ShadowDialog.getLatestDialog();
        String info = text(diagnostics, R.id.tv_common_dialog_content);
        // Lines end in CRLF. model is Robolectric's default Build.MODEL, userId comes from the
        // USER_ID preference, and channelId comes from the zip comment set above.
        assertEquals("channelId = google_play\r\nversion = 1.0.0\r\nmodel = robolectric\r\nuserId = u-7\r\n", info);
        diagnostics.findViewById(R.id.btn_common_dialog_positive).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cancellingTheClearPromptKeepsTheCache() {
        open();
        click(R.id.btn_clear_cache_setting_activity);
        // The negative button leaves both the size label and page.bin untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_negative).performClick();
        assertEquals("2.9K", ((TextView) activity.findViewById(R.id.tv_cache_size_setting_activity)).getText().toString());
        assertTrue(new File(app.getCacheDir(), "page.bin").exists());
    }

    @Test
    public void forcedUpdateWithOneButtonHasNoCloseAndOpensTheLinkInAChooser() {
        // isForce true, with only the Update now button.
        server.enqueue(new MockResponse().setBody(String.format(NEWER, true, UPDATE_BUTTON)));
        open();
        click(R.id.btn_update_setting_activity);
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update hides the close control, and with a single button the second button is
        // hidden too.
        assertEquals(View.GONE, update.findViewById(R.id.view_dialog_update_close).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.view_bt_go_02).getVisibility());
        update.findViewById(R.id.view_bt_go_01).performClick();
        Intent chooser = nextScreen();
        // The link opens through ACTION_CHOOSER, titled text_chose_webapp, which wraps an
        // ACTION_VIEW intent for the button's jumpUrl.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.text_chose_webapp), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app", view.getDataString());
    }
}
