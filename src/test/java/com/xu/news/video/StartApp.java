/*
 * Drives the app end to end with Robolectric rather than asserting anything. Each run launches
 * SplashActivity and follows the activities it starts, for at most six hops. Between screens,
 * settle advances the looper, drains queued services and polls the started-activity queues, and
 * show then prints the screen's texts and saves its windows as PNGs. The fields screens and shot
 * live across both runs, so screenshot numbering continues from run one into run two.
 */
package com.xu.news.video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.xu.news.video.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (tools/start.sh), not a test: runs the launcher activity as the system would, twice
 * (a first run, then the app opened again), relays each activity the app starts, and writes what
 * each screen shows: its visible texts to stdout, a PNG per window to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    /**
     * Counter for screenshot names, kept across runs so files sort in the order taken:
     * 01-SplashActivity.png, then 02-..., and so on.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // The user allows the permissions that the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        for (int run = 1; run <= 2; run++) {
            // Services queued since the previous run are drained before each launch.
            runStartedServices(app);
            System.out.println("===== run " + run + " =====");
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, SplashActivity.class);
            // Following stops when settle finds no new screen and returns null, or after six hops,
            // which bounds a loop between screens.
            for (int hop = 0; next != null && hop < 6; hop++) {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
                // settle comes before show so the screen's network answers and posted work have
                // landed before its texts and image are captured.
                next = settle(screen.get(), app);
                show(screen.get());
                // Only a screen that is finishing is taken through pause, stop and destroy; the
                // others stay alive.
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                }
            }
        }
    }

    /** Lets the main looper and the app's network threads run until the screen starts another. */
    private Intent settle(Activity activity, Application app) throws Exception {
        // At most 60 rounds of 50 ms real sleep plus 100 ms of looper time, about 3 s of wall
        // clock and 6 s of looper time, before giving up with null.
        for (int i = 0; i < 60; i++) {
            // The real sleep gives background threads time to finish requests before the looper
            // runs their results.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices(app);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                // A start made through the application context is queued on the application's
                // shadow rather than the activity's, so both are checked.
                started = shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component cannot be built by class name, so they are popped and
            // dropped and polling continues.
            if (started != null && started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    /** Runs each service the app started, as the system would. */
    private void runStartedServices(Application app) throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            // IntentServices are created, handed the intent and destroyed. Other services are
            // created and given one start command with flags 0 and start id 1.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // A window is skipped when it is missing, hidden or not laid out, or when it is
            // neither this activity's decor view nor owned by it, as with windows left from
            // earlier screens. A zero width would also make createBitmap throw.
            if (root == null || !root.isShown() || root.getWidth() == 0 
                    || root != activity.getWindow().getDecorView() && ownerOf(root.getContext()) != activity) {
                continue;
            }
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // %02d keeps names sorting by shot number up to 99.
            File png = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screenshot " + png.getPath() + "]");
        }
    }

    private static Context ownerOf(Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's themed context, until it reaches an
        // Activity or a non-wrapper context, so a dialog or popup window is matched to its
        // activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private void printTexts(View view) {
        // A hidden view, or one with no on-screen area, is skipped along with its whole subtree,
        // so only text the user could see is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
