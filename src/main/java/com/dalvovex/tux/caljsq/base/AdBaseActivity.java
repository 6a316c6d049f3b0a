package com.dalvovex.tux.caljsq.base;

import android.widget.FrameLayout;

import com.dalvovex.tux.caljsq.common.TopBarActivity;

import ads.BannerView;

/**
 * A screen that may carry a banner. Screens that only set up their components override
 * initComponents.
 */
public abstract class AdBaseActivity extends TopBarActivity {

    @Override
    protected void initView() {
        initComponents();
    }

    protected void initComponents() {
    }

    /**
     * Subclasses return false to keep the banner off.
     */
    protected boolean isBannerEnabled() {
        return true;
    }

    /**
     * Adds a new banner on every call, so call it once per container.
     */
    protected void showBanner(FrameLayout container) {
        if (isBannerEnabled()) {
            container.addView(new BannerView(this));
        }
    }
}
