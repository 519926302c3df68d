// Stand-in for shizhefei ViewPagerIndicator's Indicator interface (com.shizhefei.view.indicator.c), named as the app calls it.
package com.shizhefei.view.indicator;

import android.view.View;

/**
 * A row of tabs, one per page of the adapter it is shown with (through {@link com.shizhefei.view.indicator.d}).
 */
public interface c {

    /**
     * Told when the user picks a tab (after the item click listener, if any, let it through).
     */
    void setOnItemSelectListener(d listener);

    /**
     * Builds one tab view per page of the adapter, reusing the tab views already shown.
     */
    void setTabs(com.shizhefei.view.indicator.d.a adapter);

    /**
     * Marks the tab at position selected, without telling the select listener.
     */
    void setCurrentItem(int position);

    /**
     * OnItemSelectedListener.
     */
    interface d {
        void a(View selectItemView, int select, int preSelect);
    }

    /**
     * OnIndicatorItemClickListener: returning true consumes the click (the tab is not selected).
     */
    interface c_2 {
        boolean a(View clickItemView, int position);
    }

    /**
     * Styles a tab for how selected it is (selectPercent 1 = selected, 0 = not).
     */
    interface OnTransitionListener {
        void onTransition(View tabItemView, int position, float selectPercent);
    }
}
