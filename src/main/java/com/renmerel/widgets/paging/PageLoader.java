/*
 * Runs paging through a PageInfo. loadNextPage and refresh ask PageInfo whether a load may start,
 * mark it as loading, and call the subclass's requestData with a flag that tells a next page from
 * a refresh. Subclasses pass results back through addData, clear state with reset, and report
 * changes through notifyListener, which forwards the PageInfo and a PageState to the listener. The
 * page size defaults to 20.
 */
package com.renmerel.widgets.paging;

import java.util.List;

/**
 * PackageName:com.renmerel.widgets.paging
 * <p>
 * 分页基类
 * <p>
 **/
public abstract class PageLoader<T> {

    private PageListener listener;

    protected PageInfo<T> pageInfo;

    public PageLoader() {
        this(20);
    }

    public PageLoader(int pageSize) {
        pageInfo = new PageInfo<>(pageSize);
    }

    public void setListener(PageListener<T> listener) {
        this.listener = listener;
    }

    protected abstract void requestData(boolean isLoadMore);

    public void loadNextPage() {
        checkInitialized();
        // Unlike refresh, this calls prepareLoad before checking canLoad.
        pageInfo.prepareLoad();
        if (pageInfo.canLoad()) {
            tryLoad(true);
        }
    }

    public void refresh() {
        checkInitialized();
        if (pageInfo.canLoad()) {
            // If startLoading refuses, refresh calls stopLoading; loadNextPage does not.
            if (!tryLoad(false)) {
                pageInfo.stopLoading();
            }
        }
    }

    private void checkInitialized() {
        if (pageInfo == null) {
            throw new IllegalArgumentException(" pageInfo has not been initialized.");
        }
    }

    /**
     * Returns false without calling requestData when PageInfo will not start loading.
     */
    private boolean tryLoad(boolean isLoadMore) {
        if (!pageInfo.startLoading()) {
            return false;
        }

        requestData(isLoadMore);

        return true;
    }

    protected void addData(List<T> list, boolean hasMore) {
        pageInfo.addData(list, hasMore);
    }

    /**
     * Loading is stopped before the data is cleared.
     */
    protected void reset() {
        pageInfo.stopLoading();
        pageInfo.clear();
    }

    protected void notifyListener(PageState pageState) {
        if (listener != null) {
            listener.onPageChanged(pageInfo, pageState);
        }
    }

    public PageInfo<T> getPageInfo() {
        return pageInfo;
    }

    public void release() {
        if (pageInfo != null) {
            pageInfo.release();
        }
    }

    public interface PageListener<T> {
        void onPageChanged(PageInfo<T> listPageInfo, PageState pageState);
    }
}
