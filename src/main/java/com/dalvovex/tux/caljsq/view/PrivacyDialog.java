/*
 * Shows the first-launch consent dialog unless a stored "privacyAgreed" flag is set in the
 * preferences that TopBarActivity opens. The message has two clickable titles, which open
 * PrivacyActivity with type 1 for the user agreement and type 0 for the privacy policy. Agreeing
 * stores the flag before it calls the listener. Declining only calls the listener, so the dialog
 * appears again on the next launch.
 */
package com.dalvovex.tux.caljsq.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.activity.PrivacyActivity;
import com.dalvovex.tux.caljsq.common.TopBarActivity;

/**
 * The consent dialog of the first launch. Once the user has agreed, it is not shown again.
 */
public final class PrivacyDialog {
    private static final String PREFERENCE_AGREED = "privacyAgreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false, showing nothing, when the user has agreed before; else shows the dialog and
     * returns true.
     */
    public static boolean showPrivacy(final Activity activity, final OnClickBottomListener listener) {
        // Reads TopBarActivity's static preferences, so a TopBarActivity must already have run
        // onCreate.
        if (TopBarActivity.preferences.getBoolean(PREFERENCE_AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。");
        link(text, "《用户协议》", 1);
        link(text, "《隐私政策》", 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // apply writes to disk in the background, but the in-memory value changes at
                    // once, so a launch straight after this already skips the dialog.
                    TopBarActivity.preferences.edit().putBoolean(PREFERENCE_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void link(SpannableStringBuilder text, String title, final int type) {
        // Uses the first place where the title occurs in the built message; the span covers
        // exactly the title's characters, brackets included.
        int start = text.toString().indexOf(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(widget.getContext(), type);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
