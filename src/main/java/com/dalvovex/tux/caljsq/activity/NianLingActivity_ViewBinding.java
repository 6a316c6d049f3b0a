/*
 * Binds NianLingActivity's view fields to the views of its layout and clears them again. The
 * constructor fills each field from the source view. unbind sets those fields back to null along
 * with its own reference to the activity, so none of them should be used after unbind.
 */
package com.dalvovex.tux.caljsq.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NianLingActivity_ViewBinding implements Unbinder {
    private NianLingActivity target;

    public NianLingActivity_ViewBinding(NianLingActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is absent or the view is not of the given class.
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBarLayout'", QMUITopBarLayout.class);
        target.tv_jieshuriqi = Utils.findRequiredViewAsType(source, R.id.tv_jieshuriqi, "field 'tv_jieshuriqi'", TextView.class);
        target.tv_kaishiriqi = Utils.findRequiredViewAsType(source, R.id.tv_kaishiriqi, "field 'tv_kaishiriqi'", TextView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", ImageView.class);
        // The view with id output is stored in the field named age.
        target.age = Utils.findRequiredViewAsType(source, R.id.output, "field 'age'", TextView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.topBarLayout = null;
        target.tv_jieshuriqi = null;
        target.tv_kaishiriqi = null;
        target.start = null;
        target.age = null;
        target.bannerView = null;
        target = null;
    }
}
