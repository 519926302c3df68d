/*
 * Shows a three-page introduction in a ViewPager with a SpringIndicator and asks for storage and
 * phone permissions once the view is set up. initView creates three IntroduceFragment instances,
 * each given its page position under the Introduec_index argument, and hands the list to a
 * FragmentPagerAdapter. The page-change listener and every permission callback are empty, so
 * neither paging nor the permission answer changes anything on this screen.
 */
package com.xu.news.video.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.springindicator.SpringIndicator;
import com.xu.news.video.R;
import com.xu.news.video.fragment.IntroduceFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SpringIndicator springIndicator;
    /**
     * Filled once in initView; the adapter keeps this same list, so its size is the page count.
     */
    private List<IntroduceFragment> fragments = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.introduce_viewpager);
        springIndicator = (SpringIndicator) findViewById(R.id.introduce_indicator);
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            // Each page learns its position from the Introduec_index argument, 0 to 2.
            bundle.putInt("Introduec_index", i);
            IntroduceFragment fragment = new IntroduceFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new IntroduceFragmentAdapter(getSupportFragmentManager(), fragments));
        springIndicator.setViewPager(mViewPager);
        // A limit of 3 covers both neighbours of any of the three pages, so all three fragments
        // stay alive while paging.
        mViewPager.setOffscreenPageLimit(3);
        // The listener is registered through the indicator, and all of its callbacks are empty.
        springIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        requestPermission();
    }

    /**
     * 请求存储和电话权限
     */
    private void requestPermission() {
        // The permission result is not used here: the rationale, granted and denied callbacks are
        // all empty.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor request) {
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    /**
     * Serves fragments from the list it is given; getItem(position) needs a position below
     * getCount(), or the list throws.
     */
    private class IntroduceFragmentAdapter extends FragmentPagerAdapter {

        List<IntroduceFragment> fragments;

        public IntroduceFragmentAdapter(FragmentManager fm, List<IntroduceFragment> fs) {
            super(fm);
            fragments = fs;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
