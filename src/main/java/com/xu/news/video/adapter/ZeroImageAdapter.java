/*
 * Builds and binds the list row for one article without images, held in the base class's data
 * field. The holder looks up the title, author and read-count views once. Each bind writes every
 * view again. A tap marks the article read, greys the title and opens the detail screen.
 */
package com.xu.news.video.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.widgets.adapter.AdapterItem;
import com.xu.news.video.R;
import com.xu.news.video.activity.NewsDetailActivity;
import com.xu.news.video.model.NewsBeanVi;

/**
 * Row for one article without images (showType 3); an article already read gets a grey title.
 */
public class ZeroImageAdapter extends AdapterItem<NewsBeanVi.ArticlesBean> {

    public ZeroImageAdapter(NewsBeanVi.ArticlesBean articlesBean) {
        super(articlesBean);
    }

    public class ZeroImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, authorText, readCountText;

        public ZeroImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_zero_image_item);
            authorText = itemView.findViewById(R.id.tv_author_zero_image_item);
            readCountText = itemView.findViewById(R.id.tv_author_zero_read_count);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zero_image_home_fragment, parent, false);
        return new ZeroImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZeroImageViewHolder itemHolder = (ZeroImageViewHolder) holder;
        itemHolder.titleText.setText(data.title);
        // Both colours are set on every bind because a recycled holder may still carry the grey of
        // an article read earlier.
        itemHolder.titleText.setTextColor(Color.parseColor(data.hasRead ? "#909090" : "#333333"));
        // The author line is hidden when empty and made visible otherwise, since a reused row may
        // have been hidden before.
        if (TextUtils.isEmpty(data.author)) {
            itemHolder.authorText.setVisibility(View.GONE);
        } else {
            itemHolder.authorText.setVisibility(View.VISIBLE);
            itemHolder.authorText.setText(data.author);
        }
        itemHolder.readCountText.setText(data.num);

        itemHolder.itemView.setOnClickListener(v -> {
            // The flag is set on the bean and the title greyed at once, so the row looks read
            // without a rebind. The position given at bind time and the channel name go to the
            // detail screen.
            data.hasRead = true;
            itemHolder.titleText.setTextColor(Color.parseColor("#909090"));
            NewsDetailActivity.start(v.getContext(), data, position, data.channelName);
        });
    }
}
