/*
 * Fills ResultsActivity's topBar field from the layout by id and throws if that view is missing.
 * unbind clears that field and the stored activity reference.
 */
package com.dalvovex.tux.caljsq.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ResultsActivity_ViewBinding implements Unbinder {
    private ResultsActivity target;

    public ResultsActivity_ViewBinding(ResultsActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        target.topBar = null;
        target = null;
    }
}
