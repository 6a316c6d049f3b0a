/*
 * Connects a KexueActivity to its layout in the ButterKnife manner. The constructor looks up each
 * required view and stores it in the activity's field. It also attaches one shared click listener
 * that forwards to the activity's onClick. unbind clears those fields again.
 */
package com.dalvovex.tux.caljsq.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds the calculator's views and sends clicks on qibhs, qibc and zyjs to onClick.
 */
public class KexueActivity_ViewBinding implements Unbinder {
    private KexueActivity target;

    /**
     * The findRequiredView calls throw when an id is missing from source. The quoted text names
     * the field or method in that error.
     */
    public KexueActivity_ViewBinding(final KexueActivity target, View source) {
        this.target = target;
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.toplin = Utils.findRequiredViewAsType(source, R.id.toplin, "field 'toplin'", ConstraintLayout.class);
        target.rvjpnum = Utils.findRequiredViewAsType(source, R.id.rvjpnum, "field 'rvjpnum'", RecyclerView.class);
        target.rvold = Utils.findRequiredViewAsType(source, R.id.rvold, "field 'rvold'", RecyclerView.class);
        target.zyjs = Utils.findRequiredViewAsType(source, R.id.zyjs, "field 'zyjs' and method 'onClick'", TextView.class);
        // A single listener serves zyjs, qibhs and qibc, so onClick must tell them apart by the
        // clicked view.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        };
        target.zyjs.setOnClickListener(click);
        Utils.findRequiredView(source, R.id.qibhs, "method 'onClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.qibc, "method 'onClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        target.bannerView = null;
        target.topBar = null;
        target.toplin = null;
        target.rvjpnum = null;
        target.rvold = null;
        target.zyjs = null;
        target = null;
    }
}
