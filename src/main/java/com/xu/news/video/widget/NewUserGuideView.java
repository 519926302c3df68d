/*
 * Builds a full-screen guide overlay in code: a translucent black frame with a white, centred tip
 * text. show attaches it to the activity's content view so that it fills it, and hide detaches it.
 * Both check the parent first, so repeated calls do nothing, and show after hide adds it again.
 */
package com.xu.news.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmerel.util.ScreenUtils;
import com.xu.news.video.R;

/**
 * First-read guide: a dimmed layer over the activity's content with a tip about earning coins.
 */
public class NewUserGuideView extends FrameLayout {

    private final Activity activity;

    public NewUserGuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // #B3000000 is black at alpha 0xB3, about 70% opaque.
        setBackgroundColor(Color.parseColor("#B3000000"));
        TextView tipText = new TextView(activity);
        int padding = ScreenUtils.dpToPx(activity, 16.0F);
        tipText.setPadding(padding, padding, padding, padding);
        tipText.setBackgroundColor(Color.WHITE);
        tipText.setTextColor(getResources().getColor(R.color.color_333));
        tipText.setTextSize(16);
        tipText.setGravity(Gravity.CENTER);
        tipText.setText(R.string.text_guide_tips);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The margins keep the tip 32 dp from each side when its text is wide.
        params.leftMargin = params.rightMargin = ScreenUtils.dpToPx(activity, 32.0F);
        addView(tipText, params);
    }

    public void show() {
        // Adding a view that already has a parent throws, so show does nothing while attached.
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        // Removal goes through the actual parent, whichever view group that is.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
