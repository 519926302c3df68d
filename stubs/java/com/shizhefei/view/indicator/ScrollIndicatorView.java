// Stand-in for shizhefei ViewPagerIndicator's ScrollIndicatorView: a scrolling row of tabs, written from the app's calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Holds a FixedIndicatorView whose tabs keep their own widths and scrolls the selected tab to the
 * middle.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements c {

    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedIndicatorView(context);
        tabs.splitWidth = false;
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnItemSelectListener(c.d listener) {
        tabs.setOnItemSelectListener(listener);
    }

    public void setOnIndicatorItemClickListener(c.c_2 listener) {
        tabs.setOnIndicatorItemClickListener(listener);
    }

    public void setOnTransitionListener(c.OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    @Override
    public void setTabs(com.shizhefei.view.indicator.d.a adapter) {
        tabs.setTabs(adapter);
    }

    @Override
    public void setCurrentItem(int position) {
        tabs.setCurrentItem(position);
        final View tab = tabs.getChildAt(position);
        if (tab != null) {
            // After layout, so the tab's place is known.
            post(() -> smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0));
        }
    }
}
