package com.renmerel.widgets.paging;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of one list: the data loaded so far, how many pages it came in, whether more pages
 * exist, and whether a load is running or the last next-page load failed.
 */
public class PageInfo<T> {

    private final List<T> data;
    private int page;
    private boolean hasMore = true;
    private boolean loading;
    private boolean failed;

    public PageInfo(int pageSize) {
        data = new ArrayList<>(pageSize);
    }

    /**
     * A next-page load is asked for: a failure recorded by {@link #fail()} no longer blocks it.
     */
    public void prepareLoad() {
        failed = false;
    }

    public boolean canLoad() {
        return !loading && hasMore && !failed;
    }

    /**
     * Marks a load as running. Refused while another load runs.
     */
    public boolean startLoading() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    public void stopLoading() {
        loading = false;
    }

    /**
     * Ends the running load as failed; only a next-page load (through prepareLoad) or clear lifts it.
     */
    public void fail() {
        loading = false;
        failed = true;
    }

    /**
     * Appends one loaded page and ends the running load.
     */
    public void addData(List<T> list, boolean hasMore) {
        data.addAll(list);
        page++;
        this.hasMore = hasMore;
        loading = false;
    }

    /**
     * Back to the first page: no data, more to load, no failure.
     */
    public void clear() {
        data.clear();
        page = 0;
        hasMore = true;
        failed = false;
    }

    public void release() {
        clear();
        loading = false;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The number of pages added since the last clear.
     */
    public int getPage() {
        return page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isFailed() {
        return failed;
    }
}
