/*
 * Home screen that opens one of four screens, one per entry. initView pairs each view id in
 * entries with the class at the same index in screens, and starts that class through Anko on
 * click.
 */
package com.dalvovex.tux.caljsq.activity;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Home screen: one labelled entry per screen.
 */
public final class LauncherActivity extends TopBarActivity {
    /**
     * entries and screens are parallel arrays and must keep the same length and order.
     */
    private static final int[] entries = {R.id.kexue, R.id.nianling, R.id.riqi, R.id.mine};
    private static final Class[] screens = {KexueActivity.class, NianLingActivity.class, RiQiActivity.class, SettingActivity.class};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < entries.length; i++) {
            final Class screen = screens[i];
            // The empty Pair array starts the screen without extras.
            findViewById(entries[i]).setOnClickListener(view -> AnkoInternals.internalStartActivity(this, screen, new Pair[0]));
        }
    }
}
