/*
 * Shows a text result passed in by the caller, under a top bar with a back button. start packs the
 * string into the launch intent under the key results, and initView reads it back into the
 * text_results view.
 */
package com.dalvovex.tux.caljsq.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ResultsActivity extends TopBarActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    public static void start(Context context, String results) {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.putExtra("results", results);
        context.startActivity(intent);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_results;
    }

    @Override
    protected void initView() {
        topBar.setTitle("运算结果");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        // This view is looked up directly instead of through the binding; a missing extra gives
        // null, which shows as empty text.
        TextView textResults = findViewById(R.id.text_results);

        textResults.setText(getIntent().getStringExtra("results"));
    }
}
