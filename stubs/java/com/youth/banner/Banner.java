// Stand-in for youth banner's Banner view: an image carousel, written from the app's calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per image, filled by the ImageLoader; a tap reports the page's position; with auto
 * play on, the pages turn every few seconds while the banner is on screen.
 */
public class Banner extends FrameLayout {

    /**
     * Fixed at three seconds in this stub, with no setter to change it; the library's Banner lets
     * the interval be set through setDelayTime.
     */
    private static final long AUTO_PLAY_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY_MS);
        }
    };
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private boolean autoPlay;
    private List<?> images = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Only the ViewPager is added here, so no page indicator is drawn over the images, unlike
        // the library's Banner, which shows one by default.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
    }

    /**
     * Returns nothing in this stub, while the library's Banner returns itself from this and its
     * other setters so that calls can be chained.
     */
    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImages(List<?> images) {
        this.images = new ArrayList<>(images);
    }

    /**
     * Shows the images set last, from the first one.
     */
    public void start() {
        viewPager.setAdapter(new ImagePagerAdapter(images));
        handler.removeCallbacks(nextPage);
        if (autoPlay && isAttachedToWindow()) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(nextPage);
        if (autoPlay && viewPager.getAdapter() != null) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private final List<?> pageImages;

        ImagePagerAdapter(List<?> pageImages) {
            this.pageImages = pageImages;
        }

        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), pageImages.get(position), imageView);
            }
            imageView.setOnClickListener(v -> {
                if (onBannerListener != null) {
                    onBannerListener.OnBannerClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
