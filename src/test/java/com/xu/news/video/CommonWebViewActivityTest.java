/*
 * Opens CommonWebViewActivity from weshare links under Robolectric and follows its next-page
 * button. link wraps a target URL in a weshare URI whose query is a raw JSON object carrying url
 * and title. open builds the activity from an intent, asserts the title view and the URL its
 * WebViewFragment last loaded, and hands the activity back for further steps.
 */
package com.xu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.xu.news.video.activity.CommonWebViewActivity;
import com.xu.news.video.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /** Opens a weshare link to url; loaded is the page the screen loads. */
    private static CommonWebViewActivity link(String url, String loaded) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "weshare://newslook.web/page?{\"url\":\"" + url + "\",\"title\":\"Night market\"}")),
                "Night market", loaded);
    }

    private static CommonWebViewActivity open(Intent intent, String title, String url) {
        intent.setClass(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebViewFragment page = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        // getLastLoadedUrl is null when the page loaded nothing, so the final link call passes
        // null to check that a foreign URL opens nothing.
        assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
        return activity;
    }

    @Test
    public void weshareLinkShowsThePageWhoseNextPageOpensFromTheRightButton() {
        CommonWebViewActivity activity = link("https://m.news.example/market", "https://m.news.example/market");
        TextView right = activity.findViewById(R.id.tv_right_text);
        assertEquals(View.GONE, right.getVisibility());

        // The next-page JSON holds the target url and a data object: its title becomes the next
        // screen's title and its rightText labels the button.
        activity.setNextPageInfo("{\"url\":\"https://m.news.example/rules\",\"data\":{\"title\":\"Rules\",\"rightText\":\"Next\"}}");
        TestSupport.idle();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Next", right.getText().toString());
        right.performClick();
        // The intent the click started is run through open again, so the next screen must show
        // "Rules" and load the rules URL.
        open(shadowOf(activity).getNextStartedActivity(), "Rules", "https://m.news.example/rules");
        // Next page info without its data: the button opens nothing.
        activity.setNextPageInfo("{\"url\":\"https://m.news.example/more\"}");
        TestSupport.idle();
        right.performClick();
        // getNextStartedActivity returns null when no activity has started since it was last read.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());

        // A link to a page that is not the app's own opens nothing.
        link("https://other.example/market", null);
    }
}
