package com.xu.news.video.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renmerel.widgets.adapter.AdapterItem;
import com.renmerel.widgets.adapter.MultiTypeAdapter;
import com.renmerel.widgets.loadmoreadapter.LoadMoreAdapter;
import com.renmerel.widgets.loadmoreadapter.LoadMoreView;
import com.renmerel.widgets.paging.PageInfo;
import com.renmerel.widgets.paging.PageLoader;
import com.renmerel.widgets.paging.PageState;
import com.xu.news.video.App;
import com.xu.news.video.R;
import com.xu.news.video.adapter.BannerAdapter;
import com.xu.news.video.contract.NewsContract;
import com.xu.news.video.greendao.NewsDaoSession;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.model.ChannelCategoryBeanVI;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.model.NewsLIstDaoBean;
import com.xu.news.video.model.RefreshEventBean;
import com.xu.news.video.presenter.NewsPresenter;
import com.xu.news.video.widget.NoDataView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * News of one channel (argument CHANNEL_INFO): the recommended channel's banners on top, then the
 * articles page by page, the next page loaded near the end of the list behind a load-more footer.
 */
public class NewsListFragment extends BaseLazyFragment<NewsPresenter> implements NewsContract.View {

    private static final int FIRST_PAGE = 1;
    /** step for loading no data or failed */
    private static final int STEP_NO_DATA = 3;
    /** the next page is asked for when a row this close to the end is bound */
    private static final int PRELOAD_COUNT = 3;

    private ChannelCategoryBeanVI.TagsBean channelInfo;
    private MultiTypeAdapter multiTypeAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private LoadMoreView loadMoreView;
    private NewsPageLoader pageLoader;
    private BannerAdapter bannerItem;
    /** How many of the loaded articles have been turned into rows. */
    private int shownArticles;

    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter(context, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void initView() {
        channelInfo = getArguments().getParcelable("CHANNEL_INFO");
        // The root view is kept across onCreateView calls, and so are its list and adapters.
        if (loadMoreAdapter != null) {
            return;
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_news_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        multiTypeAdapter = new MultiTypeAdapter();
        loadMoreView = new LoadMoreView(context);
        loadMoreAdapter = new LoadMoreAdapter(multiTypeAdapter, loadMoreView).setPreloadCount(PRELOAD_COUNT);
        recyclerView.setAdapter(loadMoreAdapter);
        pageLoader = new NewsPageLoader();
    }

    @Override
    public void initListener() {
        pageLoader.setListener((pageInfo, pageState) -> showPage(pageInfo, pageState));
        loadMoreAdapter.setLoadMoreCallback(new LoadMoreAdapter.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                pageLoader.loadNextPage();
            }

            @Override
            public void onStateChanged(int state) {
                showFooter(state);
            }

            @Override
            public boolean hasMore() {
                return pageLoader.getPageInfo().hasMore() && !isFailed();
            }

            @Override
            public boolean isFailed() {
                return pageLoader.getPageInfo().isFailed();
            }
        });
        loadMoreView.setClickLisener(() -> {
            pageLoader.loadNextPage();
            showFooter(footerState());
        });
        noDataView.setOnRetryListener(() -> reload());
    }

    @Override
    public void initData() {
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        pageLoader.refresh();
        loadBanners();
    }

    private void reload() {
        if (shownArticles == 0) {
            noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        }
        pageLoader.reload();
        loadBanners();
    }

    private void loadBanners() {
        if (channelInfo.isRecommend) {
            getPresenter().loadBanners(channelInfo.code, 0);
        }
    }

    /**
     * 刷新新闻列表 (after login or phone binding). A list not loaded yet loads when first shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEventBean event) {
        if (!isFirstLoad) {
            reload();
        }
    }

    /**
     * A page of articles for the page index asked for; a null bean means the request failed.
     */
    @Override
    public void showNewsPage(NewsBeanVi newsBean, int page) {
        pageLoader.onPage(newsBean, page);
    }

