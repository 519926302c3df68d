/*
 * Drives the intro screen under Robolectric. It checks the permission request the screen launches
 * on start and that the pager holds three pages. It then checks that the last page shows its tip
 * and button, and that the button opens HomeActivity and finishes the intro.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.activity.IntroduceActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    @Test
    public void threePagesAskForPermissionsAndTheLastPagesButtonOpensHomeAndEndsTheIntro() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        // Idling the main looper lets work posted during setup run, including the permission
        // request, before the next started activity is read.
        TestSupport.idle();
        // AndPermission asks through its own screen while the permissions are not granted.
        assertEquals(PermissionActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = intro.findViewById(R.id.introduce_viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        TestSupport.idle();
        // The lookup relies on the adapter tagging its fragments "android:switcher:<pager
        // id>:<position>", so this finds the third page. The pager is moved there and the looper
        // idled first so that page's fragment and view exist.
        View last = intro.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.introduce_viewpager + ":2").getView();
        TextView tip = last.findViewById(R.id.tv_introduce_three_tips);
        assertTrue(tip.isShown());
        assertEquals(intro.getString(R.string.text_start_read), tip.getText().toString());
        TextView start = last.findViewById(R.id.bt_introduce_next);
        assertEquals(intro.getString(R.string.text_experience), start.getText().toString());

        start.performClick();
        // getNextStartedActivity pops from a queue, so the permission screen read earlier is not
        // returned again and this is the intent the button started.
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
