/*
 * Interpolates a tab's text colour and size between the unselected and selected values as the
 * indicator reports the selection fraction. Callers set both pairs before the listener is used.
 */
package com.xu.news.video.widget;

import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.c;

/**
 * Tab transition: the tab's text colour and size (sp) move from the unselected to the selected
 * values as selectPercent goes from 0 to 1.
 */
public class TransitionBuilder implements c.OnTransitionListener {

    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public TransitionBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Returns the listener type rather than the builder, so in a chain this call must come last.
     */
    public c.OnTransitionListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View tabItemView, int position, float selectPercent) {
        if (tabItemView instanceof TextView) {
            TextView textView = (TextView) tabItemView;
            textView.setTextColor(ColorUtils.blendARGB(unSelectColor, selectColor, selectPercent));
            // The size is linear in selectPercent and applied in sp: with sizes 17 and 14, a
            // percent of 0.5 gives 14 + 3 × 0.5 = 15.5.
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
