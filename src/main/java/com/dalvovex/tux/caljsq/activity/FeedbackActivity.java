/*
 * Collects feedback text and hands it to a mail app. The submit listener refuses empty text and
 * builds a mailto intent with the app name in the subject and the text in the body. It then opens
 * a chooser and closes the screen.
 */
package com.dalvovex.tux.caljsq.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Feedback: the text goes to the mail app, addressed to the contact of the policy pages.
 */
public final class FeedbackActivity extends TopBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        final EditText content = findViewById(R.id.content);
        findViewById(R.id.submit).setOnClickListener(view -> {
            String text = content.getText().toString().trim();
            if (text.isEmpty()) {
                showTip(view, "请输入反馈内容");
                return;
            }
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "发送反馈"));
            // The screen closes as soon as the chooser is started, without waiting for the mail to
            // be sent.
            finish();
        });
    }
}
