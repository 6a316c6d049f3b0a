package com.dalvovex.tux.caljsq.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Only the top bar is bound. text_results is looked up directly in initView.
 */
public class ResultsActivity_ViewBinding implements Unbinder {
    public ResultsActivity_ViewBinding(ResultsActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }
}
