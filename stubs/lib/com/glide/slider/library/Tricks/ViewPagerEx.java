/*
 * Stand-in for the glide-slider library's ViewPagerEx, which no registry here serves: androidx's
 * ViewPager, with the page listener under the library's name.
 */
package com.glide.slider.library.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
