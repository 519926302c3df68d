/*
 * Checks when a LoadMoreAdapter asks for the next page as rows are bound. The test itself is the
 * callback: onLoadMore counts calls in loads, hasMore returns the switchable more flag, and
 * isFailed is always false. Every adapter wraps an inner adapter of a fixed row count, gets the
 * shared view as its second argument and has a preload count of 3.
 */
package com.renmerel.widgets.loadmoreadapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest implements LoadMoreAdapter.LoadMoreCallback {
    private final View view = new View(RuntimeEnvironment.getApplication());
    private final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
    };
    /**
     * Every adapter the test builds adds to this one counter, so later assertions count
     * cumulatively.
     */
    private int loads;
    private boolean more = true;

    private LoadMoreAdapter adapter(final int rows) {
        return new LoadMoreAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        }, view).setPreloadCount(3).setLoadMoreCallback(this);
    }

    @Override
    public void onLoadMore() {
        loads++;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public boolean hasMore() {
        return more;
    }

    @Override
    public boolean isFailed() {
        return false;
    }

    @Test
    public void nextPageIsAskedForOnlyPastTheStartPositionWithinPreloadCountOfTheEnd() {
        LoadMoreAdapter adapter = adapter(10);
        // 10 rows and the footer (10): the window is positions 7 to 10.
        for (int position = 0; position < 7; position++) {
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals(0, loads);
        // Position 7 is the footer position 10 minus the preload count 3, and it is the first
        // bound position that asks.
        adapter.onBindViewHolder(holder, 7);
        assertEquals(1, loads);
        // With hasMore false, binding position 9 inside the window must not ask.
        more = false;
        adapter.onBindViewHolder(holder, 9);
        assertEquals(1, loads);
        // Restored so the adapters built next can ask again.
        more = true;
        // Up to the start position (2) nothing is asked for, even at the end of a short list.
        adapter(2).onBindViewHolder(holder, 2);
        assertEquals(1, loads);
        // With no preload count only the footer asks.
        LoadMoreAdapter footerOnly = adapter(10).setPreloadCount(0);
        footerOnly.onBindViewHolder(holder, 9);
        assertEquals(1, loads);
        footerOnly.onBindViewHolder(holder, 10);
        assertEquals(2, loads);
    }
}
