/*
 * Checks where the splash screen leads and which user it reports to crash logs. nextScreen builds
 * a fresh splash and advances the main looper one second so its delayed start fires. It returns
 * the class of the activity that was started. Calls within one test share stored state, so their
 * order matters.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renmerel.provider.preference.PreferenceHelper;
import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.activity.IntroduceActivity;
import com.xu.news.video.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheIntroThenLaterRunsGoHome() {
        // The second call, in the same test, sees the state left by the first splash and goes home
        // instead of to the intro.
        assertEquals(IntroduceActivity.class.getName(), nextScreen());
        assertEquals(HomeActivity.class.getName(), nextScreen());
    }

    private static List<String> crashReportUser() {
        // Logs are cleared first so only the Crashlytics lines from this splash are collected.
        ShadowLog.clear();
        nextScreen();
        List<String> user = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            user.add(item.msg);
        }
        return user;
    }

    @Test
    public void crashReportsCarryTheSignedInUserElseUnlogin() {
        assertEquals(Arrays.asList("user identifier: unlogin", "user name: unlogin"), crashReportUser());
        // A token plus stored gid and name make the splash report the signed-in user.
        App.userToken = "tok-1";
        PreferenceHelper.put("USER_GID", "gid-7");
        PreferenceHelper.put("USER_NAME", "Lan");
        assertEquals(Arrays.asList("user identifier: gid-7", "user name: Lan"), crashReportUser());
        // The static token is cleared here because this class has no tearDown.
        App.userToken = null;
    }
}
