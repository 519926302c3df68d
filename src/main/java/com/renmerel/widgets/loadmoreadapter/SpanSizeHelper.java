/*
 * Makes chosen RecyclerView positions fill a whole row. setupSpanSize replaces a
 * GridLayoutManager's span lookup with one that asks a caller-supplied SpanSizeLookup, which also
 * receives the previous lookup. setFullSpan marks a holder full-span under a staggered grid. With
 * other layout managers, neither method changes anything.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

public class SpanSizeHelper {

    public interface SpanSizeLookup {

        int getSpanSize(GridLayoutManager gridLayoutManager,
                        GridLayoutManager.SpanSizeLookup originalSpanSizeLookup, int position);
    }

    /**
     * 设置全条目填充
     * <p>
     **/
    public static void setupSpanSize(RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeLookup spanSizeLookup) {
        // The wrapped adapter's onAttachedToRecyclerView(recyclerView) is called before the grid lookup is replaced.
        adapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager is changed; with any other layout manager only the wrapped
        // adapter is notified.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is captured before it is replaced, so the callback can fall back
            // to it. Calling this twice wraps the earlier replacement.
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeLookup.getSpanSize(gridLayoutManager, originalSpanSizeLookup,
                            position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered grid params are changed; grid layouts get their full row from the lookup
        // set in setupSpanSize.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.setFullSpan(true);
        }
    }
}
