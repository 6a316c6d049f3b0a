/*
 * Entry screen that asks PrivacyDialog to show the privacy prompt, then either moves on to
 * LauncherActivity or closes. Accepting opens LauncherActivity and finishes this screen; declining
 * only finishes it.
 */
package com.dalvovex.tux.caljsq.activity;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.dalvovex.tux.caljsq.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends TopBarActivity {
    @Override
    protected void initView() {
        PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        };
        // When showPrivacy returns false, LauncherActivity opens at once and this screen finishes
        // without waiting for a click.
        if (!PrivacyDialog.showPrivacy(this, listener)) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            this.finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
}
