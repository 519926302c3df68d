package com.renmerel.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One row of a {@link MultiTypeAdapter}: it holds the row's data, creates the view holder for its
 * own type and binds it.
 */
public abstract class AdapterItem<T> {

    protected T data;

    public AdapterItem() {
    }

    public AdapterItem(T data) {
        this.data = data;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
