/*
 * Renders one news article as a list row with its title, author, read count and up to three images
 * side by side. onCreateViewHolder inflates the row and the holder caches its views; bindItem
 * fills the text, hides the image strip when the article has no images and starts three Glide
 * loads, one per image slot, each with its own placeholder that is hidden when that slot's image
 * is ready and shown again if it fails. The adapter keeps one Broccoli per item view, created on
 * first bind. A tap marks the article read, greys the title and opens the detail screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import me.samlss.broccoli.Broccoli;

public class ThreeImageNewsAdapter extends AdapterItem<NewsBeanVi.ArticlesBean> {

    /**
     * Keyed by the item view rather than by position, so a recycled view finds the Broccoli
     * created on its first bind instead of getting a new one.
     */
    private Map<View, Broccoli> skeletonMap = new HashMap<>();
    private Map<View, Runnable> runnableMap = new HashMap<>();

    public ThreeImageNewsAdapter() {
    }

    public ThreeImageNewsAdapter(NewsBeanVi.ArticlesBean articlesBean) {
        super(articlesBean);
    }

    /**
     * Caches the title, author and read-count texts, the three image views with a placeholder view
     * for each, and the strip that holds the images.
     */
    public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, authorText, readCountText;
        private ImageView leftImage, midImage, rightImage, leftDefaultBg, midDefaultBg, rightDefaultBg;
        private View closeView;
        private LinearLayout imageContainer;
        private RelativeLayout rootLayout;

        public ThreeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_three_image_item);
            authorText = itemView.findViewById(R.id.tv_author_three_image_item);
            leftImage = itemView.findViewById(R.id.iv_left_img_three_image_item);
            midImage = itemView.findViewById(R.id.iv_mid_img_three_image_item);
            rightImage = itemView.findViewById(R.id.iv_right_img_three_image_item);
            imageContainer = itemView.findViewById(R.id.ll_three_image_item);
            closeView = itemView.findViewById(R.id.tv_author_three_close);
            readCountText = itemView.findViewById(R.id.tv_author_three_read_count);
            rootLayout = itemView.findViewById(R.id.rl_news_three_item);
            leftDefaultBg = itemView.findViewById(R.id.iv_left_three_image_default_bg);
            midDefaultBg = itemView.findViewById(R.id.iv_mid_three_image_default_bg);
            rightDefaultBg = itemView.findViewById(R.id.iv_right_three_image_default_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThreeImageViewHolder) holder, position);
    }

    public ThreeImageViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_three_home_fragment, parent, false);
        return new ThreeImageViewHolder(view);
    }


    /**
     * Order matters: the strip's visibility and all three placeholders are reset before any load
     * starts, so a load listener that fires early is not undone afterwards.
     */
    public void bindItem(ThreeImageViewHolder holder, int position) {

        // Only created when this view has none yet; later binds of the same view reuse it.
        Broccoli skeleton = skeletonMap.get(holder.itemView);
        if (skeleton == null) {
            skeleton = new Broccoli();
            skeletonMap.put(holder.itemView, skeleton);
        }

        holder.titleText.setText(data.title);
        // Read articles get the grey title and unread ones the dark one, matching the colours used
        // in onItemClick.
        holder.titleText.setTextColor(Color.parseColor(data.hasRead ? "#909090" : "#333333"));
        // TextUtils.isEmpty covers both null and "", hiding the author view in either case.
        if (TextUtils.isEmpty(data.author)) {
            holder.authorText.setVisibility(View.GONE);
        } else {
            holder.authorText.setVisibility(View.VISIBLE);
            holder.authorText.setText(data.author);
        }
        holder.readCountText.setText(data.num);
        // The left and right images get different corner settings; the middle one has no transform.
        RoundedCornersTransform leftTransform = new RoundedCornersTransform(holder.leftImage.getContext(), ScreenUtils.dpToPx(holder.leftImage.getContext(), 4.0F));
        // The four flags here are the reverse of those given to rightTransform, so the outer sides
        // of the strip are treated alike; the radius is 4dp in pixels.
        leftTransform.setCorners(false, true, false, true);

        // Built from leftImage's context, which is the same context as rightImage's since both sit
        // in one item view.
        RoundedCornersTransform rightTransform = new RoundedCornersTransform(holder.leftImage.getContext(), ScreenUtils.dpToPx(holder.leftImage.getContext(), 4.0F));
        rightTransform.setCorners(true, false, true, false);

        // With no images the whole strip is hidden; with imgs of size 1 it stays visible, the left
        // slot loads imgs.get(0) and the middle and right slots load null.
        if (data.imgs.size() == 0) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
        }

        // All three placeholders start visible on each bind because a recycled holder may have
        // hidden some of them for a previous article.
        holder.leftDefaultBg.setVisibility(View.VISIBLE);
        holder.midDefaultBg.setVisibility(View.VISIBLE);
        holder.rightDefaultBg.setVisibility(View.VISIBLE);

        // Loads imgs entries 0, 1 and 2 into the left, middle and right views; a missing entry loads
        // nothing and leaves its placeholder.
        Glide.with(holder.leftImage.getContext())
                .load(data.imgs.size() > 0 ? data.imgs.get(0) : null)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide still set the drawable into leftImage; this
                    // callback only hides the left placeholder.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.leftDefaultBg.setVisibility(View.GONE);
                        return false;
                    }

                    // Shows the left placeholder again; returning false keeps Glide's default
                    // failure handling.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.leftDefaultBg.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(leftTransform)
                .into(holder.leftImage);
        // The middle slot gets no corner transform, so its image keeps square corners.
        Glide.with(holder.midImage.getContext())
                .load(data.imgs.size() > 1 ? data.imgs.get(1) : null)
                .listener(new RequestListener<Drawable>() {
                    // Hides only the middle placeholder; returning false lets Glide draw the
                    // image.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.midDefaultBg.setVisibility(View.GONE);
                        return false;
                    }

                    // Shows the middle placeholder again when this slot's load fails.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.midDefaultBg.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.midImage);
        // The right slot loads imgs.get(2) only when imgs has more than two entries and uses
        // rightTransform.
        Glide.with(holder.rightImage.getContext())
                .load(data.imgs.size() > 2 ? data.imgs.get(2) : null)
                .listener(new RequestListener<Drawable>() {
                    // Hides only the right placeholder; returning false lets Glide draw the image.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.rightDefaultBg.setVisibility(View.GONE);
                        return false;
                    }

                    // Shows the right placeholder again when this slot's load fails.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.rightDefaultBg.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(rightTransform)
                .into(holder.rightImage);

        // Re-set on each bind so a recycled row opens its current article and position.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
    }

    /**
     * hasRead is stored on the article, so the grey title also survives later binds; the article,
     * position and channelName go to NewsDetailActivity.start.
     */
    private void onItemClick(ThreeImageViewHolder holder, int position, View v) {
        data.hasRead = true;
        holder.titleText.setTextColor(Color.parseColor(data.hasRead ? "#909090" : "#333333"));
        NewsDetailActivity.start(holder.itemView.getContext(), data, position, data.channelName);
    }

}