    @Override
    public void showNewsBanners(List<BannerBeanVI.Banner> banners, int size) {
        List<AdapterItem> items = new ArrayList<>(multiTypeAdapter.getItems());
        items.remove(bannerItem);
        bannerItem = banners == null || banners.isEmpty() ? null : new BannerAdapter(banners);
        if (bannerItem != null) {
            items.add(0, bannerItem);
        }
        multiTypeAdapter.setItems(items);
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * The banner request failed: the list stays as it is, without banners.
     */
    @Override
    public void showNewsCount(int size) {
    }

    private void showPage(PageInfo<NewsBeanVi.ArticlesBean> pageInfo, PageState pageState) {
        if (pageState == PageState.FAILED) {
            if (shownArticles == 0) {
                noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
                noDataView.setStep(STEP_NO_DATA);
            }
            showFooter(footerState());
            return;
        }
        if (pageState == PageState.REFRESH) {
            shownArticles = 0;
        }
        List<NewsBeanVi.ArticlesBean> articles = pageInfo.getData();
        List<AdapterItem> items = toItems(articles.subList(shownArticles, articles.size()));
        shownArticles = articles.size();
        if (pageState == PageState.REFRESH) {
            List<AdapterItem> all = new ArrayList<>();
            if (bannerItem != null) {
                all.add(bannerItem);
            }
            all.addAll(items);
            multiTypeAdapter.setItems(all);
            loadMoreAdapter.notifyDataSetChanged();
            noDataView.setStatus(items.isEmpty() ? NoDataView.Status.STATUS_NO_DATA : NoDataView.Status.STATUS_HIDE);
        } else {
            int start = multiTypeAdapter.getItemCount();
            multiTypeAdapter.addItems(items);
            loadMoreAdapter.notifyItemRangeInserted(start, items.size());
        }
        showFooter(footerState());
    }

    /**
     * One row per article of a known showType; articles in the read record get a grey title.
     */
    private List<AdapterItem> toItems(List<NewsBeanVi.ArticlesBean> articles) {
        NewsDaoSession daoSession = ((App) getActivity().getApplication()).getDaoSession();
        List<AdapterItem> items = new ArrayList<>();
        for (NewsBeanVi.ArticlesBean article : articles) {
            if (article.id != null) {
                List<NewsLIstDaoBean> records = daoSession.queryRaw(NewsLIstDaoBean.class, " where NEWS_ID = ?", article.id);
                if (!records.isEmpty() && records.get(0).getHasRead()) {
                    article.hasRead = true;
                }
            }
            AdapterItem item = article.transform();
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private int footerState() {
        PageInfo<NewsBeanVi.ArticlesBean> pageInfo = pageLoader.getPageInfo();
        if (pageInfo.isFailed()) {
            return LoadMoreAdapter.LoadMoreCallback.STATE_FAILED;
        }
        return pageInfo.hasMore() ? LoadMoreAdapter.LoadMoreCallback.STATE_LOADING : LoadMoreAdapter.LoadMoreCallback.STATE_NO_MORE;
    }

    private void showFooter(int state) {
        if (state == LoadMoreAdapter.LoadMoreCallback.STATE_FAILED) {
            loadMoreView.show(LoadMoreView.Type.NONET);
        } else if (state == LoadMoreAdapter.LoadMoreCallback.STATE_NO_MORE) {
            loadMoreView.show(LoadMoreView.Type.NODATA);
        } else {
            loadMoreView.show(LoadMoreView.Type.LOADING);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageLoader != null) {
            pageLoader.release();
        }
    }

    /**
     * Pages of the channel's articles: page 1 on refresh, then the page after the loaded ones, from
     * the last loaded article on. An empty page ends the list.
     */
    private class NewsPageLoader extends PageLoader<NewsBeanVi.ArticlesBean> {

        private int requestedPage;

        @Override
        protected void requestData(boolean isLoadMore) {
            List<NewsBeanVi.ArticlesBean> loaded = pageInfo.getData();
            requestedPage = isLoadMore ? pageInfo.getPage() + 1 : FIRST_PAGE;
            String lastId = requestedPage > FIRST_PAGE && !loaded.isEmpty() ? loaded.get(loaded.size() - 1).id : null;
            getPresenter().loadNewsByChannel(channelInfo.code, lastId, requestedPage);
        }

        /**
         * Drops what was loaded and loads the first page again, even at the end of the list.
         */
        void reload() {
            reset();
            refresh();
        }

        /**
         * An answer for an older request than the last one is dropped.
         */
        void onPage(NewsBeanVi bean, int page) {
            if (page != requestedPage) {
                return;
            }
            if (bean == null) {
                pageInfo.fail();
                notifyListener(PageState.FAILED);
                return;
            }
            List<NewsBeanVi.ArticlesBean> articles = bean.articles == null ? new ArrayList<>() : bean.articles;
            if (page == FIRST_PAGE) {
                pageInfo.clear();
            }
            addData(articles, !articles.isEmpty());
            notifyListener(page == FIRST_PAGE ? PageState.REFRESH : PageState.LOAD_MORE);
        }
    }
}
