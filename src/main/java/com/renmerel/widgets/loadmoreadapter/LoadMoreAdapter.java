/*
 * Wraps another RecyclerView adapter and adds one footer position after its items, backed by the
 * supplied load-more view. Item types, holders and binding are passed to the inner adapter for
 * every position before the footer. Binding a position near the end calls
 * LoadMoreCallback.onLoadMore while hasMore is true. Binding the footer reports a loading, failed
 * or no-more state through onStateChanged. When attached, grid layouts give the footer a full row
 * through SpanSizeHelper, and staggered grids mark the footer holder full-span.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LoadMoreAdapter";

    public static final int TYPE_ITEM = 100000;
    public static final int TYPE_EXTRA = TYPE_ITEM + 10000;
    /**
     * Works out to 100000 + 10000 + 10000 = 120000. getItemViewType returns it for the footer and
     * onCreateViewHolder checks for it, so an inner view type with this same value would be built
     * as a footer.
     */
    public static final int TYPE_LOAD_MORE = TYPE_EXTRA + 10000;

    private int startPosition = 2; //超过该位置后才允许触发预加载
    /**
     * Defaults to 0, so until setPreloadCount is called only the footer position triggers a load.
     */
    private int preloadCount; //距离最后多少条数据之内，触发预加载

    private View loadMoreView;

    private ItemListener itemListener;

    private LoadMoreCallback loadMoreCallback;

    /**
     * Its getItemCount() decides where the footer sits: the footer is at that index, and every
     * lower index belongs to the inner adapter.
     */
    private RecyclerView.Adapter innerAdapter;

    public LoadMoreAdapter(RecyclerView.Adapter adapter, View loadMoreView) {
        this.innerAdapter = adapter;
        this.loadMoreView = loadMoreView;
    }

    @Override
    public int getItemViewType(int pos) {
        // The footer check comes first because the inner adapter has no item at that index.
        if (isLoadMorePosition(pos)) {
            return TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreViewHolder = null;
            if (loadMoreView != null) {
                // Every footer holder wraps the same loadMoreView instance passed to the
                // constructor.
                loadMoreViewHolder = new LoadMoreViewHolder(loadMoreView);
            } else {
                Log.e(TAG, "LoadMore adapter must be set load more view");
            }
            return loadMoreViewHolder;
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        // The preload check runs for every bound position, the footer included. For example, with
        // 30 inner positions, preloadCount 5 and startPosition 2, binding positions 25 to 30 calls
        // onLoadMore each time while hasMore is true.
        if (shouldLoadMore(pos)) {
            if (hasMoreData()) {
                notifyLoadMore();
            } else {
                Log.i(TAG, "no more data, not start request data");
            }
        }

        // The state is chosen in a fixed order: hasMore wins over isFailed. For example, hasMore
        // false and isFailed true gives STATE_FAILED, and both false gives STATE_NO_MORE.
        if (isLoadMorePosition(pos)) {
            if (hasMoreData()) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onStateChanged(LoadMoreCallback.STATE_LOADING);
                }
            } else if (isLoadFailed()) {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onStateChanged(LoadMoreCallback.STATE_FAILED);
                }
            } else {
                if (loadMoreCallback != null) {
                    loadMoreCallback.onStateChanged(LoadMoreCallback.STATE_NO_MORE);
                }
            }
        } else {
            try {
                innerAdapter.onBindViewHolder(holder, pos);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a callback this does nothing.
     */
    private void notifyLoadMore() {
        if (loadMoreCallback != null) {
            loadMoreCallback.onLoadMore();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The footer position gets gridLayoutManager.getSpanCount() as its span size. Other positions keep
        // the lookup that was in place before, or 1 when there was none.
        SpanSizeHelper.setupSpanSize(innerAdapter, recyclerView, new SpanSizeHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager,
                                   GridLayoutManager.SpanSizeLookup originalSpanSizeLookup, int position) {
                if (isLoadMorePosition(position)) {
                    return gridLayoutManager.getSpanCount();
                }

                return originalSpanSizeLookup != null ? originalSpanSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (innerAdapter != null) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
        // The layout position decides whether this holder is the footer; only staggered grid
        // params are changed here.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            SpanSizeHelper.setFullSpan(holder);
        }
        if (itemListener != null) {
            itemListener.onViewAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (innerAdapter != null) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
        if (itemListener != null) {
            itemListener.onViewDetached(holder);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner adapter's getItemCount(), so the footer slot exists even when the
        // inner adapter is empty.
        return innerAdapter.getItemCount() + 1;
    }

    /**
     * The value is not checked. With 20 inner items the count is 21, so a preloadCount of 3 makes
     * positions 17 to 20 trigger a load (17 = 21 - 1 - 3), as long as each is above startPosition.
     */
    public LoadMoreAdapter setPreloadCount(final int preloadCount) {
        this.preloadCount = preloadCount;
        return this;
    }

    /**
     * A negative value is ignored and the previous start position is kept.
     */
    public LoadMoreAdapter setStartPosition(int startPosition) {
        if (startPosition < 0) {
            return this;
        }
        this.startPosition = startPosition;

        return this;
    }

    /**
     * With no callback this is false, so no load is triggered and the footer never reports
     * STATE_LOADING.
     */
    private boolean hasMoreData() {
        return loadMoreCallback != null && loadMoreCallback.hasMore();
    }

    private boolean isLoadFailed() {
        return loadMoreCallback != null && loadMoreCallback.isFailed();
    }

    private boolean isLoadMorePosition(int pos) {
        // Every position at or after the inner adapter's getItemCount() counts as the footer.
        return pos >= 0 && pos >= innerAdapter.getItemCount();
    }

    private boolean shouldLoadMore(int pos) {
        // Both bounds must hold. The footer is the last position, so with the default preloadCount of 0
        // only the footer fires.
        return pos > startPosition && pos >= getItemCount() - 1 - preloadCount;
    }

    /**
     * A null argument is ignored, so once a callback is set it cannot be cleared through this
     * method.
     */
    public LoadMoreAdapter setLoadMoreCallback(LoadMoreCallback loadMoreCallback) {
        if (loadMoreCallback != null) {
            this.loadMoreCallback = loadMoreCallback;
        }
        return this;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void onViewAttached(RecyclerView.ViewHolder holder);

        void onViewDetached(RecyclerView.ViewHolder holder);
    }

    /**
     * hasMore and isFailed are read again on every bind. onLoadMore can therefore run several
     * times for one page, once per qualifying bind while hasMore stays true.
     */
    public interface LoadMoreCallback {
        int STATE_LOADING = 1;
        int STATE_NO_MORE = 2;
        int STATE_FAILED = 3;

        void onLoadMore();

        void onStateChanged(int state);

        boolean hasMore();

        boolean isFailed();
    }

}
