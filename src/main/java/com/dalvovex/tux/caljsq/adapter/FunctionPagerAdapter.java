/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page is added to the container
 * when shown, serves as its own key object, and is removed when the pager drops it.
 */
package com.dalvovex.tux.caljsq.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the function drawer.
 */
public class FunctionPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public FunctionPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page must have no parent when added, so destroyItem has to remove it before it is
        // shown again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
