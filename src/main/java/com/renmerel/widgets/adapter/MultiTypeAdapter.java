package com.renmerel.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of {@link AdapterItem}s. Each AdapterItem class is one view type; holders are
 * created through an item of that type and bound through the item at the position.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AdapterItem> items = new ArrayList<>();
    /** Index = view type: the first item seen of each class, used to create that type's holders. */
    private final List<AdapterItem> typeItems = new ArrayList<>();

    public List<AdapterItem> getItems() {
        return items;
    }

    public void setItems(List<? extends AdapterItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends AdapterItem> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemViewType(int position) {
        AdapterItem item = items.get(position);
        for (int type = 0; type < typeItems.size(); type++) {
            if (typeItems.get(type).getClass() == item.getClass()) {
                return type;
            }
        }
        typeItems.add(item);
        return typeItems.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeItems.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
