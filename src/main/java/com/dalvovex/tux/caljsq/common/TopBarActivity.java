/*
 * Sets up each screen in a fixed order in onCreate: the layout from getLayoutId, the app's
 * "caljsq" preferences, the context fields, view binding, then initView. Subclasses supply only
 * the layout id and initView, and can show a short Snackbar tip through showTip.
 */
package com.dalvovex.tux.caljsq.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of every screen: sets the layout, opens the app's preferences, binds the views and hands
 * over to initView.
 */
public abstract class TopBarActivity extends AppCompatActivity {
    /**
     * Static and reassigned on every onCreate, so other classes, such as PrivacyDialog, can read
     * it only after some screen has been created.
     */
    public static SharedPreferences preferences;
    protected Context context;
    protected TopBarActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        preferences = getSharedPreferences("caljsq", MODE_PRIVATE);
        context = this;
        activity = this;
        // Binding must follow setContentView so the views exist, and initView runs after it so
        // that the bound fields are filled.
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showTip(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
