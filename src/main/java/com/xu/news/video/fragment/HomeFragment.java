/*
 * Home screen that shows one tab and one NewsListFragment per channel tag. On the first visible
 * load, initData shows the loading state and asks HomeCategoryPresenter for the channels.
 * showChannels then either builds the tabs through the inner pager adapter or switches to the
 * no-data state with a retry. channelData is shared by the adapter and the tab click listener, and
 * both index its tags by tab position. Analytics events are logged when a tab view is built and
 * when a tab is clicked.
 */
package com.xu.news.video.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.util.ScreenUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.xu.news.video.R;
import com.xu.news.video.contract.ChannelCategoryContract;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.presenter.HomeCategoryPresenter;
import com.xu.news.video.widget.NoDataView;
import com.xu.news.video.widget.TransitionBuilder;

/**
 * 创建 Channel Tab 的 Fragment
 */
public class HomeFragment extends BaseLazyFragment implements ChannelCategoryContract.View {
    /**step for loading no data or failed */
    private static final int STEP_NO_DATA = 3;
    /**
     * The larger and smaller tab text sizes, handed in this order to TransitionBuilder.setSize
     * together with the two colours.
     */
    private static final int TEXT_SIZE_LARGE = 17;
    private static final int TEXT_SIZE_SMALL = 14;

    private ScrollIndicatorView indicatorView;
    private ViewPager viewPager;
    private View placeHolderView;
    private NoDataView pagerNoDataView;

    private ChannelPagerAdapter pagerAdapter ;
    /**
     * Set only when showChannels receives a non-empty tag list; the tabs that read it exist only
     * after that.
     */
    private ChannelCategoryBeanVI channelData;

    @Override
    protected BasePresenter createPresenter() {
        return createChannelPresenter();
    }

    protected HomeCategoryPresenter createChannelPresenter() {
        return new HomeCategoryPresenter(getActivity(), this);
    }


    @Override
    public void initView() {

        placeHolderView = rootView.findViewById(R.id.v_place_holder);
        indicatorView = (ScrollIndicatorView) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps up to five pages on each side of the current one alive, so the channel lists are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(5);
        pagerNoDataView = (NoDataView) rootView.findViewById(R.id.view_no_data);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        // Gives the placeholder the status bar height, which pushes the tabs below the status bar.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        placeHolderView.setLayoutParams(layoutParams);

        indicatorView.setOnTransitionListener(new TransitionBuilder()
            .setColor(context.getResources().getColor(R.color.color_28282d), context.getResources().getColor(R.color.color_6))
            .setSize(TEXT_SIZE_LARGE, TEXT_SIZE_SMALL)
        );
        com.shizhefei.view.indicator.slidebar.a scrollBar = new com.shizhefei.view.indicator.slidebar.a(context,context.getResources().getColor(R.color.colorPrimary) , ScreenUtils.dpToPx(context, 2.0F), ScrollBar.Gravity.BOTTOM);
        scrollBar.d(ScreenUtils.dpToPx(context, 25.0F));
        indicatorView.setScrollBar(scrollBar);
    }

    @Override
    public void initListener() {
        // Retry calls initData directly, bypassing the once-only guard in lazyLoad.
        pagerNoDataView.setOnRetryListener(() -> reloadData());

        indicatorView.setOnItemSelectListener(new com.shizhefei.view.indicator.c.d(){
            @Override
            public void a(View selectItemView, int select, int preSelect) {
            }
        });
        indicatorView.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.c.c_2() {
            @Override
            public boolean a(View clickItemView, int position) {
                Bundle bundle = new Bundle();
                // The position indexes channelData.tags, in the same order the tabs were built
                // from.
                bundle.putString("CHANNEL_NAME", channelData.tags.get(position).name);
                analytics.logEvent("Home_Channel_Click", bundle);

                return false;
            }
        });
    }

    private void reloadData() {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super runs lazyLoad first, so on the call that performs the first load isFirstLoad is
        // already false here and the status bar mode is still set.
        if(isVisibleToUser && !isFirstLoad) {
            StatusBarUtil.setStatusBarMode(getActivity(), false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // The loading state stays until showChannels hides it or replaces it with no-data.
        pagerNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ((HomeCategoryPresenter) getPresenter()).loadChannels();
    }

    @Override
    public void showChannels(ChannelCategoryBeanVI categoryBean) {
        // Hidden first, and the else branch shows the no-data state again when there is nothing to
        // display.
        pagerNoDataView.setStatus(NoDataView.Status.STATUS_HIDE);
        // A null bean, a null tag list and an empty list all take the no-data branch.
        if (null != categoryBean && null != categoryBean.tags && categoryBean.tags.size() > 0) {
            channelData = categoryBean;
            com.shizhefei.view.indicator.d feedIvp = new com.shizhefei.view.indicator.d(indicatorView, viewPager);
            // A fresh adapter is built on every successful load, so a retry replaces the tabs.
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
            feedIvp.a(pagerAdapter);
            feedIvp.b(categoryBean.tags.size());
        } else {//no channels or error
            pagerNoDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
            pagerNoDataView.setStep(STEP_NO_DATA);
        }
    }

    private class ChannelPagerAdapter extends com.shizhefei.view.indicator.d.a {

        public ChannelPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int b() {
            // Tab count is the number of tags, or 0 when the list is null.
            if(channelData.tags == null) return 0;
            return channelData.tags.size();
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_NAME", channelData.tags.get(position).name);

            // Logged each time a tab view is built, not only when the user swipes.
            analytics.logEvent("Home_News_Slide", bundle);
            try {
                // Reuses the view passed in when there is one and inflates tab_top only otherwise.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
                }
                // The cast assumes tab_top's root is a TextView; if not, the ClassCastException
                // falls to the catch below.
                TextView textView = (TextView) convertView;


                textView.setText(channelData.tags.get(position).name);
                textView.setMaxLines(1);
                //measure text width
                textView.setWidth(measureTextWidth(textView) + ScreenUtils.dpToPx(context, 11.0F));
            } catch (Exception e) {
                // Any failure while building the tab gives an empty View, so the indicator still
                // gets a view for that position.
                convertView = new View(container.getContext());
            }
            return convertView;
        }

        @Override
        public Fragment c(int position) {
            // Returns null when no channel data has been loaded yet.
            Fragment fragment = null;

            if(channelData != null) {
                fragment = new NewsListFragment();
                Bundle bundle = new Bundle();

                if (position == 0) {
                    // Marks the first tag as recommended on the shared tag object, so the flag
                    // stays set for later calls too.
                    channelData.tags.get(position).isRecommend = true;
                }
                // The whole tag is handed to NewsListFragment under CHANNEL_INFO.
                bundle.putParcelable("CHANNEL_INFO", channelData.tags.get(position));
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public int a(Object object) {
            return POSITION_NONE;
        }

        /**
         * 通过Rect方式获取文字的宽度
         */
        private int measureTextWidth(TextView textView) {
            // A null view measures as 0.
            if (textView == null) {
                return 0;
            }
            Rect rect = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), rect);
            // The right edge of the text bounds: left 1 and width 40 give 41, and the caller then
            // adds 11dp of padding.
            return rect.left + rect.width();
        }
    }
}
