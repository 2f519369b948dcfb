// Stand-in for Banner (com.youth.banner 1.4) on this JVM host (Robolectric); not the real library.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A small image pager: one page per item given to setImages, each drawn by the ImageLoader; a tap
 * reports the page's position to the OnBannerListener. start() shows the items, update() replaces
 * them; pages move by swiping. A line at the bottom shows the page's title (when titles were
 * given) and "n/total".
 */
public class Banner extends FrameLayout {

    /**
     * One page per item with no wrap-around: swiping past the last page does not return to the
     * first, unlike the library's pager, which loops.
     */
    private final ViewPager pager;
    private final TextView caption;
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = 1;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        caption = new TextView(context);
        caption.setTextColor(Color.WHITE);
        caption.setBackgroundColor(0x66000000);
        caption.setPadding(16, 4, 16, 4);
        caption.setGravity(Gravity.END);
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** No timer turns the pages here, so the delay is not used. */
    public Banner setDelayTime(int delayTime) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        if (images != null) this.images.addAll(images);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) this.titles.addAll(titles);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the first page but starts no timer, so pages turn only by swiping; the library's
     * start() also begins turning them on their own.
     */
    public Banner start() {
        pager.setAdapter(new Pages());
        pager.requestLayout();
        showCaption(0);
        return this;
    }

    public void update(List<?> images) {
        setImages(images);
        start();
    }

    private void showCaption(int position) {
        // Style 0 hides the line, as the library's no-indicator style does; every other style gets
        // the same "title  n/total" text here, where the library draws its own kind of indicator
        // for each style.
        if (images.isEmpty() || bannerStyle == 0) {
            caption.setVisibility(GONE);
            return;
        }
        caption.setVisibility(VISIBLE);
        String title = position < titles.size() ? titles.get(position) + "  " : "";
        caption.setText(title + (position + 1) + "/" + images.size());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(position), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
