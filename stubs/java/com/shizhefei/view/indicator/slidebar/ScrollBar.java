// Stand-in for shizhefei ViewPagerIndicator's ScrollBar.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/**
 * The mark drawn at the selected tab.
 */
public interface ScrollBar {

    /**
     * Draws the mark for the tab spanning left..right of an indicator viewHeight high.
     */
    void draw(Canvas canvas, int left, int right, int viewHeight);

    enum Gravity {
        BOTTOM
    }
}
