/*
 * Drives HomeActivity under Robolectric against a MockWebServer whose answers each test sets
 * through Answers, keyed by part of the request path, with a null answer giving a 500. setUp
 * grants the storage and phone-state permissions. start builds each activity through its lifecycle
 * and records the controller so tearDown can destroy it. await polls the network threads and the
 * main looper until a condition holds. Several tests call TestSupport.rxSync first, and the
 * results are read from the dialogs, toasts and started intents that Robolectric records.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.adapter.AdapterItem;
import com.xu.news.video.activity.FacebookLoginActivity;
import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.activity.JsBridgeWebActivity;
import com.xu.news.video.activity.NewsDetailActivity;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.NewsLIstDaoBean;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home: its tabs and links, the update check, and the pages of its tabs (channels, a news list, tasks).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Update answer template: String.format fills in the version string and the force flag. The
     * update-dialog test counts against times 2 with timesUnit 1, and the two buttons carry the
     * jump URLs checked after clicks.
     */
    private static final String VERSION = "{\"isNew\":true,\"version\":\"%s\",\"isForce\":%s,\"times\":2,\"timesUnit\":1,"
            + "\"contents\":[\"Faster\",\"Fixes\"],\"buttons\":[{\"text\":\"Update\",\"jumpUrl\":\"https://example.com/app\"},"
            + "{\"text\":\"Browser\",\"jumpUrl\":\"https://example.com/browser\"}]}";

    /**
     * Two channels, whose codes appear in the article and banner paths, as in "tag=top".
     */
    private static final String CHANNELS = "{\"tags\":[{\"code\":\"top\",\"name\":\"Top\"},{\"code\":\"world\",\"name\":\"World\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each activity started, so tearDown can take them all through pause, stop and destroy.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();
    private MockWebServer server;
    private Answers answers;

    @Before
    public void setUp() throws IOException {
        server = TestSupport.server();
        // Until a path part is put, every request gets a 404.
        answers = Answers.on(server);
        // The user allows the permissions that the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws IOException {
        for (ActivityController<HomeActivity> home : started) {
            home.pause().stop().destroy();
        }
        TestSupport.reset();
        server.shutdown();
    }

    private ActivityController<HomeActivity> start(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before
        // the controller is recorded.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        started.add(home);
        TestSupport.idle();
        return home;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lets the network threads and the main looper (frames too) run until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 300 rounds, each a 10 ms real sleep for the network threads plus 20 ms of
        // main-looper time, about 9 s at most; the final assert fails the test if done never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // Positions that are not laid out have no holder, so a null here tells await to keep
        // waiting.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static boolean footerSays(RecyclerView list, int text) {
        TextView tip = list.findViewById(com.xu.news.widget.R.id.tip);
        // isShown also needs every ancestor to be visible, so a hidden footer counts as not saying
        // the text.
        return tip != null && tip.isShown() && tip.getText().toString().equals(list.getContext().getString(text));
    }

    private static String article(int id, int showType) {
        // Builds article JSON with a string id, the given showType, the title "News <id>" and
        // three image paths.
        return "{\"id\":\"" + id + "\",\"showType\":" + showType + ",\"title\":\"News " + id + "\",\"imgs\":[\"/a.png\",\"/b.png\",\"/c.png\"]}";
    }

    @Test
    public void tabsSwitchPagesDebugPopupOpensSettingsBackTwiceLeaves() {
        TestSupport.rxSync();
        // Turns ADB debugging on, which the test expects to bring up the USB-debug dialog read
        // below.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        HomeActivity home = start(null).get();
        ViewGroup tabs = home.findViewById(R.id.v_indicator);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) tabs.getChildAt(i).findViewById(R.id.iv_tab_icon)).getDrawable());
        }
        // Clicking the third tab must move the pager to item 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_usbdebug_dialog).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The first back press only shows the double-exit toast, and the second, right after it,
        // finishes.
        home.onBackPressed();
        assertEquals(home.getString(R.string.text_double_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void weshareLinkAtStartAndOnNewIntentSelectTabN() {
        TestSupport.rxSync();
        ActivityController<HomeActivity> controller =
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("weshare://newslook.home/main?index=2")));
        ViewPager pager = controller.get().findViewById(R.id.home_view_pager);
        ViewGroup tabs = controller.get().findViewById(R.id.v_indicator);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        // newIntent on the same controller delivers the link to the running activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weshare://newslook.home/main?index=1")));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());

        // A link without a usable index keeps the tab.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weshare://newslook.home/main?index=mine")));
        assertEquals(1, pager.getCurrentItem());
        // A link without an index starts on tab 0.
        HomeActivity plain = start(new Intent(Intent.ACTION_VIEW, Uri.parse("weshare://newslook.home/main"))).get();
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.home_view_pager)).getCurrentItem());
    }

    @Test
    public void newVersionShowsTheUpdateDialogThenTheSignUpPrompt() {
        TestSupport.rxSync();
        // The activity answer has status 1 and a prize of 1000, which the sign-up prompt shows
        // after the update dialog closes.
        answers.put("app/version", String.format(VERSION, "1.1.0", false))
                .put("app/activity", "{\"status\":1,\"prize\":\"1000\"}");
        ActivityController<HomeActivity> controller = start(null);
        HomeActivity home = controller.get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", text(update, R.id.tv_dialog_version_code));
        // The contents array is shown joined by line breaks.
        assertEquals("Faster\nFixes", text(update, R.id.tv_update_content));
        assertEquals("Browser", text(update, R.id.view_bt_go_02));

        update.findViewById(R.id.view_bt_go_01).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/app"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // Following a button starts a chooser for its jumpUrl but leaves the dialog open.
        assertTrue(update.isShowing());
        update.findViewById(R.id.view_bt_go_02).performClick();
        chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/browser"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        update.findViewById(R.id.view_dialog_update_close).performClick();
        assertFalse(update.isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("1000", text(prompt, R.id.tv_active_addCoin));
        prompt.findViewById(R.id.view_bt_go).performClick();
        assertEquals(FacebookLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isShowing());
        // Signed in, the user comes back to home: the prompt closes.
        App.userToken = "token-1";
        controller.newIntent(new Intent());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void updateDialogShowsTimesPerVersionOncePerTimesUnitOrWhenForced() {
        TestSupport.rxSync();
        answers.put("app/version", String.format(VERSION, "1.1.0", false));
        start(null);
        start(null);
        // Two starts on the same day show the dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dayPassed();
        start(null);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        dayPassed();
        start(null);
        // After another day the dialog has been shown twice, matching times 2, so it stays hidden.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        answers.put("app/version", String.format(VERSION, "1.2.0", false));
        start(null);
        // A new version starts the count again.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        answers.put("app/version", String.format(VERSION, "1.2.0", true));
        start(null);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        // A forced update shows again regardless of the count and has no close button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_update_close).getVisibility());
    }

    private static void dayPassed() {
        // Moves the stored last-shown time back 24 hours, so the next start counts as a new day.
        PreferenceHelper.put("lastUpDateTime", System.currentTimeMillis() - 24L * 60 * 60 * 1000);
    }

    @Test
    public void channelsFailedShowNoDataWhoseRetryLoadsStyledTabs() throws Exception {
        // A null answer makes the channel request fail with a 500.
        answers.put("article/tag", null);
        HomeActivity home = start(null).get();
        View page = home.getTabFragment(0).getView();
        View progress = page.findViewById(R.id.pb_no_data_loading);
        TextView message = page.findViewById(R.id.tv_no_data_message);
        await(message::isShown);
        assertEquals(home.getString(R.string.text_no_data_failed), message.getText().toString());

        answers.put("article/tag", CHANNELS);
        page.findViewById(R.id.tv_no_data_retry).performClick();
        // Loading while the request runs (its answer waits for the main looper).
        assertTrue(progress.isShown());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(0);
        // The tab strip's first child holds one text view per channel.
        await(() -> tabs.getChildCount() == 2 && !progress.isShown());
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        TextView top = (TextView) tabs.getChildAt(0);
        TextView world = (TextView) tabs.getChildAt(1);
        // getTextSize returns pixels, so the expected sp sizes are scaled by scaledDensity and
        // compared within 0.1 px.
        float sp = home.getResources().getDisplayMetrics().scaledDensity;
        // Page 1 is selected: World takes the selected colour and 17 sp, Top the unselected colour
        // and 14 sp.
        assertEquals(home.getResources().getColor(R.color.color_28282d), world.getCurrentTextColor());
        assertEquals(17 * sp, world.getTextSize(), 0.1);
        assertEquals(home.getResources().getColor(R.color.color_6), top.getCurrentTextColor());
        assertEquals(14 * sp, top.getTextSize(), 0.1);
    }

    @Test
    public void newsListShowsBannerAndArticlesGreysReadOnesPagesOnAndOpensTaps() throws Exception {
        // Stores article 2 as already read before the list loads.
        NewsLIstDaoBean read = new NewsLIstDaoBean();
        read.setNewsId("2");
        read.setHasRead(true);
        ((App) RuntimeEnvironment.getApplication()).getDaoSession().insert(read);
        // Pages are matched by query parts. load=1 is the first page, load=2 with id=4 (the last
        // article) fails with a 500 at first, and load=3 after id 5 returns no articles.
        answers.put("article/tag", CHANNELS)
                .put("tag=top&load=1", "{\"articles\":[" + article(1, 1) + "," + article(2, 2) + "," + article(3, 3) + "," + article(4, 9) + "]}")
                .put("tag=top&id=4&load=2", null)
                .put("tag=top&id=5&load=3", "{\"articles\":[]}")
                .put("banner?code=top", "{\"banners\":[{\"url\":\"/b.png\",\"title\":\"Fair\",\"jumpUrl\":\"https://example.com/fair\"}]}");
        HomeActivity home = start(null).get();
        await(() -> home.getTabFragment(0).getView().findViewById(R.id.rv_news_list) != null);
        RecyclerView list = home.getTabFragment(0).getView().findViewById(R.id.rv_news_list);
        // The banner, three articles (showType 9 has no row) and the footer.
        await(() -> list.getAdapter().getItemCount() == 5 && row(list, 2) != null);
        // Row 1 is unread article 1 in the right-image layout, and row 2 is read article 2 in the
        // three-image layout, which is greyed.
        assertEquals(0xFF333333, ((TextView) row(list, 1).findViewById(R.id.tv_title_right_image_item)).getCurrentTextColor());
        assertEquals(0xFF909090, ((TextView) row(list, 2).findViewById(R.id.tv_title_three_image_item)).getCurrentTextColor());

        // Near the end the next page (after the last article) is asked for; it fails, the footer retries.
        list.scrollToPosition(4);
        await(() -> footerSays(list, com.xu.news.widget.R.string.net_error));
        answers.put("tag=top&id=4&load=2", "{\"articles\":[" + article(5, 3) + "]}");
        // Tapping the footer retries the page, now answered with article 5, so the list grows to 6
        // items.
        row(list, 4).performClick();
        await(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        // The empty third page turns the footer to its no-more-data text.
        await(() -> footerSays(list, com.xu.news.widget.R.string.no_more_data));

        list.scrollToPosition(0);
        await(() -> row(list, 0) != null);
        ViewGroup banner = row(list, 0).findViewById(R.id.yb_banner_news_fragment);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(JsBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/fair", web.getStringExtra("WEB_URL"));
        assertEquals("Fair", web.getStringExtra("WEB_TITLE"));
        row(list, 1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping an article row opens NewsDetailActivity with that article as the serialized
        // bean.
        assertEquals("1", ((NewsBeanVi.ArticlesBean) detail.getSerializableExtra("bean")).id);
    }

    @Test
    public void aReusedRowShowsTheNextArticlesAuthorAndThreeImageRowsTakeFewerImages() {
        // Each pair is a showType and the author view of the row layout it uses.
        int[][] rows = {{1, R.id.tv_author_right_image_item}, {2, R.id.tv_author_three_image_item}};
        for (int[] row : rows) {
            NewsBeanVi.ArticlesBean bare = new NewsBeanVi.ArticlesBean();
            bare.showType = row[0];
            bare.imgs = Arrays.asList("/a.png");
            AdapterItem item = bare.transform();
            RecyclerView.ViewHolder holder = item.onCreateViewHolder(new FrameLayout(app));
            // The holder is first bound with no author and one image, then rebound with an author
            // and an empty image list, which must not throw and must show the author.
            item.onBindViewHolder(holder, 0);
            NewsBeanVi.ArticlesBean signed = new NewsBeanVi.ArticlesBean();
            signed.showType = row[0];
            signed.author = "Metro Desk";
            signed.imgs = new ArrayList<>();
            signed.transform().onBindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(row[1]).getVisibility());
        }
    }

    @Test
    public void taskTabShowsTheSharePrizeToASignedInUserAndTurnsToTheNews() {
        TestSupport.rxSync();
        // The user is signed in through both the stored preference and the App field.
        PreferenceHelper.put("USER_TOKEN", "token-1");
        App.userToken = "token-1";
        // The task answer gives a prize of 50, and user/info answers the profile request.
        answers.put("diplomat/task", "{\"prize\":\"50\"}").put("user/info", "{\"nickname\":\"Lan\",\"token\":\"token-1\"}");
        HomeActivity home = start(null).get();
        ((ViewGroup) home.findViewById(R.id.v_indicator)).getChildAt(1).performClick();
        View page = home.getTabFragment(1).getView();
        TextView prize = page.findViewById(R.id.tv_task_prize);
        assertTrue(prize.isShown());
        // The prize text is the formatted string resource holding the prize from the answer.
        assertEquals(home.getString(R.string.text_task_prize, "50"), prize.getText().toString());

        page.findViewById(R.id.tv_task_action).performClick();
        // The task action turns the pager back to the news tab at 0.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
    }
}
