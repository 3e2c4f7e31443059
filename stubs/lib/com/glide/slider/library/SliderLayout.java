/*
 * Stand-in for the glide-slider library's SliderLayout, which no registry here serves: a pager
 * that shows its slides one at a time and moves on to the next every few seconds, from
 * startAutoCycle or a new slide until stopAutoCycle, while it has slides.
 */
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's SliderLayout, which is a RelativeLayout that holds its pager and a page
 * indicator, this stub is the pager itself, so it shows no indicator.
 */
public class SliderLayout extends ViewPagerEx {

    private static final long CYCLE_MILLIS = 4000;

    private final List<BaseSliderView> slides = new ArrayList<>();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.isEmpty()) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % slides.size());
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = slides.get(position).getView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        getAdapter().notifyDataSetChanged();
        startAutoCycle();
    }

    public void removeAllSliders() {
        slides.clear();
        getAdapter().notifyDataSetChanged();
        stopAutoCycle();
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        postDelayed(next, CYCLE_MILLIS);
    }

    public void stopAutoCycle() {
        removeCallbacks(next);
    }
}
