package com.dalvovex.tux.caljsq;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvovex.tux.caljsq.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher would and prints the text that its first screen shows. Run by
 * the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume, so the first screen and any dialog it opens already
        // exist.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        print(activity.getWindow().getDecorView());
        // The consent dialog has its own window, so it is printed separately from the activity's
        // window.
        if (ShadowDialog.getLatestDialog() != null) {
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Prints only shown, non-empty text views, walking the children depth first in order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            print(((ViewGroup) view).getChildAt(k));
        }
    }
}
