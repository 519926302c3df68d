/*
 * Shows a list of banners as one auto-playing image carousel row in a RecyclerView.
 * onCreateViewHolder inflates the row layout and the holder sets up its Banner once with a Glide
 * image loader. onBindViewHolder puts the url of every entry in data into the carousel, starts it,
 * and makes a tap open the web activity with the tapped entry's jumpUrl and title.
 */
package com.xu.news.video.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmerel.widgets.adapter.AdapterItem;
import com.xu.news.video.R;
import com.xu.news.video.activity.JsBridgeWebActivity;
import com.xu.news.video.model.BannerBeanVI;
import com.xu.news.video.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends AdapterItem<List<BannerBeanVI.Banner>> {

    public BannerAdapter() {
    }

    public BannerAdapter(List<BannerBeanVI.Banner> bannerList) {
        super(bannerList);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;

        /**
         * The loader and auto-play are set here, once per holder, so a recycled holder keeps them
         * and a bind only has to supply images.
         */
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.yb_banner_news_fragment);
            banner.setImageLoader(new GlideImageLoader());
            banner.isAutoPlay(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder, position);
    }

    public BannerViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_news_banners_layout, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindBanner(BannerViewHolder holder, int position) {
        List<String> images = new ArrayList<>();
        // Images are added in data's order, so carousel page i shows data.get(i).url.
        for (int i = 0; i < data.size(); i++) {
            images.add(data.get(i).url);
        }
        holder.banner.setImages(images);
        holder.banner.start();

        holder.banner.setOnBannerListener(new OnBannerListener() {
            // The click position is the carousel page index and shadows the row position; tapping
            // the third image gives 2, which opens data.get(2).jumpUrl.
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(holder.banner.getContext(), JsBridgeWebActivity.class);
                intent.putExtra("WEB_URL", data.get(position).jumpUrl);
                intent.putExtra("WEB_TITLE",data.get(position).title);
                holder.banner.getContext().startActivity(intent);
            }
        });

    }
}
