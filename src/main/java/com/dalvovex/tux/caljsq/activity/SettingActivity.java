/*
 * Settings screen with a back button, a feedback entry and links to the privacy policy and user
 * agreement. Views are found through getCachedView, which keeps each id's lookup result in a
 * lazily created map. The two policy buttons open PrivacyActivity through its launcher with type 0
 * or 1, using the activity reference returned by getActivity.
 */
package com.dalvovex.tux.caljsq.activity;

import android.view.View;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.base.AdBaseActivity;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class SettingActivity extends AdBaseActivity {
    private HashMap viewCache;

    /**
     * Returns the activity field inherited from the base class; if that field is null, the
     * launcher's null check means no page opens.
     */
    public static final TopBarActivity getActivity(SettingActivity settingActivity) {
        return settingActivity.activity;
    }

    // Looks up a view by id once and caches it
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View)this.viewCache.get(id);
        // A null result is cached but reads back as null, so that id is looked up again next time.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.getCachedView(R.id.topbar)).setTitle("我的");
        ((QMUIAlphaImageButton)this.getCachedView(R.id.feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Starts FeedbackActivity with no extras.
                AnkoInternals.internalStartActivity(SettingActivity.this, FeedbackActivity.class, new Pair[0]);
            }
        });
        ((QMUIAlphaImageButton)this.getCachedView(R.id.privacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Type 0 selects the privacy policy page in PrivacyActivity; the 1 below selects
                // the user agreement.
                PrivacyActivity.launcher.open(SettingActivity.getActivity(SettingActivity.this), 0);
            }
        });
        ((QMUIAlphaImageButton)this.getCachedView(R.id.userAgreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.launcher.open(SettingActivity.getActivity(SettingActivity.this), 1);
            }
        });
    }
}
