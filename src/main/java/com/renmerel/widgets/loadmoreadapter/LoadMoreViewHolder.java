/*
 * A plain ViewHolder that LoadMoreAdapter uses to wrap its footer view, adding nothing to the base
 * class.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
