// Stand-in for shizhefei ViewPagerIndicator's ColorBar (com.shizhefei.view.indicator.slidebar.a), named as the app calls it.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bar of one colour under the selected tab, centred, as wide as the tab unless d() sets a width.
 */
public class a implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private int width;

    public a(Context context, int color, int height, Gravity gravity) {
        paint.setColor(color);
        this.height = height;
    }

    /**
     * Bar width in px.
     */
    public void d(int width) {
        this.width = width;
    }

    @Override
    public void draw(Canvas canvas, int left, int right, int viewHeight) {
        int barWidth = width > 0 ? Math.min(width, right - left) : right - left;
        int barLeft = (left + right - barWidth) / 2;
        canvas.drawRect(barLeft, viewHeight - height, barLeft + barWidth, viewHeight, paint);
    }
}
