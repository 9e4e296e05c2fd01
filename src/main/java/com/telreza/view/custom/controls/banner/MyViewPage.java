/*
 * Shows a paged image banner built from a list of image sources. start() turns each entry into an
 * ImageView through the ImageLoader, adds one dot per image to the bottom indicator, installs an
 * adapter over those views and schedules auto-advance. The main-thread Handler reposts the advance
 * task every DELAY_TIME ms while there is more than one image. A touch-down, detaching from the
 * window or a new start() call cancels it; touch-up, touch-cancel or attaching schedules it again.
 * Page changes repaint the dots and are then forwarded to an optional external listener. setImages
 * and setImageLoader must be called before start(), which reads both.
 */
package com.telreza.view.custom.controls.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telreza.view.custom.controls.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能 轮播图控件:图片列表通过ImageLoader加载,自动轮播,底部圆点指示器
 */
public class MyViewPage extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds between automatic page advances, and also the first wait after auto-play is
     * scheduled.
     */
    private static final int DELAY_TIME = 3000;//轮播间隔

    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<?> imageUrls = new ArrayList<>();
    /**
     * Filled by start(); the adapter's page count, the auto-play check and the indicator all
     * depend on its size.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Bound to the main looper, so the advance task always changes the ViewPager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward and wraps from last to first, then reposts itself; e.g. with
            // 4 images on page 3, (3+1)%4 = 0. With 0 or 1 image it does not repost, which ends
            // the loop.
            int count = imageViews.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    public MyViewPage(Context context) {
        this(context, null);
    }

    public MyViewPage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyViewPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The banner listens itself so it can update the dots before forwarding each event to the
        // external listener.
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp2px(10);
        addView(indicator, params);
    }

    /**
     * Keeps the given list itself and shows nothing until start(); each entry is handed unchanged
     * to the loader's displayImage.
     */
    public MyViewPage setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public MyViewPage setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    //开始轮播
    public void start() {
        // Cancels any pending advance and drops the previous views and dots, so calling start()
        // again replaces the banner rather than appending to it.
        stopAutoPlay();
        imageViews.clear();
        indicator.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            // The loader must already be set here.
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            // Copied for each iteration so every click reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);

            // The dot's round background comes from selectIndicator, not from here.
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(6), dp2px(6));
            params.leftMargin = dp2px(3);
            params.rightMargin = dp2px(3);
            indicator.addView(dot, params);
        }
        // With one image or none there is nothing to page through, so the dots are hidden.
        indicator.setVisibility(imageViews.size() > 1 ? VISIBLE : GONE);
        // A fresh adapter makes the ViewPager read the new page count after a rebuild.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        selectIndicator(0);
        startAutoPlay();
    }

    private void startAutoPlay() {
        handler.removeCallbacks(task);
        if (imageViews.size() > 1) {
            handler.postDelayed(task, DELAY_TIME);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /**
     * Builds a new oval drawable for each dot: opaque white for the selected page and
     * half-transparent white (alpha 0x80) for the others.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? 0xffffffff : 0x80ffffff);
            indicator.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel; e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // becomes 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    //手指按住时暂停轮播
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Pauses while a finger is down so an automatic page change cannot interrupt a drag;
        // lifting or cancelling restarts the full delay. The event is still dispatched normally.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play when the view is shown again, since detaching removed the pending
        // task.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so it stops reposting on the main looper once the view leaves
        // the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are updated before the external listener sees the selection.
        selectIndicator(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Serves the ImageViews built by start(). Each page is the same pre-built view, added on
     * instantiate and removed on destroy, so the view is its own key object.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Receives the zero-based index of the clicked image in the list passed to setImages.
     */
    public interface OnBannerListener {
        void onBannerClick(int position);
    }
}
