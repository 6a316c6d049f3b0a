/*
 * Fills RiQiActivity's seven bound view fields from its layout and clears them on unbind. Field
 * names differ from the ids: tv_kaishiriqi goes to startDate, tv_jieshuriqi to endDate and
 * tv_tianshu to days.
 */
package com.dalvovex.tux.caljsq.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class RiQiActivity_ViewBinding implements Unbinder {
    private RiQiActivity target;

    public RiQiActivity_ViewBinding(RiQiActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view has another class, so the layout
        // must hold all seven views.
        target.startDate=  Utils.findRequiredViewAsType(source, R.id.tv_kaishiriqi, "field 'startDate'", TextView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", ImageView.class);
        target.endDate= Utils.findRequiredViewAsType(source, R.id.tv_jieshuriqi, "field 'endDate'", TextView.class);
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBarLayout'", QMUITopBarLayout.class);
        target.days = Utils.findRequiredViewAsType(source, R.id.tv_tianshu,"field 'days'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.startDate = null;
        target.start = null;
        target.endDate = null;
        target.topBarLayout = null;
        target.days = null;
        target.list = null;
        target.bannerView = null;
        // After this, the binding holds no reference to the activity or to its views.
        target = null;
    }
}
