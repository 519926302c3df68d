// Stand-in for shizhefei ViewPagerIndicator's FixedIndicatorView: tabs sharing the width, written from the app's calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs rebuilt by setTabs from the adapter, reusing the old views. A tab click goes first
 * to the click listener, which can consume it. Otherwise setCurrentItem marks the selection, and
 * the select listener gets the new and previous positions. The scroll bar is drawn between the
 * selected tab's left and right edges. Transitions here are only 1 or 0, unlike the library, which
 * reports fractions while pages slide.
 */
public class FixedIndicatorView extends LinearLayout implements c {

    /** False in a ScrollIndicatorView: there the tabs keep their own widths. */
    boolean splitWidth = true;
    private c.d onItemSelectListener;
    private c.c_2 onIndicatorItemClickListener;
    private c.OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int selected = -1;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setOnItemSelectListener(c.d listener) {
        onItemSelectListener = listener;
    }

    public void setOnIndicatorItemClickListener(c.c_2 listener) {
        onIndicatorItemClickListener = listener;
    }

    public void setOnTransitionListener(c.OnTransitionListener listener) {
        onTransitionListener = listener;
        setCurrentItem(selected);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setTabs(com.shizhefei.view.indicator.d.a adapter) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            shown.add(getChildAt(i));
        }
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.b(); i++) {
            View tab = adapter.a(i, i < shown.size() ? shown.get(i) : null, this);
            if (splitWidth) {
                tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(v, position));
            addView(tab);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == position ? 1f : 0f);
            }
        }
        invalidate();
    }

    private void onTabClick(View tab, int position) {
        if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.a(tab, position)) {
            return;
        }
        int preSelect = selected;
        setCurrentItem(position);
        if (onItemSelectListener != null) {
            onItemSelectListener.a(tab, position, preSelect);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (scrollBar != null && tab != null) {
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
