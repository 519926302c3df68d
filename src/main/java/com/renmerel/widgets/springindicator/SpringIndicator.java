/*
 * Draws the page dots and a rounded bar over them from the pager's position and scroll offset,
 * which the pager callbacks keep up to date. setViewPager registers this view as a listener and
 * resets that state. Each callback updates the state, invalidates, and passes the event on.
 */
package com.renmerel.widgets.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per ViewPager page. The selected dot stretches towards the next page while
 * the pager is dragged. Page changes are handed on to the listener set with setOnPageChangeListener.
 */
public class SpringIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int DOT_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF347DFE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF springRect = new RectF();
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int position;
    private float positionOffset;

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 4 dp and the distance from one dot centre to the next is 16 dp, converted
        // to pixels once.
        radius = 4 * density;
        spacing = 16 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Unregistering from the old pager stops it from driving this view after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        // requestLayout is needed because the page count, and with it the measured width, may
        // differ for the new pager.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // No pager or no adapter counts as zero pages, which draws nothing and measures only the
        // padding and the dot height.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: 5 pages at density 2 (radius 8, spacing 32) with no padding give 4*32+16 = 144
        // px wide and 16 px high.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (count - 1) * spacing + 2 * radius : 0));
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = (count - 1) * spacing;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(DOT_COLOR);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, centerY, radius, paint);
        }
        // The head leads in the first half of a drag, the tail catches up in the second.
        float head = startX + (position + Math.min(1f, positionOffset * 2)) * spacing;
        // Example: at position 1 with offset 0.25 the head is at 1.5 and the tail at 1, so the bar
        // spans half a gap; at offset 0.75 the head is at 2 and the tail at 1.5.
        float tail = startX + (position + Math.max(0f, positionOffset * 2 - 1)) * spacing;
        springRect.set(tail - radius, centerY - radius, head + radius, centerY + radius);
        paint.setColor(SELECTED_COLOR);
        canvas.drawRoundRect(springRect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is still running, the offset moves the bar, so the selected position is
        // only taken when the pager is at rest; otherwise onPageScrolled supplies it.
        if (positionOffset == 0) {
            this.position = position;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
