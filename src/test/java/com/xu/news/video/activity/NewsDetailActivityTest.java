/*
 * Robolectric tests for the news detail screen, run against the MockWebServer from TestSupport.
 * open() starts the screen the way a list screen does, page() reaches the WebView inside its
 * fragment, and loaded() reports the page as finished. read() advances a TestScheduler that stands
 * in for the computation scheduler, so reading timers fire on demand instead of in real time.
 * record() reads an article's read and coin flags from the app's DAO session. The tests cover back
 * navigation, read marking, the coin request and its signed headers, pausing and resuming the
 * reading timer, the login guide, and sharing.
 */
package com.xu.news.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.TestSupport;
import com.xu.news.video.fragment.WebViewFragment;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.NewsLIstDaoBean;
import com.xu.news.video.net.device.DeviceInfo;
import com.xu.news.video.widget.NewUserGuideView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    private static final String JUMP_URL = "http://news.test/page/article?id=301";
    /**
     * Virtual clock: tasks scheduled on the computation scheduler run only when read() advances
     * it.
     */
    private final TestScheduler clock = new TestScheduler();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.rxSync();
        // This is set after TestSupport.rxSync, and RxJavaPlugins keeps only the last handler set,
        // so the computation scheduler resolves to this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() throws Exception {
        // Shared test state is reset before the server goes down, which frees the next test to set
        // up its own.
        TestSupport.reset();
        server.shutdown();
    }

    /**
     * The id "301" matches the default of record(), and jumpUrl is the URL the WebView is expected
     * to load.
     */
    private static NewsBeanVi.ArticlesBean article() {
        NewsBeanVi.ArticlesBean article = new NewsBeanVi.ArticlesBean();
        article.id = "301";
        article.showType = 3;
        article.title = "Rail link opens";
        article.channelName = "Tech";
        article.jumpUrl = JUMP_URL;
        return article;
    }

    private static ActivityController<NewsDetailActivity> open() {
        return open(article());
    }

    private static ActivityController<NewsDetailActivity> open(NewsBeanVi.ArticlesBean article) {
        // A plain activity plays the caller so that start() can fire its intent. The detail screen
        // is then built from the captured intent, so its extras travel the same path as in the
        // app, and setup() runs it through create, start and resume.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailActivity.start(list, article, 0, "Tech");
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static WebView page(Activity detail) {
        // The WebView belongs to the fragment hosted in R.id.layout_container, not to the
        // activity's own layout.
        return ((WebViewFragment) ((NewsDetailActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.layout_container)).getWebView();
    }

    /** The page has loaded (Robolectric's WebView loads nothing itself). */
    private static WebView loaded(Activity detail) {
        WebView page = page(detail);
        // Tests that count reading time call this before read(), so the timer runs against a page
        // that reports itself loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, JUMP_URL);
        return page;
    }

    private void read(long ms) {
        // Runs, synchronously and in time order, every task due on the clock within the next ms
        // milliseconds.
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
    }

    private static NewsLIstDaoBean record() {
        return record("301");
    }

    private static NewsLIstDaoBean record(String newsId) {
        // Raw query on NEWS_ID. When several rows match, the first is returned; when none match,
        // null is returned, so a missing row fails later asserts with a NullPointerException.
        List<NewsLIstDaoBean> rows = ((App) RuntimeEnvironment.getApplication()).getDaoSession()
                .queryRaw(NewsLIstDaoBean.class, " where NEWS_ID = ?", newsId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void logIn() {
        // These are the static login fields the coin tests depend on; the reading test later
        // lowers readTime and pauseTime.
        App.userToken = "demo-token";
        App.readTime = 3000;
        App.pauseTime = 10;
    }

    @Test
    public void showsTheArticlePageAndTheBackButtonGoesBackThenFinishes() {
        NewsDetailActivity detail = open().get();
        assertEquals("Rail link opens", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        WebView page = page(detail);
        assertEquals(JUMP_URL, shadowOf(page).getLastLoadedUrl());

        // When the page can go back, the back button calls goBack once and the screen stays open;
        // only when it cannot does the screen finish.
        shadowOf(page).setCanGoBack(true);
        detail.findViewById(R.id.title_back).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        shadowOf(page).setCanGoBack(false);
        detail.findViewById(R.id.title_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aTappedListItemIsRecordedAsReadAndShownGreyInTheList() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Routes by path: the tag endpoint returns one tag and the article list returns
                // the single article "301"; anything else gets a 404. Each payload is wrapped in
                // the status/message/data envelope.
                String data = path.startsWith("/garden/api/diplomat/app/article/tag") ? "{\"tags\":[{\"code\":\"tech\",\"name\":\"Tech\"}]}"
                        : path.startsWith("/garden/api/diplomat/app/article?") ? "{\"articles\":[{\"id\":\"301\",\"showType\":3,\"title\":\"Rail link opens\",\"jumpUrl\":\"" + JUMP_URL + "\"}]}"
                        : null;
                return data == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"data\":" + data + "}");
            }
        });
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        ((RecyclerView) home.get().findViewById(R.id.rv_news_list)).getChildAt(0).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // The detail screen runs its whole lifecycle before the flags are read, so whatever it
        // saves on the way out is in the database.
        Robolectric.buildActivity(NewsDetailActivity.class, started).setup().pause().stop().destroy();
        home.pause().stop().destroy();
        assertTrue(record().getHasRead());
        // No user is logged in here, so reading the article marks it read but earns no coin.
        assertFalse(record().getHasAddCoin());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        TextView title = again.findViewById(R.id.tv_title_zero_image_item);
        // A new home screen built from the same database shows the read item's title in grey,
        // 0xFF909090.
        assertEquals(0xFF909090, title.getCurrentTextColor());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger(1, digest) treats the bytes as unsigned, and %032x pads with zeros so leading
        // zero bytes are kept; a digest that starts 0x0a gives "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void readingForReadTimeEarnsTheCoinOnceAndARereadEarnsNothing() throws Exception {
        logIn();
        // A single coin reply is queued; any second request would find nothing queued.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"data\":{\"prize\":10}}"));
        ActivityController<NewsDetailActivity> detail = open();
        // Another article opened meanwhile keeps its own record.
        NewsBeanVi.ArticlesBean other = article();
        other.id = "302";
        open(other);
        // Only the first article's page is loaded and read for readTime (3000 ms), so only its
        // record may earn the coin.
        loaded(detail.get());
        read(3000);
        // Waits up to one second for the coin request, so the test fails rather than hangs if none
        // is sent.
        RecordedRequest coin = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/read", coin.getPath());
        assertEquals("demo-token", coin.getHeader("Authorization"));
        assertTrue(coin.getBody().readUtf8().contains("\"source\":\"301\""));
        assertTrue(coin.getHeader("nonceStr").matches("[0-9a-f]{32}"));
        // The sign is the MD5 of "ten seconds earlier|now|key" in whole seconds, read just after the timestamp.
        long second = Long.parseLong(coin.getHeader("timestamp")) / 1000;
        String sign = coin.getHeader("sign");
        // Two windows are accepted because the second may change between taking the timestamp and
        // building the sign. For a timestamp of 20500 ms, second is 20 and the sign must be
        // md5("10|20|key") or md5("11|21|key").
        assertTrue(sign.equals(md5((second - 10) + "|" + second + "|" + DeviceInfo.SIGN_KEY))
                || sign.equals(md5(second - 9 + "|" + (second + 1) + "|" + DeviceInfo.SIGN_KEY)));
        assertTrue(record().getHasAddCoin());
        assertFalse(record("302").getHasAddCoin());
        TestSupport.idle();
        detail.pause().stop().destroy();
        // After destroy the "READ_RECORD" preference must read 0; the default of -1 tells a
        // missing value apart from a reset one.
        assertEquals(0, PreferenceHelper.get("READ_RECORD", -1));

        NewsDetailActivity reread = open().get();
        loaded(reread).scrollTo(0, 400);
        read(6000);
        // Rereading "301", with a scroll and twice readTime, sends nothing further, because the
        // record already holds the coin.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRunStopsAtPauseTimeAndReadingResumesOnScrollUntilReadTime() throws Exception {
        logIn();
        App.readTime = 1500;
        App.pauseTime = 1;
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"message\":\"ok\",\"data\":{\"prize\":10}}"));
        NewsDetailActivity detail = open().get();
        WebView page = loaded(detail);
        read(500);
        // Real time passes while the virtual clock stands still, so more than pauseTime goes by
        // with no tick.
        Thread.sleep(1100);
        read(1); // the 501st tick comes after pauseTime and ends the run
        read(3000);
        // 3501 virtual milliseconds pass after the stop with no request, even though readTime is
        // 1500.
        assertEquals(0, server.getRequestCount());

        page.scrollTo(0, 200);
        read(998);
        assertEquals(0, server.getRequestCount());
        read(1);
        // The request comes on the 999th millisecond after the scroll, well short of a fresh 1500,
        // so the 500 ms read before the pause still count.
        assertEquals(1, server.getRequestCount());
        page.scrollTo(0, 600);
        read(3000);
        // A second scroll after the coin starts no new award.
        assertEquals(1, server.getRequestCount());
    }

    private static NewUserGuideView guide(Activity detail) {
        // The guide is added straight under android.R.id.content, so only direct children are
        // searched; null means it is not showing.
        ViewGroup content = detail.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof NewUserGuideView) {
                return (NewUserGuideView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void loggedOutTheGuideShowsOnceAndItOrTheRingOpensFacebookLogin() {
        ActivityController<NewsDetailActivity> first = open();
        // Nobody is logged in here. On the first open the guide is shown and the progress ring is
        // hidden.
        assertEquals(View.GONE, first.get().findViewById(R.id.view_progress).getVisibility());
        guide(first.get()).performClick();
        assertNull(guide(first.get()));
        Intent login = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(FacebookLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries "user_login_open_homepage" as false; the default of true
        // ensures a missing extra fails the check.
        assertFalse(login.getBooleanExtra("user_login_open_homepage", true));
        first.pause().stop().destroy();

        NewsDetailActivity second = open().get();
        // On the second open the guide is not shown again, and the ring is visible and opens the
        // same login.
        assertNull(guide(second));
        View ring = second.findViewById(R.id.view_progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        ring.performClick();
        assertEquals(FacebookLoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    private static void installShareApp(String packageName, String label) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        // Registers an activity under the given label so the share grid can list it by that name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // The ACTION_SEND text/plain filter with the DEFAULT category makes the activity answer
        // the implicit share query.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void tapApp(GridView grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.appinfo_item_name)).getText().toString())) {
                grid.performItemClick(item, i, 0);
                return;
            }
        }
        // An app missing from the grid fails the test by name instead of clicking nothing.
        throw new AssertionError(label + " is not in the share grid");
    }

    @Test
    public void sharesTheArticleLinkToTheChosenAppOrThroughFacebook() throws Exception {
        installShareApp("com.example.mail", "Mail");
        installShareApp("com.facebook.katana", "Facebook");
        NewsDetailActivity detail = open().get();
        View shareButton = detail.findViewById(R.id.ll_share);
        shareButton.performClick();
        TestSupport.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.sharePopupWindow_gridView);
        // A non-zero width shows the grid was laid out after idle, which tapApp needs in order to
        // find its children.
        assertTrue(grid.getWidth() > 0);
        tapApp(grid, "Mail");
        // The started intent wraps the real send intent in EXTRA_INTENT; that inner intent names
        // the chosen package and carries the jump URL with "&share=true" appended.
        Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        assertEquals(JUMP_URL + "&share=true", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(popup.isShowing());

        shareButton.performClick();
        TestSupport.idle();
        // The grid from the first popup is reused, since the same popup content comes back on the
        // next click.
        tapApp(grid, "Facebook");
        TestSupport.idle();
        // On the Facebook path, success is seen only as a FirebaseAnalytics log event whose
        // message starts with "Home_NewsDetail_Share_Succeed".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event Home_NewsDetail_Share_Succeed")));

        shareButton.performClick();
        popup.getContentView().findViewById(R.id.sharePopupWindow_close).performClick();
        assertFalse(popup.isShowing());
    }
}
