package com.renmerel.widgets.loadmoreadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Static helpers that adjust span sizes for grid and staggered grid layouts.
 */
public class SpanSizeHelper {

    public interface SpanSizeLookup {

        int getSpanSize(GridLayoutManager gridLayoutManager,
                        GridLayoutManager.b originalSpanSizeLookup, int position);
    }

    /**
     * 设置全条目填充
     * <p>
     **/
    public static void setupSpanSize(RecyclerView.a adapter, RecyclerView recyclerView, final SpanSizeLookup spanSizeLookup) {
        // The wrapped adapter's a(recyclerView) is called before the grid lookup is replaced.
        adapter.a(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The current lookup is captured and passed to spanSizeLookup, so positions it doesn't
            // handle can keep their former span.
            final GridLayoutManager.b originalSpanSizeLookup = gridLayoutManager.b();
            gridLayoutManager.a(new GridLayoutManager.b() {
                @Override
                public int a(int position) {
                    return spanSizeLookup.getSpanSize(gridLayoutManager, originalSpanSizeLookup,
                            position);
                }
            });
            gridLayoutManager.a(gridLayoutManager.c());
        }
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        }
    }

    /**
     * Only StaggeredGridLayoutManager params are changed. Missing or other params leave the holder
     * untouched.
     */
    public static void setFullSpan(RecyclerView.t holder) {
        ViewGroup.LayoutParams layoutParams = holder.a.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.a(true);
        }
    }
}
