// Stand-in for shizhefei ViewPagerIndicator's IndicatorViewPager (com.shizhefei.view.indicator.d), named as the app calls it.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Links a tab row and a ViewPager: picking a tab turns the page, turning the page selects the tab.
 */
public class d {

    private final c indicator;
    private final ViewPager viewPager;

    public d(final c indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new c.d() {
            @Override
            public void a(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    /**
     * Pages kept alive on each side of the current one.
     */
    public void b(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * Shows the adapter's pages and tabs.
     */
    public void a(a adapter) {
        viewPager.setAdapter(adapter);
        indicator.setTabs(adapter);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Turns to the page and selects its tab.
     */
    public void a(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicator.setCurrentItem(item);
    }

    /**
     * Tabs and fragment pages of one data set.
     */
    public static abstract class a extends FragmentPagerAdapter {

        private final FragmentManager fragmentManager;
        private final List<Fragment> dropped = new ArrayList<>();

        public a(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        /**
         * Number of pages.
         */
        public abstract int b();

        /**
         * Tab view of a page; convertView is the tab view shown before at that place, or null.
         */
        public abstract View a(int position, View convertView, ViewGroup container);

        /**
         * Fragment of a page.
         */
        public abstract Fragment c(int position);

        /**
         * POSITION_NONE (-2) drops a page's fragment when the page goes, so a new adapter builds
         * it anew.
         */
        public int a(Object object) {
            return POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return b();
        }

        @Override
        public Fragment getItem(int position) {
            return c(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (a(object) == POSITION_NONE) {
                dropped.add((Fragment) object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (!dropped.isEmpty()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : dropped) {
                    transaction.remove(fragment);
                }
                dropped.clear();
                transaction.commitNowAllowingStateLoss();
            }
        }
    }
}
