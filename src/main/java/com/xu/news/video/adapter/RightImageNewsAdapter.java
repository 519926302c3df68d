/*
 * Renders one news article as a list row with its title, author, read count and a single image on
 * the right. onCreateViewHolder inflates the row and the holder caches its views; bindItem fills
 * them from the article held in data and starts a Glide load of the first image, with rounded
 * corners and a placeholder that is hidden once the image is ready. A tap marks the article read,
 * greys its title and opens the detail screen for it.
 */
package com.xu.news.video.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renmerel.util.ScreenUtils;
import com.renmerel.widgets.adapter.AdapterItem;
import com.xu.news.video.R;
import com.xu.news.video.activity.NewsDetailActivity;
import com.xu.news.video.model.NewsBeanVi;
import com.xu.news.video.widget.RoundedCornersTransform;

public class RightImageNewsAdapter extends AdapterItem<NewsBeanVi.ArticlesBean> {

    public RightImageNewsAdapter() {
    }

    public RightImageNewsAdapter(NewsBeanVi.ArticlesBean articlesBean) {
        super(articlesBean);
    }

    public class RightImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, authorText, readCountText;
        private ImageView imageView, defaultBgImage;
        private View closeView;

        public RightImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_right_image_item);
            authorText = itemView.findViewById(R.id.tv_author_right_image_item);
            imageView = itemView.findViewById(R.id.iv_right_image_item);
            closeView = itemView.findViewById(R.id.tv_author_right_close);
            readCountText = itemView.findViewById(R.id.tv_author_right_read_count);
            defaultBgImage = itemView.findViewById(R.id.iv_right_image_default_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RightImageViewHolder) holder, position);
    }

    public RightImageViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
        return new RightImageViewHolder(view);
    }


    /**
     * The placeholder is made visible first because a recycled holder may still have it hidden
     * from a previous article whose image loaded.
     */
    public void bindItem(RightImageViewHolder holder, int position) {
        holder.defaultBgImage.setVisibility(View.VISIBLE);

        holder.titleText.setText(data.title);
        // Read articles get the grey title and unread ones the dark one; onItemClick uses the same
        // colour pair so the two stay consistent.
        holder.titleText.setTextColor(Color.parseColor(data.hasRead ? "#909090" : "#333333"));
        // TextUtils.isEmpty is true for both null and "", so either hides the author view rather
        // than showing an empty line.
        if (TextUtils.isEmpty(data.author)) {
            holder.authorText.setVisibility(View.GONE);
        } else {
            holder.authorText.setVisibility(View.VISIBLE);
            holder.authorText.setText(data.author);
        }
        holder.readCountText.setText(data.num);

        // The corner radius is 4dp converted to pixels for this screen's density.
        RoundedCornersTransform transformation = new RoundedCornersTransform(holder.imageView.getContext(), ScreenUtils.dpToPx(holder.imageView.getContext(),4.0F));

        // Only the first entry of imgs is loaded; with none, nothing is and the placeholder stays.
        Glide.with(holder.imageView.getContext())
                .load(data.imgs.size() > 0 ? data.imgs.get(0) : null)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide still put the drawable into the ImageView; the
                    // listener only hides the placeholder.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.defaultBgImage.setVisibility(View.GONE);
                        return false;
                    }

                    // On failure the placeholder is left as set at the start of bindItem, and
                    // returning false keeps Glide's normal error handling.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(transformation)
                .into(holder.imageView);

        // The listener is set again on each bind so a recycled row opens the article and position
        // of its current bind.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
    }

    /**
     * hasRead is set on the article itself, so a later bind of the same article also shows it
     * grey.
     */
    private void onItemClick(RightImageViewHolder holder, int position, View v) {
        data.hasRead = true;
        holder.titleText.setTextColor(Color.parseColor(data.hasRead ? "#909090" : "#333333"));
        NewsDetailActivity.start(holder.itemView.getContext(), data, position, data.channelName);
    }
}
